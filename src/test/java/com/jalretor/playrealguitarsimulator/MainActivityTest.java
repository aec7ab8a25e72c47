/*
 * Robolectric tests of MainActivity's gallery of previews. They check that each preview is shown
 * through the image loader, that a tap starts Fullscreen with the tapped position, and that coming
 * back shows the interstitial. tapSelectedPreview sends a real down/up pair to the selected view
 * and returns the intent it started.
 */
package com.jalretor.playrealguitarsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private MainActivity activity;
	private Gallery gallery;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		gallery = activity.findViewById(R.id.gallery);
	}

	@Test
	public void showsThePreviewsThroughTheImageLoader() throws Exception {
		assertEquals(IdContainer.previewArr.length, gallery.getCount());
		// The gallery opens with the second preview selected, so the taps below land on position
		// 1.
		assertEquals(1, gallery.getSelectedItemPosition());
		for (int position = 0; position < gallery.getCount(); position++) {
			ImageView imageView = (ImageView) gallery.getAdapter().getView(position, null, gallery);
			// Blocks until the loader has set the image; otherwise the drawable may still be
			// empty.
			Launch.awaitImage(imageView);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The reference is decoded as RGB_565, and the shown bitmap must match its centre
			// pixel. A loader decoding at another colour depth could fail this check.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap preview = BitmapFactory.decodeResource(activity.getResources(),
					IdContainer.previewArr[position], options);
			Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			// Only the centre pixel is compared. It is taken from the reference's size, so the
			// shown bitmap must be at least that large.
			int x = preview.getWidth() / 2, y = preview.getHeight() / 2;
			assertEquals(preview.getPixel(x, y), shown.getPixel(x, y));
		}
		RelativeLayout relLay = activity.findViewById(R.id.rel_lay);
		// The banner must be the last child of rel_lay.
		assertTrue(relLay.getChildAt(relLay.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void tapOpensFullscreenWithThePosition() {
		Intent intent = tapSelectedPreview();
		assertEquals(Fullscreen.class.getName(), intent.getComponent().getClassName());
		// The default of -1 makes a missing extra fail instead of passing as 0.
		assertEquals(1, intent.getIntExtra("Play real guitar simulator", -1));
	}

	@Test
	public void returnFromFullscreenShowsTheInterstitial() {
		// Background tasks queue on a paused executor. runAll runs them, and idling the looper
		// then delivers their results before the return is simulated.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		Intent intent = tapSelectedPreview();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// Acts as Fullscreen returning RESULT_CANCELED, which must log one "Ads" entry from
		// show().
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
	}

	/**
	 * A tap on the middle preview, as a finger gives it; answers the intent that it started.
	 */
	private Intent tapSelectedPreview() {
		View preview = gallery.getSelectedView();
		// getLeft and getTop are relative to the gallery, matching the coordinates the gallery
		// receives.
		float x = preview.getLeft() + preview.getWidth() / 2f;
		float y = preview.getTop() + preview.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at the same point 50 ms apart count as a tap. Idling then runs the click the
		// gallery posts, which starts the activity.
		gallery.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
