/*
 * Calls killer's static entry points for the game (handleCommand, handleAction, audio, preferences
 * and drawing) and checks their effects on ads, audio, started intents, the layout and the calls
 * logged as reaching the game. Most ad tests idle for 4.1 s so that the delayed preload has cached
 * the Chartboost ads and loaded the AdMob interstitial, and then idle again so that posted UI work
 * runs. A nested shadow makes the native AudioTrack setup fail, which stands for a device that
 * refuses a format.
 */
package com.symetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Parcel;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class GameCallsTest extends ActivityTestBase {
  @Test public void scoreAndMoreShowTheFirstCachedAd() {
    launch();
    idleFor(4100);
    // A score that is not a number still returns 1 and shows an ad, and the rewarded video goes
    // first.
    assertEquals(1, killer.handleCommand("score", "not a number"));
    idleFor(0);
    assertFalse(Chartboost.hasRewardedVideo("Game Screen"));
    assertTrue(Chartboost.hasMoreApps("Main Menu"));
    assertEquals(1, killer.handleAction("more"));
    idleFor(0);
    assertFalse(Chartboost.hasMoreApps("Main Menu"));
    assertTrue(Chartboost.hasInterstitial("Default"));
    // With the rewarded video and more apps already used, the next score shows the interstitial.
    killer.handleCommand("score", "12.5");
    idleFor(0);
    assertFalse(Chartboost.hasInterstitial("Default"));
  }

  @Test public void soundMutesAndUnmutesTheSamples() {
    launch();
    assertEquals(1, killer.startAudio(22050, 1, 16, 4096));
    short[] samples = new short[64];
    // Robolectric's AudioTrack reports 0 for written shorts: a muted write reports them all.
    assertEquals(0, killer.writeSamples(samples, 64));
    killer.handleCommand("sound", "false");
    assertEquals(64, killer.writeSamples(samples, 64));
    // "false" mutes, "maybe" leaves the samples muted, and "TRUE" unmutes, so the word is matched
    // without regard to case.
    killer.handleCommand("sound", "maybe");
    assertEquals(64, killer.writeSamples(samples, 64));
    killer.handleCommand("sound", "TRUE");
    assertEquals(0, killer.writeSamples(samples, 64));
  }

  @Test public void urlOpensAView() {
    launch();
    killer.handleCommand("url", "https://example.com/game");
    // Robolectric records started activities instead of running them, and this reads the one that
    // the url command started.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(Uri.parse("https://example.com/game"), intent.getData());
  }

  @Test public void keypadActionsAddAndRemoveTheCross() {
    launch();
    // The button size is one eighth of the display height and the spacing adds one twentieth. For
    // a height of 480 that gives size 60 and spacing 84, so the four buttons get margins (84,42),
    // (0,42), (42,84) and (42,0).
    int size = activity.getResources().getDisplayMetrics().heightPixels / 8;
    killer.handleAction("showkeypad");
    killer.handleAction("showkeypad");
    idleFor(0);
    // The game view plus four buttons: the second showkeypad added nothing more.
    assertEquals(5, killer.rootLayout.getChildCount());
    int spacing = size + activity.getResources().getDisplayMetrics().heightPixels / 20;
    int[][] margins = {{spacing, spacing / 2}, {0, spacing / 2}, {spacing / 2, spacing},
        {spacing / 2, 0}};
    for (int i = 0; i < 4; i++) {
      FrameLayout.LayoutParams params =
          (FrameLayout.LayoutParams) killer.controls.buttons.get(i).getLayoutParams();
      assertEquals(size, params.width);
      assertEquals(margins[i][0], params.leftMargin);
      assertEquals(margins[i][1], params.bottomMargin);
    }
    killer.handleAction("hidekeypad");
    killer.handleAction("hidekeypad");
    idleFor(0);
    // Only the game view is left, and the second hide changed nothing.
    assertEquals(1, killer.rootLayout.getChildCount());
    // An unknown action still returns 1.
    assertEquals(1, killer.handleAction("dance"));
  }

  @Test public void exitGoesThroughALoadedInterstitial() {
    launch();
    idleFor(4100);
    assertTrue(killer.interstitialAd.isLoaded());
    killer.handleAction("exit");
    // A single task is not enough to finish: the activity is finishing only after idleFor(0) also
    // runs the ad's posted close.
    shadowOf(activity.getMainLooper()).runOneTask();
    assertFalse(activity.isFinishing());
    idleFor(0);
    assertTrue(activity.isFinishing());
  }

  @Test public void exitWithNoInterstitialFinishesAtOnce() {
    launch();
    // With no interstitial loaded before the preload, exit finishes as soon as the looper runs.
    killer.handleAction("exit");
    idleFor(0);
    assertTrue(activity.isFinishing());
  }

  @Test public void showInterstitialCachesOneAndShowsItOnceCached() {
    launch();
    killer.handleAction("showinterstitial");
    // The interstitial's cache callback is posted. Once it runs, the pending flag clears and the
    // ad is shown, which takes it off the cache.
    idleFor(0);
    assertFalse(killer.chartboostInterstitialPending);
    assertFalse(Chartboost.hasInterstitial("Default"));
  }

  @Test public void preferencesAreKeptPerNamespace() {
    launch();
    // A missing key, or a key saved under another namespace, reads back as "".
    assertEquals(1, killer.savePreference("scores", "best", "120"));
    assertEquals("120", killer.getPreference("scores", "best"));
    assertEquals("", killer.getPreference("other", "best"));
    assertEquals("", killer.getPreference("scores", "worst"));
  }

  @Test public void audioStartsForKnownFormatsAndNotifiesTheGame() {
    launch();
    killer.releaseAudio();
    // 24-bit samples and 3 channels are refused with 0, while 8-bit stereo at 11025 Hz with a
    // 64-byte buffer and 16-bit stereo at 44100 Hz both start with 1.
    assertEquals(0, killer.startAudio(22050, 1, 24, 4096));
    assertEquals(0, killer.startAudio(22050, 3, 16, 4096));
    assertEquals(1, killer.startAudio(11025, 2, 8, 64));
    assertEquals(1, killer.startAudio(44100, 2, 16, 4096));
    AudioTrack track = ReflectionHelpers.getField(killer.audio, "track");
    assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
    // As the platform delivers a position notification from the native track.
    int newPosition = ReflectionHelpers.getStaticField(AudioTrack.class, "NATIVE_EVENT_NEW_POS");
    // postEventFromNative posts the event to the track's handler, so the game's "c" call shows up
    // only after idleFor(0).
    ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
        ClassParameter.from(Object.class, new WeakReference<AudioTrack>(track)),
        ClassParameter.from(int.class, newPosition), ClassParameter.from(int.class, 0),
        ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
    idleFor(0);
    assertTrue(gameCalls().contains("c"));
    killer.releaseAudio();
    // releaseAudio stops the playing track.
    assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
  }

  /** A device that can't set up the native track, as for a rate that its output refuses. */
  @Implements(AudioTrack.class)
  public static class RefusedAudioTrack extends ShadowAudioTrack {
    /**
     * Returning AudioTrack.ERROR makes the platform constructor leave the track uninitialised,
     * whatever arguments it was given.
     */
    @Implementation @Override
    protected int native_setup(Object track, Object attributes, int[] sampleRate, int channelMask,
        int channelIndexMask, int audioFormat, int bufferSize, int mode, int[] sessionId,
        Parcel source, long nativeTrack, boolean offload, int encapsulationMode,
        Object tunerConfiguration, String opPackageName) {
      return AudioTrack.ERROR;
    }
  }

  /**
   * The shadow applies to this test only.
   */
  @Config(shadows = RefusedAudioTrack.class)
  @Test public void audioReportsATrackThatFailsToStart() {
    launch();
    assertEquals(0, killer.startAudio(22050, 1, 16, 4096));
    killer.releaseAudio();
    // Releasing after a failed start and then trying again still returns 0 without throwing.
    assertEquals(0, killer.startAudio(22050, 1, 16, 4096));
  }

  @Test public void drawRectWaitsForTheSurface() {
    launch();
    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(killer.gameView))
        .getFakeSurfaceHolder();
    // The game view registers itself as the holder's callback, and it refuses to draw until
    // surfaceCreated has been called.
    assertTrue(holder.getCallbacks().contains(killer.gameView));
    assertFalse(killer.gameView.drawRegion(0, 0, 10, 10));
    for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    // The view asks the holder for format 4 once the surface exists.
    assertEquals(4, holder.getRequestedFormat());
    // The bitmap is drawn once the holder hands out a canvas, which Robolectric's never does.
    killer.drawRect(0, 0, 10, 10);
  }
}
