package com.symetec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts killer as Android does and reads what reaches the game from the m stand-in's log. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
  protected ActivityController<killer> controller;
  protected killer activity;

  @Before public void resetStatics() {
    // killer's static fields outlive an activity, and Robolectric reuses the class between tests.
    killer.fullAdId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    killer.bannerAdId = "";
    killer.chartboostInterstitialPending = false;
    killer.exitAfterChartboostAd = false;
    killer.exitAfterAd = false;
  }

  protected killer launch() {
    controller = Robolectric.buildActivity(killer.class).setup();
    activity = controller.get();
    return activity;
  }

  @After public void close() {
    if (controller != null) {
      controller.close();
    }
  }

  /** Runs the main looper on by the given time, as the ads' delayed preload needs. */
  protected static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  protected static List<String> gameCalls() {
    List<String> calls = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("m")) {
      calls.add(item.msg);
    }
    return calls;
  }
}
