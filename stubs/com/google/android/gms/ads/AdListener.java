// Stand-in for AdMob's ad listener: a() is loaded, c() is closed; each does nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void a() {}

  public void onAdFailedToLoad(int errorCode) {}

  public void c() {}
}
