/*
 * Launches killer with the log sent to standard output, gives it focus and five seconds of
 * main-looper time so the delayed ad preload runs, and then prints the root layout's children and
 * the size of the frame bitmap. It asserts nothing.
 */
package com.symetec;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app in Robolectric, its host here, and prints what the window holds. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test public void start() {
    // The game's "m" calls and the analytics lines are printed as they happen.
    ShadowLog.stream = System.out;
    Robolectric.buildActivity(killer.class).setup().windowFocusChanged(true);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    for (int i = 0; i < killer.rootLayout.getChildCount(); i++) {
      System.out.println("root layout child " + i + ": " + killer.rootLayout.getChildAt(i));
    }
    Bitmap frame = killer.gameView.getFrameBitmap();
    System.out.println("frame bitmap: " + frame.getWidth() + "x" + frame.getHeight());
  }
}
