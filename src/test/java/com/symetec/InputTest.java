/*
 * Sends touches, key presses, lifecycle steps and orientation changes to killer, and reads the
 * game's "s" calls from the log, each a kind followed by two numbers. A touch down, move and up
 * arrive as kinds 1, 3 and 2 with integer coordinates, a pad button gives kind 4, a pause and a
 * resume give 5 and 6, and destroying gives 7. ShadowLog.reset after launch drops the start-up
 * calls so that the lists compare exactly.
 */
package com.symetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.chartboost.sdk.Chartboost;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class InputTest extends ActivityTestBase {
  private static MotionEvent touch(int action, float... xy) {
    // One pointer for each x,y pair, with ids 0, 1 and so on. Integer division drops a trailing
    // odd value.
    int count = xy.length / 2;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    long now = SystemClock.uptimeMillis();
    return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
  }

  private static float[] centre(View view) {
    // The midpoint of the layout bounds: left 0 and right 60 give x 30.
    return new float[] {(view.getLeft() + view.getRight()) / 2f,
        (view.getTop() + view.getBottom()) / 2f};
  }

  @Test public void touchesReachTheGame() {
    launch();
    ShadowLog.reset();
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 15, 25));
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 16, 26));
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 16, 26));
    // Four events give three calls, because the cancel reaches the game as nothing.
    assertEquals(Arrays.asList("s 1 10 20", "s 3 15 25", "s 2 16 26"), gameCalls());
  }

  @Test public void padButtonsPressAndReleaseTheirKeys() {
    launch();
    killer.handleAction("showkeypad");
    // Runs the posted work that adds the pad.
    idleFor(100);
    ControlPad.ControlButton right = killer.controls.buttons.get(0);
    ControlPad.ControlButton left = killer.controls.buttons.get(1);
    ControlPad.ControlButton up = killer.controls.buttons.get(2);
    int size = up.getLayoutParams().width;
    float[] u = centre(up);
    float[] l = centre(left);
    float[] r = centre(right);
    ShadowLog.reset();
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, u[0], u[1]));
    // A pressed button grows by 4 pixels, and letting it go restores its width.
    assertEquals(size + 4, up.getLayoutParams().width);
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, r[0], r[1]));
    // The pointer index sits in the bits above 8, so 1 << 8 marks pointer 1, here the second
    // finger on the left button.
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), u[0], u[1],
        l[0], l[1]));
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), u[0], u[1],
        l[0], l[1]));
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, u[0], u[1]));
    assertEquals(size, up.getLayoutParams().width);
    assertEquals(size, left.getLayoutParams().width);
    // The list fixes the order and values of the pad calls that these five events produce, and no
    // touch on a button reaches the game as an "s 1" call.
    assertEquals(Arrays.asList("s 4 119 16", "s 4 119 18", "s 4 97 16", "s 4 97 18",
        "s 4 97 17", "s 4 119 17"), gameCalls());

    // A touch off the buttons, and any touch once the pad is hidden, goes to the game.
    ShadowLog.reset();
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 10));
    killer.handleAction("hidekeypad");
    idleFor(0);
    activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, u[0], u[1]));
    // Coordinates reach the game as ints, cut down from the float centre.
    assertEquals(Arrays.asList("s 1 300 10", "s 1 " + (int) u[0] + " " + (int) u[1]),
        gameCalls());
  }

  @Test public void menuKeyShowsAnAdAndOtherKeysGoToSuper() {
    launch();
    idleFor(4100);
    // The menu key is consumed and shows the first cached ad, the rewarded video.
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    assertFalse(Chartboost.hasRewardedVideo("Game Screen"));
    // Any other key is passed on and reported as not handled.
    assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
  }

  @Test public void lifecycleAndFocusPauseAndResumeTheGame() {
    launch();
    ShadowLog.reset();
    controller.pause();
    controller.resume();
    controller.windowFocusChanged(false);
    controller.windowFocusChanged(true);
    // A loss of focus pauses the game just as onPause does, and a gain of focus resumes it just as
    // onResume does.
    assertEquals(Arrays.asList("s 5 0 0", "s 6 0 0", "s 5 0 0", "s 6 0 0"), gameCalls());
    assertEquals("session end YOUR_APP_KEY",
        ShadowLog.getLogsForTag("analytics").get(0).msg);
    assertEquals("session start YOUR_APP_KEY",
        ShadowLog.getLogsForTag("analytics").get(1).msg);
    controller.pause().stop().destroy();
    assertTrue(gameCalls().contains("s 7 0 0"));
    // Destroying tells the game with kind 7 and clears the static instance.
    assertNull(killer.instance);
  }

  @Test public void portraitHidesTheWindowAndLandscapeShowsIt() {
    launch();
    Configuration config = new Configuration(activity.getResources().getConfiguration());
    int[] orientations = {Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT,
        Configuration.ORIENTATION_LANDSCAPE};
    boolean[] visible = {true, false, true};
    for (int i = 0; i < 3; i++) {
      // Each change gets a fresh copy, so the earlier configuration is never changed in place.
      config = new Configuration(config);
      config.orientation = orientations[i];
      controller.configurationChange(config);
      // Robolectric's resume leaves mVisibleFromServer unset, so the decor view keeps its
      // visibility: what setVisible was given is read instead.
      assertEquals(visible[i], ReflectionHelpers.getField(activity, "mVisibleFromClient"));
    }
  }
}
