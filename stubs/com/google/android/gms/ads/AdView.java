// Stand-in for an AdMob banner (no network): an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {}

  public void loadAd(AdRequest request) {}

  public void destroy() {
    removeAllViews();
  }
}
