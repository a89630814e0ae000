/*
 * Builds a four-button directional pad over a FrameLayout. The constructor creates the buttons
 * with their key codes and backgrounds and records the screen height. show() sizes the buttons and
 * places them as a cross in the bottom-left corner, listing them in buttons, and hide() removes
 * them again. The shown flag keeps both calls idempotent, so repeated show() calls never add a
 * view twice. The activity's touch handler reads shown and buttons, marks a ControlButton pressed,
 * then calls updateKeyState, which grows or shrinks the button by 4 pixels and passes its key code
 * to m.s.
 */
package com.symetec;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.m;
import com.stickssl.killerex.R;

import java.util.ArrayList;
import java.util.List;

public final class ControlPad {
  private FrameLayout container;
  private ControlButton upButton;
  private ControlButton downButton;
  private ControlButton leftButton;
  private ControlButton rightButton;
  public boolean shown = false;
  public List<ControlButton> buttons = new ArrayList<ControlButton>();
  /**
   * Read once in the constructor; show() derives every size and margin from it, so a later change
   * in display size does not resize the pad.
   */
  private int screenHeight;

  public ControlPad(Context context, FrameLayout parent) {
    this.container = parent;
    // Key codes are the ASCII values of 'w', 's', 'a' and 'd'.
    this.upButton = new ControlButton(context, 119, R.drawable.u8pi);
    this.downButton = new ControlButton(context, 115, R.drawable.y1n);
    this.leftButton = new ControlButton(context, 97, R.drawable.l85f);
    this.rightButton = new ControlButton(context, 100, R.drawable.r89g);
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(metrics);
    this.screenHeight = metrics.heightPixels;
  }

  public final void show() {
    if (!shown) {
      // Cleared first so the list holds only the views this call attaches, which are the ones
      // hide() removes.
      buttons.clear();
      // Worked example with screenHeight 1080: buttonSize 135 and spacing 135 + 54 = 189, so right
      // sits at left 189 and bottom 94, left at 0 and 94, up at 94 and 189, and down at 94 and 0.
      int buttonSize = screenHeight / 8;
      int spacing = buttonSize + screenHeight / 20;
      FrameLayout.LayoutParams param_r = buildLayoutParams(buttonSize, buttonSize, spacing,
          spacing / 2);
      container.addView(rightButton, param_r);
      buttons.add(rightButton);

      FrameLayout.LayoutParams param_l = buildLayoutParams(buttonSize, buttonSize, 0, spacing / 2);
      container.addView(leftButton, param_l);
      buttons.add(leftButton);

      FrameLayout.LayoutParams param_u = buildLayoutParams(buttonSize, buttonSize, spacing / 2,
          spacing);
      container.addView(upButton, param_u);
      buttons.add(upButton);

      FrameLayout.LayoutParams param_d = buildLayoutParams(buttonSize, buttonSize, spacing / 2, 0);
      container.addView(downButton, param_d);
      buttons.add(downButton);
      shown = true;
    }
  }

  public final void hide() {
    if (shown) {
      // Cleared before removal so the touch handler stops treating the pad as visible.
      shown = false;
      for (int i = 0; i < buttons.size(); i++) {
        ControlButton button = buttons.get(i);
        container.removeView(button);
      }
      // Emptying the list means a later show() starts from no buttons.
      buttons.clear();
    }

  }

  /**
   * The bottom-left gravity makes both margins count from the container's bottom-left corner, so a
   * larger bottomMargin moves a button up.
   */
  private static FrameLayout.LayoutParams buildLayoutParams(int buttonWidth, int buttonHeight,
      int leftMargin, int bottomMargin) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
    params.leftMargin = leftMargin;
    params.bottomMargin = bottomMargin;
    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
    return params;
  }

  /**
   * The touch handler writes the public fields: pointerId is -1 while no pointer holds the button,
   * and touchX and touchY keep the last press position.
   */
  public final class ControlButton extends FrameLayout {
    private boolean pressed = false;
    public int keyCode = -1;
    public int backgroundRes = -1;
    public int pointerId = -1;
    public float touchX;
    public float touchY;

    public ControlButton(Context context, int keycode, int backgroundResId) {
      super(context);
      this.keyCode = keycode;
      this.backgroundRes = backgroundResId;
      this.setBackgroundResource(this.backgroundRes);
    }

    /**
     * The flag is read only by updateKeyState, which must be called afterwards for the change to
     * take effect.
     */
    public final void setButtonPressed(boolean pressed) {
      this.pressed = pressed;
    }

    // Resizes the button and forwards the key state to the native game.
    public final void updateKeyState() {
      // A press grows the layout by 4 pixels in each dimension and then clears pressed, so the
      // next call without a new press takes the release branch and shrinks it by 4 again.
      if (pressed) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width += 4;
        layoutParams.height += 4;
        this.setLayoutParams(layoutParams);
        m.s(4, this.keyCode, 16);
        m.s(4, this.keyCode, 18);
        pressed = false;
      } else {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width -= 4;
        layoutParams.height -= 4;
        this.setLayoutParams(layoutParams);
        m.s(4, this.keyCode, 17);
        Log.i("key event ", "mKeyCode: KEYUP " + this.keyCode);
      }
    }
  }
}
