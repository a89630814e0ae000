/*
 * Checks how killer takes ad unit ids from the online parameters and how it caches, shows and
 * dismisses Chartboost and AdMob ads. Each test writes ids into the "online_config" preferences
 * before launch; the parameter service copies them at start and reports on the main looper, and
 * idleFor then runs the posted caching and loading callbacks. Assertions read killer's static ad
 * fields and the Chartboost cache flags, where showing an ad takes it off the cache.
 */
package com.symetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.chartboost.sdk.Chartboost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends ActivityTestBase {
  /**
   * commit() writes at once, and it must run before launch(), because the parameters are copied
   * only when they are fetched at start.
   */
  private static void onlineIds(String banner, String full) {
    RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE)
        .edit().putString("ADMOB_BANNER_ID", banner).putString("ADMOB_FULL_ID", full).commit();
  }

  /**
   * Sends a whole press, a down event and then an up event.
   */
  private void back() {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  @Test public void onlineIdsReplaceBothAndPreloadAtOnce() {
    onlineIds("ca-banner/1", "");
    launch();
    // Idling for zero time runs the posted parameter callback but not the four-second preload, so
    // whatever is cached here came from the online ids.
    idleFor(0);
    assertEquals("ca-banner/1", killer.bannerAdId);
    assertEquals("", killer.fullAdId);
    // A short interstitial id shows a Chartboost interstitial instead of loading AdMob's.
    assertNull(killer.interstitialAd);
    // Showing takes an ad off the Chartboost cache, so the shown interstitial reads as not cached,
    // while more apps and the rewarded video stay cached.
    assertFalse(Chartboost.hasInterstitial("Default"));
    assertTrue(Chartboost.hasMoreApps("Main Menu"));
    assertTrue(Chartboost.hasRewardedVideo("Game Screen"));
  }

  @Test public void emptyOnlineIdsKeepTheDefaultsAndAdsPreloadAfterFourSeconds() {
    onlineIds("", "");
    launch();
    idleFor(3900);
    assertEquals("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", killer.fullAdId);
    assertFalse(Chartboost.hasMoreApps("Main Menu"));
    // 3900 plus 200 is 4100 ms, just past the four-second preload, so the ads are cached only now.
    idleFor(200);
    assertTrue(Chartboost.hasMoreApps("Main Menu"));
    assertTrue(Chartboost.hasInterstitial("Default"));
    // The first AdMob interstitial showed itself, closed, and the next one loaded.
    assertFalse(killer.pendingAdShow);
    // In the InterstitialAd class here, show() clears loaded, so loaded is true again only because
    // a new loadAd ran its posted load.
    assertTrue(killer.interstitialAd.isLoaded());
    // An empty banner id gives no banner.
    assertNull(killer.banner);
  }

  @Test public void bannerIsCreatedAndTheAdsCommandHidesAndShowsIt() {
    onlineIds("ca-banner/1", "ca-full/1");
    launch();
    idleFor(0);
    assertNotNull(killer.banner);
    assertSame(killer.adView, killer.banner);
    assertSame(killer.rootLayout, killer.banner.getParent());
    // The visibility change is applied on the main looper, so each command is followed by
    // idleFor(0). Only "true" shows the banner, which is why "maybe" leaves it hidden.
    killer.handleCommand("ads", "false");
    idleFor(0);
    assertEquals(View.INVISIBLE, killer.banner.getVisibility());
    killer.handleCommand("ads", "maybe");
    idleFor(0);
    assertEquals(View.INVISIBLE, killer.banner.getVisibility());
    killer.handleCommand("ads", "true");
    idleFor(0);
    assertEquals(View.VISIBLE, killer.banner.getVisibility());
    killer.handleCommand("ads", "false");
    // Regaining window focus shows the banner again, even after "false".
    controller.windowFocusChanged(true);
    idleFor(0);
    assertEquals(View.VISIBLE, killer.banner.getVisibility());
    killer.preloadAds();
    // Two children, the game view and one banner, so calling preloadAds again adds no second
    // banner.
    assertEquals(2, killer.rootLayout.getChildCount());
    controller.close();
    // Cleared so that the base class's @After does not close the activity a second time.
    controller = null;
    assertNull(killer.banner);
    assertNull(killer.adView);
  }

  @Test public void backWithNoAdExitsAtOnce() {
    launch();
    // Nothing is cached before the four-second preload, so the back press finishes at once.
    back();
    assertTrue(activity.isFinishing());
  }

  @Test public void backShowsAnAdAndExitsOnceItIsDismissed() {
    launch();
    idleFor(4100);
    // An ad that the back button did not show is closed, and nothing more happens.
    killer.handleCommand("score", "1");
    idleFor(0);
    // This press only closes the rewarded video that the score showed, so both other ads stay
    // cached.
    back();
    assertFalse(activity.isFinishing());
    assertTrue(Chartboost.hasInterstitial("Default"));
    assertTrue(Chartboost.hasMoreApps("Main Menu"));
    // With the rewarded video gone, the interstitial comes before more apps.
    back();
    assertFalse(Chartboost.hasInterstitial("Default"));
    assertTrue(Chartboost.hasMoreApps("Main Menu"));
    assertFalse(activity.isFinishing());
    // Its dismissal exits, through the loaded AdMob interstitial.
    back();
    assertTrue(killer.exitAfterAd);
    idleFor(0);
    assertTrue(activity.isFinishing());
  }

  @Test public void failedInterstitialThatWasAskedForFallsBackToShowAd() {
    launch();
    idleFor(4100);
    killer.showInterstitial();
    // The first call has already used the cached interstitial, so this second call leaves a
    // Chartboost interstitial pending.
    killer.showInterstitial();
    assertTrue(killer.chartboostInterstitialPending);
    // Called directly, since the Chartboost class here never reports a failed load.
    activity.chartboostDelegate.didFailToLoadInterstitial("Default", null);
    assertFalse(killer.chartboostInterstitialPending);
    // The fallback shows the rewarded video, which takes it off the cache.
    assertFalse(Chartboost.hasRewardedVideo("Game Screen"));
    idleFor(0);
    // Once the main looper runs, an interstitial is cached again.
    assertTrue(Chartboost.hasInterstitial("Default"));
  }
}
