// Stand-in for the Chartboost ad service's callbacks: each does nothing unless overridden.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

public abstract class ChartboostDelegate {
  public void didCacheInterstitial(String location) {}

  public void didCacheRewardedVideo(String location) {}

  public void didDismissInterstitial(String location) {}

  public void didDismissMoreApps(String location) {}

  public void didDismissRewardedVideo(String location) {}

  public void didFailToLoadInterstitial(String location, CBImpressionError error) {}

  public void didFailToLoadRewardedVideo(String location, CBImpressionError error) {}
}
