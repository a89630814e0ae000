// Stand-in for AdMob's ad listener: each does nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {}

  public void onAdFailedToLoad(int errorCode) {}

  public void onAdClosed() {}
}
