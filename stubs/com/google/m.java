// Stand-in for the native game's bridge (the game itself, a native library, is not here). No game
// logic: each call is logged under the tag "m" with its arguments, so what reaches the game can be
// read.
package com.google;

import android.graphics.Bitmap;
import android.util.Log;

public class m {
  public static void g(int apiLevel, int width, int height, Bitmap frame, m callback) {
    Log.i("m", "g " + apiLevel + " " + width + " " + height + " " + frame.getWidth() + "x"
        + frame.getHeight());
  }

  public static void s(int kind, int a, int b) {
    Log.i("m", "s " + kind + " " + a + " " + b);
  }

  public static void c() {
    Log.i("m", "c");
  }
}
