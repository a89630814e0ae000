// Stand-in for an AdMob interstitial (no network, no ad shown): a load succeeds on the main
// looper's next turn, and a shown ad closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
  private final Handler main = new Handler(Looper.getMainLooper());
  private AdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context) {}

  public void setAdUnitId(String adUnitId) {}

  public void setAdListener(AdListener adListener) {
    listener = adListener;
  }

  public void loadAd(AdRequest request) {
    main.post(new Runnable() {
      @Override public void run() {
        loaded = true;
        if (listener != null) {
          listener.onAdLoaded();
        }
      }
    });
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    if (!loaded) {
      return;
    }
    loaded = false;
    main.post(new Runnable() {
      @Override public void run() {
        if (listener != null) {
          listener.onAdClosed();
        }
      }
    });
  }
}
