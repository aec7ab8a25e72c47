/*
 * Plays frame-by-frame animations on an ImageView using the frame arrays from IdContainer.
 * createGuitarAnim looks up the frames for a position and builds a FramesSequenceAnimation, which
 * shows frame 0 at once. After start, a runnable on the main looper shows the next frame every 100
 * ms and posts itself again until stop removes it. The single container is made on the first
 * getInstance call.
 */
package com.jalretor.playrealguitarsimulator;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Makes the frame animations of IdContainer.animArr, played on an ImageView one frame at a time.
 */
public class AnimationsContainer {
	/**
	 * Delay in milliseconds between frames, so n frames loop once every n × 100 ms.
	 */
	private static final int FRAME_DURATION = 100;
	private static AnimationsContainer instance;

	public static AnimationsContainer getInstance() {
		if (instance == null) {
			instance = new AnimationsContainer();
		}
		return instance;
	}

	/**
	 * Shows the first frame at once; null where IdContainer has no frames for the position.
	 */
	public FramesSequenceAnimation createGuitarAnim(ImageView imageView, int position) {
		int[] frames = IdContainer.getAnimArr(position);
		return frames == null ? null : new FramesSequenceAnimation(imageView, frames);
	}

	public class FramesSequenceAnimation {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final ImageView imageView;
		private final int[] frames;
		private int index = 0;
		private boolean running = false;
		private OnAnimationStoppedListener onAnimationStoppedListener;

		private final Runnable nextFrame = new Runnable() {
			@Override
			public void run() {
				// The index wraps around, so with 3 frames it goes 0, 1, 2, 0. stop never resets
				// it, so a restart continues from the last frame shown.
				index = (index + 1) % frames.length;
				imageView.setImageResource(frames[index]);
				// The runnable posts itself again, so only stop's removeCallbacks ends the loop.
				handler.postDelayed(this, FRAME_DURATION);
			}
		};

		private FramesSequenceAnimation(ImageView imageView, int[] frames) {
			this.imageView = imageView;
			this.frames = frames;
			// Needs a non-empty array; an empty one throws here.
			imageView.setImageResource(frames[0]);
		}

		public void setOnAnimationStoppedListener(OnAnimationStoppedListener listener) {
			onAnimationStoppedListener = listener;
		}

		public void start() {
			// Without this guard a second start would post a second runnable and double the frame
			// rate.
			if (!running) {
				running = true;
				handler.postDelayed(nextFrame, FRAME_DURATION);
			}
		}

		public void stop() {
			// Callbacks are removed even when not running, but the listener is told only when the
			// animation goes from running to stopped.
			handler.removeCallbacks(nextFrame);
			if (running) {
				running = false;
				if (onAnimationStoppedListener != null) {
					onAnimationStoppedListener.AnimationStopped();
				}
			}
		}
	}
}
