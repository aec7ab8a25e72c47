/*
 * Robolectric tests of the Fullscreen activity, opened at position 1. Touches go through the decor
 * view. wait advances the paused main looper's clock so posted frames run. frame reads back the
 * resource id of the shown drawable.
 */
package com.jalretor.playrealguitarsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {
	private ActivityController<Fullscreen> controller;
	private Fullscreen activity;
	private ImageView picture;

	@Before
	public void open() {
		// the host's part: every sound can be played
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fullscreen.class)
				.putExtra("Play real guitar simulator", 1);
		controller = Robolectric.buildActivity(Fullscreen.class, intent).setup();
		activity = controller.get();
		picture = activity.findViewById(R.id.imgLogo);
	}

	@Test
	public void holdingPlaysTheSoundAndTheFrames() {
		assertEquals(IdContainer.animArr[1][0], frame());
		touch(MotionEvent.ACTION_DOWN);
		// The player is kept here because ACTION_UP clears the field, as checked further down.
		MediaPlayer mp = activity.mp;
		assertTrue(mp.isPlaying() && mp.isLooping());
		assertEquals(R.raw.two, shadowOf(mp).getSourceResId());
		// After one 100 ms step the second frame shows. Four more steps (500 ms in all) wrap the
		// index back to frame 0.
		wait(100);
		assertEquals(IdContainer.animArr[1][1], frame());
		wait(400);
		assertEquals(IdContainer.animArr[1][0], frame());

		touch(MotionEvent.ACTION_UP);
		assertNull(activity.mp);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		// After release, frame 0 staying put shows that the frame runnable was removed.
		wait(100);
		assertEquals(IdContainer.animArr[1][0], frame());
	}

	@Test
	public void closeStopsAllShowsTheInterstitialAndCloses() {
		touch(MotionEvent.ACTION_DOWN);
		MediaPlayer mp = activity.mp;
		activity.findViewById(R.id.imgButton).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		wait(100);
		assertEquals(IdContainer.animArr[1][0], frame());
		// show() logs once under "Ads", so exactly one entry means one interstitial was shown.
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWhileHoldingReleasesTheSound() {
		touch(MotionEvent.ACTION_DOWN);
		MediaPlayer mp = activity.mp;
		activity.onBackPressed();
		// The player must reach END once the back press and teardown have run.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void opensWithoutTheExtra() {
		Fullscreen bare = Robolectric.buildActivity(Fullscreen.class).setup().get();
		// Without the extra, no frames are set and the activity still stays open.
		assertNull(((ImageView) bare.findViewById(R.id.imgLogo)).getDrawable());
		assertFalse(bare.isFinishing());
	}

	/**
	 * A finger at the middle of the picture, given to the window as the screen would.
	 */
	private void touch(int action) {
		int[] at = new int[2];
		picture.getLocationInWindow(at);
		long time = SystemClock.uptimeMillis();
		// Sending the event to the decor view lets the window route it as a real touch. The
		// coordinates are the picture's centre in window terms.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, action,
				at[0] + picture.getWidth() / 2f, at[1] + picture.getHeight() / 2f, 0));
	}

	private void wait(int millis) {
		// idleFor moves the looper clock forward and runs every task that falls due, including
		// delayed ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private int frame() {
		// getCreatedFromResId gives the resource id the shown drawable was loaded from.
		return shadowOf(picture.getDrawable()).getCreatedFromResId();
	}
}
