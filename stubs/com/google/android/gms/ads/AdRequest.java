// Stand-in for an AdMob ad request (no network, no ads): it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
