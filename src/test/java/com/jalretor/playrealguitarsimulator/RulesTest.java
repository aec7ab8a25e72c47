/*
 * Checks the out-of-range answers of the IdContainer lookups, and that only a running animation
 * tells its stop listener.
 */
package com.jalretor.playrealguitarsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void lookupsAnswerOutOfRangeAsTheirCodeSays() {
		// -1 and getPreviewSize() lie just outside each end of the valid positions.
		for (int position : new int[] { -1, IdContainer.getPreviewSize() }) {
			assertNull(IdContainer.getAnimArr(position));
			assertEquals(IdContainer.ERROR_CODE, IdContainer.getAnimation(position));
			assertEquals(-1, IdContainer.getPreviewDrawable(position));
			assertEquals(-1, IdContainer.getAudioPath(position));
		}
	}

	@Test
	public void stopTellsTheListenerOfARunningAnimation() {
		AnimationsContainer.FramesSequenceAnimation animation = AnimationsContainer.getInstance()
				.createGuitarAnim(new ImageView(RuntimeEnvironment.getApplication()), 0);
		int[] stops = { 0 };
		animation.setOnAnimationStoppedListener(() -> stops[0]++);
		// A stop before start does not call the listener. Only the stop after start counts, so the
		// total is 1.
		animation.stop();
		animation.start();
		animation.stop();
		assertEquals(1, stops[0]);
	}
}
