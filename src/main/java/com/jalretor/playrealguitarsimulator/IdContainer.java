/*
 * Holds the resource ids for each guitar in parallel arrays indexed by gallery position 0 to 2.
 * Its bounds-checked getters return a sentinel instead of throwing for any other position.
 */
package com.jalretor.playrealguitarsimulator;

public class IdContainer {
	public static final int ERROR_CODE = -999;

	public static final int[] audioPaths = { R.raw.one, R.raw.two, R.raw.three };

	public static final int[] previewArr = { R.drawable.previewone,
			R.drawable.previewtwo, R.drawable.previewthree };

	/**
	 * Rows differ in length (7, 5 and 7 frames), so callers must use each row's own length.
	 */
	public static final int[][] animArr = {
			{ R.drawable.one00, R.drawable.one01, R.drawable.one02,
					R.drawable.one03, R.drawable.one04, R.drawable.one05,
					R.drawable.one06 },
			{ R.drawable.two00, R.drawable.two01, R.drawable.two02,
					R.drawable.two03, R.drawable.two04, },
			{ R.drawable.three00, R.drawable.three01, R.drawable.three02,
					R.drawable.three03, R.drawable.three04, R.drawable.three05,
					R.drawable.three06 } };

	public static final int[] animIds = { R.anim.one, R.anim.two, R.anim.three };

	public static final int getPreviewSize() {
		return previewArr.length;
	}

	public static int[] getAnimArr(int pos) {
		return pos >= 0 && pos < animArr.length ? animArr[pos] : null;

	}

	public static final int getAnimation(int pos) {
		return pos >= 0 && pos < animIds.length ? animIds[pos] : ERROR_CODE;
	}

	public static final int getPreviewDrawable(int pos) {
		return pos >= 0 && pos < previewArr.length ? previewArr[pos] : -1;
	}

	/**
	 * Out-of-range positions give -1 rather than ERROR_CODE; for example, getAudioPath(3) and
	 * getAudioPath(-200) both return -1.
	 */
	public static final int getAudioPath(int pos) {
		return pos >= 0 && pos < audioPaths.length ? audioPaths[pos] : -1;
	}
}
