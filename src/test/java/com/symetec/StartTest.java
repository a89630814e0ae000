/*
 * Checks the state after start: the game was given the API level, the display's long side and then
 * its short side, and a frame bitmap of that landscape size, and the content view holds the root
 * layout with the game view as its only child and the keypad hidden.
 */
package com.symetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import org.junit.Test;

public class StartTest extends ActivityTestBase {
  @Test public void startsWithTheGameFrameInLandscapeAndTheGameViewShown() {
    launch();
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
    int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
    // A 480 by 800 portrait display gives "g", the API level, then "800 480 800x480".
    assertTrue(gameCalls().contains("g " + Build.VERSION.SDK_INT + " " + longSide + " "
        + shortSide + " " + longSide + "x" + shortSide));
    ViewGroup content = activity.findViewById(android.R.id.content);
    assertSame(killer.rootLayout, content.getChildAt(0));
    assertEquals(1, killer.rootLayout.getChildCount());
    assertSame(killer.gameView, killer.rootLayout.getChildAt(0));
    assertFalse(killer.controls.shown);
  }
}
