/*
 * Callback type whose single method, AnimationStopped, takes no arguments.
 */
package com.jalretor.playrealguitarsimulator;

public interface OnAnimationStoppedListener {
	void AnimationStopped();
}
