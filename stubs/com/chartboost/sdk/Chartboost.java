// Stand-in for the Chartboost ad service (no network, no ads shown): caching marks a location
// cached and tells the delegate on the main looper's next turn; showing takes the ad off the cache
// and holds it as the ad on screen until the back button closes it.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
  private static final Set<String> cached = new HashSet<String>();
  private static ChartboostDelegate delegate;
  private static String onScreen;

  public static void startWithAppId(Activity activity, String appId, String appSignature) {
    cached.clear();
    onScreen = null;
  }

  public static void setLoggingLevel(CBLogging.Level level) {}

  public static void setDelegate(ChartboostDelegate chartboostDelegate) {
    delegate = chartboostDelegate;
  }

  public static void onCreate(Activity activity) {}

  public static void onStart(Activity activity) {}

  public static void onResume(Activity activity) {}

  public static void onPause(Activity activity) {}

  public static void onStop(Activity activity) {}

  public static void onDestroy(Activity activity) {}

  public static void cacheInterstitial(final String location) {
    cached.add("interstitial:" + location);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        if (delegate != null) {
          delegate.didCacheInterstitial(location);
        }
      }
    });
  }

  public static void cacheRewardedVideo(final String location) {
    cached.add("rewarded:" + location);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        if (delegate != null) {
          delegate.didCacheRewardedVideo(location);
        }
      }
    });
  }

  public static void cacheMoreApps(String location) {
    cached.add("moreapps:" + location);
  }

  public static boolean hasInterstitial(String location) {
    return cached.contains("interstitial:" + location);
  }

  public static boolean hasRewardedVideo(String location) {
    return cached.contains("rewarded:" + location);
  }

  public static boolean hasMoreApps(String location) {
    return cached.contains("moreapps:" + location);
  }

  public static void showInterstitial(String location) {
    show("interstitial:" + location);
  }

  public static void showRewardedVideo(String location) {
    show("rewarded:" + location);
  }

  public static void showMoreApps(String location) {
    show("moreapps:" + location);
  }

  private static void show(String ad) {
    if (cached.remove(ad)) {
      onScreen = ad;
    }
  }

  /** Closes the ad on screen and tells the delegate; false when no ad is on screen. */
  public static boolean onBackPressed() {
    if (onScreen == null) {
      return false;
    }
    String kind = onScreen.substring(0, onScreen.indexOf(':'));
    String location = onScreen.substring(kind.length() + 1);
    onScreen = null;
    if (delegate != null) {
      if (kind.equals("interstitial")) {
        delegate.didDismissInterstitial(location);
      } else if (kind.equals("rewarded")) {
        delegate.didDismissRewardedVideo(location);
      } else {
        delegate.didDismissMoreApps(location);
      }
    }
    return true;
  }
}
