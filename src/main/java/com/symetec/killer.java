/*
 * Hosts a game that shares a frame bitmap with m. onCreate sizes that bitmap to the display, wraps
 * it in a GameView, passes it to m.g, and sets up the ControlPad, an AudioPlayer and the ad
 * libraries. Static methods such as handleCommand, handleAction, drawRect, startAudio and the
 * preference helpers reach the activity through the static fields, so most of them only work
 * between onCreate and onDestroy. UI work requested through those methods is posted as numbered
 * messages to the static handler instead of being done in place. Ads combine an AdMob banner and
 * interstitial with Chartboost placements, and the exit paths show an ad first when one is ready
 * and finish once it is dismissed.
 */
package com.symetec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.m;

public class killer extends Activity {
  /**
   * Picks the requested orientation and decides which display side becomes the width in onCreate
   * and which orientation hides the window in onConfigurationChanged.
   */
  public boolean landscape = true;

  /**
   * Static so the handler and the static methods can reach the one live activity; onCreate sets it
   * and onDestroy clears it back to null.
   */
  public static killer instance = null;
  public static ControlPad controls = null;
  public static GameView gameView = null;
  public static AudioPlayer audio = null;
  public static FrameLayout rootLayout = null;
  public static ProgressDialog progressDialog = null;

  /**
   * appKey is passed to com.a.a.a_2.a in onCreate; the two ad IDs count as set only when longer
   * than four characters, and the callback in onCreate can replace both.
   */
  public static String appKey = "YOUR_APP_KEY";
  public static String fullAdId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
  public static String bannerAdId = "";

  /**
   * Message codes: 1 hides and 2 shows the banner, 3 and 6 call showAdNow, 4 hides and 5 shows the
   * pad, 7 calls exitApp, 8 loadInterstitial, 9 showInterstitial and 10 preloadAds. Each branch
   * checks its target or instance, so a message that arrives after onDestroy does nothing.
   */
  public static Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        if (banner != null) {
          banner.setVisibility(View.INVISIBLE);
        }
      } else if (msg.what == 2) {
        if (banner != null) {
          banner.setVisibility(View.VISIBLE);
        }
      } else if (msg.what == 3) {
        if (instance != null) {
          killer.showAdNow();
        }
      } else if (msg.what == 4) {
        if (controls != null) {
          controls.hide();
        }
      } else if (msg.what == 5) {
        if (controls != null) {
          controls.show();
        }
      } else if (msg.what == 6) {
        if (instance != null) {
          killer.showAdNow();
        }
      } else
        if(msg.what == 7){
          if(instance !=null){
            instance.exitApp();
          }
        }else if(msg.what == 8){
          if (instance != null){ loadInterstitial(); }
        }else if(msg.what == 9) {
            if (instance != null){ killer.showInterstitial();}
        }else if(msg.what ==10){
            if(instance != null){ killer.preloadAds();}

      }
    }
  };

  public static View banner = null;
  public static InterstitialAd interstitialAd = null;
  /**
   * Set by exitApp just before showing a loaded AdMob interstitial, so onAdClosed finishes the
   * activity instead of loading another ad.
   */
  public static boolean exitAfterAd = false;
  /**
   * Set only when the interstitial object is first created, so the first completed load shows at
   * once while later reloads only cache.
   */
  public static boolean pendingAdShow = false;

  /**
   * Set when showInterstitial has to cache first; the cache callback then shows the ad, and a
   * failed load falls back to showAd.
   */
  public static boolean chartboostInterstitialPending = false;
  /**
   * Set when the back button shows a Chartboost ad; whichever dismiss callback runs clears it and
   * exits.
   */
  public static boolean exitAfterChartboostAd = false;

  @Override public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    com.a.a.a_2.a(appKey);
    com.a.a.b.c(this);
    // The callback reads two values through com.a.a.b and, when at least one is non-empty, stores
    // them as the ad IDs and posts message 10 so preloadAds runs with them.
    com.a.a.b.a(new com.a.a.a.a_2() {

      @Override
      public void a() {
        if (killer.instance != null) {
          String banner_id = com.a.a.b.a(killer.instance, "ADMOB_BANNER_ID");
          String interstitial_id = com.a.a.b.a(killer.instance, "ADMOB_FULL_ID");
          // Both empty keeps the current IDs; otherwise both are overwritten, even if one of them
          // is empty.
          if (banner_id.length() == 0 && interstitial_id.length() == 0) {
            return;
          }
          bannerAdId = banner_id;
          fullAdId = interstitial_id;
          killer.handler.sendEmptyMessageDelayed(10, 0L);
        }

      }
    });
    // The callback above checks instance, so if it runs before this line it does nothing.
    instance = this;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    int displayWidth, displayHeight;
    // In landscape the larger side is the width. For example, 1080x1920 metrics give a 1920x1080
    // view and bitmap.
    if (landscape) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      displayWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
      displayHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      displayWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
      displayHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
    }
    rootLayout = new FrameLayout(this);
    int apiLevel = Build.VERSION.SDK_INT;
    // RGB_565 matches the surface format GameView sets when its surface is created.
    Bitmap.Config rgbFormat = Bitmap.Config.RGB_565;
    audio = new AudioPlayer();
    gameView = new GameView(this, displayWidth, displayHeight, rgbFormat);
    // m.g receives the API level, the frame size and the same bitmap that drawRect later copies to
    // the screen.
    m.g(apiLevel, displayWidth, displayHeight, gameView.getFrameBitmap(), new m());
    rootLayout.addView(gameView);
    controls = new ControlPad(this, rootLayout);
    Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID",
        "YOUR_CHARTBOOST_APP_SIGNATURE");
    Chartboost.setLoggingLevel(CBLogging.Level.ALL);
    Chartboost.setDelegate(chartboostDelegate);
    Chartboost.onCreate(this);
    setContentView(rootLayout);
    // Four seconds later message 10 runs preloadAds whether or not new IDs arrived; its null
    // checks keep a second run from adding another banner.
    Handler loadHandler = new Handler();
    loadHandler.postDelayed(new Runnable() {
      @Override public void run() {
        handler.sendEmptyMessageDelayed(10, 0);
      }
    }, 4000);
  }

  /**
   * The window stays hidden while the device is in the orientation opposite to the requested one.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (landscape) {
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        setVisible(true);
      } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        setVisible(false);
      }
    } else {
      if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        setVisible(true);
      } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        setVisible(false);
      }
    }

  }

  public void onStart() {
    super.onStart();
    Chartboost.onStart(this);
  }

  public void onPause() {
    super.onPause();
    Chartboost.onPause(this);
    com.a.a.b.a(this);
    // onWindowFocusChanged sends the same codes, 5 on focus loss and 6 on gain, as onPause and
    // onResume.
    m.s(5, 0, 0);
  }

  public void onResume() {
    super.onResume();
    Chartboost.onResume(this);
    com.a.a.b.b(this);
    m.s(6, 0, 0);
  }

  public void onStop() {
    super.onStop();
    Chartboost.onStop(this);
  }

  /**
   * Releases the banner and drops the interstitial before clearing instance, after which handler
   * messages that check instance are ignored.
   */
  public void onDestroy() {
    if (banner != null) {
      if (adView != null) {
        adView.destroy();
        adView = null;
      }
      banner = null;
    }
    if (interstitialAd != null) {
      interstitialAd = null;
    }
    Chartboost.onDestroy(this);
    m.s(7, 0, 0);
    instance = null;
    super.onDestroy();
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem menuItem) {
    super.onOptionsItemSelected(menuItem);
    menuItem.getItemId();
    return true;
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    if (hasFocus) {
      m.s(6, 0, 0);
      // Regaining focus also posts message 2 to make the banner visible again.
      handler.sendEmptyMessageDelayed(2, 0);
    } else {
      m.s(5, 0, 0);
    }
    super.onWindowFocusChanged(hasFocus);
  }

  /**
   * While the pad is shown, touches on its buttons are matched per pointer and handled here;
   * everything else goes to the generic path at the end.
   */
  @Override public boolean onTouchEvent(MotionEvent e) {
    if (controls != null && controls.shown) {
      boolean handledByPad = false;
      ControlPad pad = controls;
      // The upper bits of the action hold the index of the pointer that changed.
      int pointerIndex = e.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
      // Keeps getX and getY from being asked for an index outside the event's pointers.
      if (pointerIndex < e.getPointerCount()) {
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_DOWN:
          case MotionEvent.ACTION_POINTER_DOWN: {
            int touchX = (int) e.getX(pointerIndex);
            int touchY = (int) e.getY(pointerIndex);
            for (int i = 0; i < pad.buttons.size(); i++) {
              ControlPad.ControlButton button = pad.buttons.get(i);
              // Bounds are exclusive and in rootLayout coordinates. If rootLayout fills a window
              // 1080 pixels high, the down button spans x 94 to 229 and y 945 to 1080, so a touch
              // at (150, 1000) presses it.
              if (touchX > button.getLeft() && touchX < button.getRight()
                  && touchY > button.getTop() && touchY < button.getBottom()) {
                button.setButtonPressed(true);
                button.touchX = touchX;
                button.touchY = touchY;
                // The stored value is the pointer index, the same value ACTION_POINTER_UP compares
                // against below.
                button.pointerId = pointerIndex;
                button.updateKeyState();
                handledByPad = true;
                break;
              }
            }
            break;
          }
          // The last finger lifting releases the first listed button that still has a pointer
          // recorded.
          case MotionEvent.ACTION_UP:
            for (int i = 0; i < pad.buttons.size(); i++) {
              ControlPad.ControlButton button = pad.buttons.get(i);
              if (button.pointerId != -1) {
                button.setButtonPressed(false);
                button.updateKeyState();
                button.pointerId = -1;
                handledByPad = true;
                break;
              }
            }
            break;
          // A move over a button only marks the event as handled; a press does not follow the
          // finger to another button.
          case MotionEvent.ACTION_MOVE: {
            int touchX = (int) e.getX(pointerIndex);
            int touchY = (int) e.getY(pointerIndex);
            for (int i = 0; i < pad.buttons.size(); i++) {
              ControlPad.ControlButton button = pad.buttons.get(i);
              if (touchX > button.getLeft() && touchX < button.getRight()
                  && touchY > button.getTop() && touchY < button.getBottom()) {
                handledByPad = true;
                break;
              }
            }
            break;
          }
          case MotionEvent.ACTION_POINTER_UP:
            for (int i = 0; i < pad.buttons.size(); i++) {
              ControlPad.ControlButton button = pad.buttons.get(i);
              if (button.pointerId == pointerIndex) {
                button.setButtonPressed(false);
                button.updateKeyState();
                button.pointerId = -1;
                handledByPad = true;
                break;
              }
            }
            break;
          default:
            break;
        }
      }
      if (handledByPad) {
        // Pad touches go to the base class and never reach m.s.
        return super.onTouchEvent(e);
      }
    }

    // Only the exact actions ACTION_DOWN, ACTION_UP and ACTION_MOVE are forwarded, using the first
    // pointer's coordinates. A value carrying a pointer index in its upper bits falls through to
    // super.
    int action = e.getAction();
    int x = (int) e.getX();
    int y = (int) e.getY();
    boolean isHandle = false;
    if (action == MotionEvent.ACTION_MOVE) {
      m.s(3, x, y);
      isHandle = true;
    } else if (action == MotionEvent.ACTION_DOWN) {
      m.s(1, x, y);
      isHandle = true;
    } else if (action == MotionEvent.ACTION_UP) {
      m.s(2, x, y);
      isHandle = true;
    } else {
      isHandle = super.onTouchEvent(e);
    }
    return isHandle;
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

    boolean isHandle = true;
    // The menu key shows an ad instead of a menu.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      showAd();
    } else {
      isHandle = super.onKeyDown(keyCode, event);
    }
    return isHandle;
  }

  @Override public void onBackPressed() {
    // When Chartboost reports it handled the press, nothing else happens. Each ad shown here sets
    // exitAfterChartboostAd, so its dismiss callback exits the app. With no ad available, the app
    // exits at once.
    if (!Chartboost.onBackPressed()) {
      if (Chartboost.hasRewardedVideo("Game Screen")) {
        exitAfterChartboostAd = true;
        Chartboost.showRewardedVideo("Game Screen");
      } else if (Chartboost.hasInterstitial("Default")) {
        exitAfterChartboostAd = true;
        Chartboost.showInterstitial("Default");
      } else if (Chartboost.hasMoreApps("Main Menu")) {
        exitAfterChartboostAd = true;
        Chartboost.showMoreApps("Main Menu");
      } else {
        exitApp();
      }
    }
  }

  public static void showAdNow() {
    showAd();
  }

  /**
   * Matches command names case-insensitively and always returns 1; unknown commands and values
   * other than true or false do nothing. A score value is parsed with 0.0 for bad numbers, and
   * every score command posts message 3 to show an ad.
   */
  public static int handleCommand(String command, String value) {
    if (command.equalsIgnoreCase("score")) {
      Double d = 0.0;
      try {
        d = Double.valueOf(value);
      } catch (NumberFormatException e) {
        d = 0.0;
      }
      handler.sendEmptyMessageDelayed(3, 0);
    } else if (command.equalsIgnoreCase("sound")) {
      if (value.equalsIgnoreCase("true")) {
        audio.unmute();
      } else {
        if (value.equalsIgnoreCase("false")) {
          audio.mute();
        }
      }
    } else if (command.equalsIgnoreCase("ads")) {
      if (value.equalsIgnoreCase("true")) {
        if (handler != null) {
          handler.sendEmptyMessageDelayed(2, 0);
        }
      } else {
        if (value.equalsIgnoreCase("false")) {
          if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 0);
          }
        }
      }

    } else if (command.equalsIgnoreCase("url")) {
      // Opens the value as a URI with an ACTION_VIEW intent started from the current activity.
      Uri uri = Uri.parse(value);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      killer.instance.startActivity(intent);
    }
    return 1;
  }

  /**
   * Shows at most one cached Chartboost ad, trying the rewarded video, then more apps, then the
   * interstitial; with none cached nothing happens. The back button checks the interstitial before
   * more apps.
   */
  public static void showAd() {
    if (instance != null) {
      if (Chartboost.hasRewardedVideo("Game Screen")) {
        Chartboost.showRewardedVideo("Game Screen");
      } else if (Chartboost.hasMoreApps("Main Menu")) {
        Chartboost.showMoreApps("Main Menu");
      } else if (Chartboost.hasInterstitial("Default")) {
        Chartboost.showInterstitial("Default");
      }
    }
  }

  /**
   * If no interstitial is cached, it is cached and the flag makes didCacheInterstitial show it
   * once loaded.
   */
  public static void showInterstitial() {
    if (Chartboost.hasInterstitial("Default")) {
      Chartboost.showInterstitial("Default");
    } else {
      chartboostInterstitialPending = true;
      Chartboost.cacheInterstitial("Default");
    }
  }

  public static void loadInterstitial() {
    // An AdMob ID of four characters or fewer counts as unset and sends the request to Chartboost
    // instead.
    if (fullAdId.length() > 4) {
      // One InterstitialAd is created and reused; each call sets the unit ID, starts a load and
      // installs a fresh listener.
      if (interstitialAd == null) {
        interstitialAd = new InterstitialAd(killer.instance);
        killer.pendingAdShow = true;
      }
      interstitialAd.setAdUnitId(fullAdId);
      AdRequest adRequest = new AdRequest.Builder().build();
      interstitialAd.loadAd(adRequest);
      interstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          // Shows only the first completed load, while pendingAdShow is still true.
          if (interstitialAd != null && interstitialAd.isLoaded() && pendingAdShow) {
            interstitialAd.show();
            pendingAdShow = false;
          }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
          // A failed AdMob load falls back to the Chartboost interstitial.
          if (killer.instance != null) {
            showInterstitial();
          }
        }

        @Override
        public void onAdClosed() {
          // After an exit-triggered ad the activity finishes; after any other ad a new one is
          // loaded so exitApp can find one ready.
          if (exitAfterAd) {
            exitAfterAd = false;
            killer.instance.finish();
          } else {
            AdRequest adReq = new AdRequest.Builder().build();
            interstitialAd.loadAd(adReq);
          }
        }
      });
    } else {
      showInterstitial();
    }
  }

  public static void preloadAds() {
    if (instance != null) {
      // As for fullAdId, a banner ID of four characters or fewer counts as unset.
      if (bannerAdId.length() > 4 && banner == null) {
        adView = new AdView(instance);
        adView.setAdUnitId(bannerAdId);
        adView.loadAd(new AdRequest.Builder().build());
        // Added with default layout params, so the banner sits on top of the game view.
        rootLayout.addView(adView);
        banner = adView;
      }
      // With no interstitial object yet, this loads the AdMob ad and caches all three Chartboost
      // placements; once the object exists, later calls skip this.
      if (interstitialAd == null) {
        loadInterstitial();
        Chartboost.cacheInterstitial("Default");
        Chartboost.cacheMoreApps("Main Menu");
        Chartboost.cacheRewardedVideo("Game Screen");
      }
    }
  }

  public static void finishAfterAd() {
    exitApp();
  }

  /**
   * With a loaded interstitial, the finish waits for onAdClosed through exitAfterAd; otherwise the
   * activity finishes at once.
   */
  private static void exitApp() {
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      exitAfterAd = true;
      interstitialAd.show();
    } else {
      instance.finish();
    }
  }

  /**
   * Maps action names, ignoring case, to messages 6, 5, 4, 7 and 9, always returning 1; unknown
   * names do nothing.
   */
  public static int handleAction(String action) {
    if (action.equalsIgnoreCase("more")) {
      if (handler != null) {
        handler.sendEmptyMessageDelayed(6, 0);
      }
    } else if (action.equalsIgnoreCase("showkeypad")) {
      if (handler != null) {
        handler.sendEmptyMessageDelayed(5, 0);
      }
    } else if (action.equalsIgnoreCase("hidekeypad")) {
      if (handler != null) {
        handler.sendEmptyMessageDelayed(4, 0);
      }
    } else if (action.equalsIgnoreCase("exit")) {
      if (handler != null) {
        handler.sendEmptyMessageDelayed(7, 0);
      }
    } else if (action.equalsIgnoreCase("showinterstitial")) {
      if (handler != null) {
        handler.sendEmptyMessageDelayed(9, 0);
      }
    }
    return 1;
  }

  public static String getPreference(String namespace, String key) {
    SharedPreferences preferences =
        killer.instance.getSharedPreferences(namespace, Activity.MODE_PRIVATE);
    // A missing key gives an empty string.
    return preferences.getString(key, "");
  }

  public static int savePreference(String namespace, String key, String value) {
    SharedPreferences preferences =
        killer.instance.getSharedPreferences(namespace, Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    // commit writes synchronously, so the value is stored before 1 is returned.
    editor.commit();
    return 1;
  }

  /**
   * These audio methods delegate to the single AudioPlayer built in onCreate and need it to exist.
   */
  public static int startAudio(int sampleRate, int numChannels, int bitsPerSample, int size) {
    return audio.start(sampleRate, numChannels, bitsPerSample, size);
  }

  public static int writeSamples(short[] buffer, int size) {
    return audio.write(buffer, size);
  }

  public static void releaseAudio() {
    audio.release();
  }

  /**
   * Copies a region of the shared frame bitmap to the screen, doing nothing before the view
   * exists.
   */
  public static void drawRect(int left, int top, int right, int bottom) {
    if (gameView != null) {
      gameView.drawRegion(left, top, right, bottom);
    }
  }

  /**
   * Chartboost callbacks that complete the flows started by showInterstitial and by the back
   * button.
   */
  public ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

    @Override
    public void didCacheInterstitial(String location) {
      if (chartboostInterstitialPending) {
        chartboostInterstitialPending = false;
        Chartboost.showInterstitial("Default");
      }

    }

    @Override
    public void didCacheRewardedVideo(String location) {
    }

    @Override
    public void didDismissInterstitial(String location) {
      if (exitAfterChartboostAd) {
        exitAfterChartboostAd = false;
        finishAfterAd();
      }

    }

    @Override
    public void didDismissMoreApps(String location) {
      if (exitAfterChartboostAd) {
        exitAfterChartboostAd = false;
        finishAfterAd();
      }
    }

    @Override
    public void didDismissRewardedVideo(String location) {
      if (exitAfterChartboostAd) {
        exitAfterChartboostAd = false;
        finishAfterAd();
      }
    }

    @Override
    public void didFailToLoadInterstitial(String location,
        com.chartboost.sdk.Model.CBError.CBImpressionError error) {
      if (chartboostInterstitialPending) {
        chartboostInterstitialPending = false;
        // A failed pending interstitial falls back to whichever cached ad showAd finds.
        showAd();
      }
    }

    @Override
    public void didFailToLoadRewardedVideo(String location,
        com.chartboost.sdk.Model.CBError.CBImpressionError error) {
    }

  };

  // AudioPlayer
  public final class AudioPlayer {

    private AudioTrack track;
    private PlaybackListener listener = new PlaybackListener();
    private boolean muted = false;

    /**
     * Both callbacks call m.c, at every notification period set in start.
     */
    private final class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {
      private PlaybackListener() {
      }

      public void onMarkerReached(AudioTrack audioTrack) {
        m.c();
      }

      public void onPeriodicNotification(AudioTrack audioTrack) {
        m.c();
      }
    }

    /**
     * Returns 0 for bit depths other than 8 or 16, for channel counts other than 1 or 2, or when
     * the track fails to initialize, and 1 once playback starts. Any existing track is stopped and
     * released first.
     */
    public int start(int sampleRate, int channelCount, int bitsPerSample, int bufferSize) {
      int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
      int encoding = 0;
      if (track != null) {
        track.stop();
        track.release();
      }
      if (bitsPerSample == 16) {
        encoding = AudioFormat.ENCODING_PCM_16BIT;
      } else {
        if (bitsPerSample != 8) {
          return 0;
        }
        encoding = AudioFormat.ENCODING_PCM_8BIT;
      }
      if (channelCount == 2) {
        channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
      } else {
        if (channelCount != 1) {
          return 0;
        }
      }
      int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig,
          encoding);
      int notificationPeriod = 4096;
      // A buffer below the platform minimum is raised to it, and the period becomes minimum /
      // (bits * 2 * channels / 8): for 16-bit stereo with a 7056-byte minimum, 7056 / 8 = 882
      // frames; otherwise it stays 4096.
      if (bufferSize < minBufferSize) {
        notificationPeriod = minBufferSize / (bitsPerSample * 2 * channelCount / 8);
        bufferSize = minBufferSize;
      }
      track =
          new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
              encoding, bufferSize, AudioTrack.MODE_STREAM);
      track.setPlaybackPositionUpdateListener(listener);
      track.setPositionNotificationPeriod(notificationPeriod);
      // A track that failed to initialize is released and dropped so that later writes find no
      // half-built track.
      if (track.getState() != AudioTrack.STATE_INITIALIZED) {
        track.release();
        track = null;
        return 0;
      }
      track.play();
      return 1;
    }

    public int write(short[] buffer, int size) {
    	// While muted or not playing, the samples are reported as written without reaching the
    	// track.
    	if (muted || track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
        return size;
      }
      return track.write(buffer, 0, size);
    }

    public void mute() {
      this.muted = true;
    }

    public void unmute() {
      this.muted = false;
    }

    public void release() {
      if (track != null) {
        track.stop();
        track.release();
      }
      track = null;
    }
  }

  // Surface View
  public final class GameView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The same bitmap is handed to m.g in onCreate, so its pixels change outside this class.
     */
    private Bitmap frameBitmap;
    private SurfaceHolder holder;
    private int width;
    private int height;
    private int pixelFormat;
    private boolean surfaceReady = false;

    public GameView(Context context, int width, int height, Bitmap.Config configuration) {
      super(context);
      this.width = width;
      this.height = height;
      // The surface format stays RGB_565 whatever config is passed; onCreate passes RGB_565, so
      // surface and bitmap match.
      this.pixelFormat = PixelFormat.RGB_565;
      holder = getHolder();
      holder.addCallback(this);
      frameBitmap = Bitmap.createBitmap(width, height, configuration);
    }

    public void surfaceCreated(SurfaceHolder holder) {
      holder.setFormat(pixelFormat);
      // Until this flag is set, drawRegion draws nothing.
      this.surfaceReady = true;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
      // Redraws the whole frame whenever the surface changes.
      drawRegion(0, 0, width, height);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
      surfaceReady = false;
    }

    /**
     * Locks only the requested rectangle but draws the whole bitmap at the origin, so the lock
     * decides what changes on screen. Returns false when the surface is not ready or no canvas is
     * available.
     */
    public boolean drawRegion(int left, int top, int right, int bottom) {
      boolean outcome = false;
      if (surfaceReady) {
        Rect rect = new Rect(left, top, right, bottom);
        Canvas canvas = holder.lockCanvas(rect);
        if (canvas != null) {
          canvas.drawBitmap(frameBitmap, 0, 0, null);
          holder.unlockCanvasAndPost(canvas);
          outcome = true;
        }
      }
      return outcome;
    }

    public Bitmap getFrameBitmap() {
      return frameBitmap;
    }
  }

  // Admob
  public static AdView adView = null;
}
