/*
 * Plays one guitar clip full screen: the position passed in the launching intent picks both the
 * audio clip and the frame animation. Holding a finger on the image loops the clip and runs the
 * animation, and lifting it stops both. Only one MediaPlayer is kept in mp at a time. playMusic,
 * stopPlaying, the close button and onDestroy each release it and reset the field to null, so they
 * can run in any order. An interstitial is requested in onCreate and shown only if it has loaded
 * before the close button is pressed; a banner is added in code and follows the activity
 * lifecycle.
 */
package com.jalretor.playrealguitarsimulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Fullscreen extends Activity {
	/**
	 * Extra key shared with MainActivity, which stores the gallery position under this same
	 * string; if the strings differ, intentCode falls back to defValue.
	 */
	private static final String ANIMATION_INTENT = "Play real guitar simulator";

	// ids for ads
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/2222222222";
	private static final String AD_UNIT_BANNER = "ca-app-pub-0000000000000000/1111111111";
	private InterstitialAd interstitialAd;
	private static final int defValue = -200;
	private AdView adView = null;
	private AnimationsContainer.FramesSequenceAnimation animationSeq;
	private int intentCode;
	MediaPlayer mp = null;
	long down = 0, before = 0, after = 0;
	int songPath = 0;
	Context context = null;
	private ImageView imageView = null;
	private ImageButton imageButton = null;
	private int DEF_DURATION = 300;

	private final int TOUCH_DIFFERENCE = 250;
	AnimationsContainer anim;

	private static final String TAG = "TAG";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives -200, which is outside every IdContainer array, so getAudioPath
		// returns -1 for it.
		intentCode = getIntent().getIntExtra(ANIMATION_INTENT, defValue);
		context = getApplicationContext();

		songPath = IdContainer.getAudioPath(intentCode);

		setContentView(R.layout.activity_fullscreen);
		imageButton = findViewById(R.id.imgButton);
		imageView = findViewById(R.id.imgLogo);

		anim = AnimationsContainer.getInstance();
		// The returned sequence is stored once here and reused by start and stop on every touch.
		this.animationSeq = anim.createGuitarAnim(imageView, intentCode);

		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The field is cleared too, so onDestroy does not touch the released player.
				if (mp != null) {
					mp.stop(); // stop music
					mp.release();
					mp = null;
				}
				// stop animation
				if (Fullscreen.this.animationSeq != null) {
					Fullscreen.this.animationSeq.stop();

				}
				// destroy ad
				if (adView != null) {
					adView.destroy();
				}

				// Shows the interstitial requested in onCreate only if it has finished loading;
				// otherwise the miss is just logged and the activity still closes.
				showInterstitial(null);

				// Finishing through onBackPressed leads to onDestroy, where stopPlaying finds mp
				// already null.
				onBackPressed();

			}
		});

		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int eventaction = event.getAction();

				// Hold to play: press starts looping audio and the animation, release or cancel
				// stops both.
				if (eventaction == MotionEvent.ACTION_DOWN) {
					down = System.currentTimeMillis();

					// playMusic first releases any earlier player, so repeated presses never leave
					// two players running at once.
					playMusic(true, true);
					animationSeq.start();

				} else if (eventaction == MotionEvent.ACTION_UP
						|| eventaction == MotionEvent.ACTION_CANCEL) {
					animationSeq.stop();
					stopPlaying();

				}

				return false;
			}
		});

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				String message = String.format("onAdFailedToLoad (%s)",
						getErrorReason(errorCode));
				Log.d(TAG, message);
				Toast.makeText(Fullscreen.this, message, Toast.LENGTH_SHORT)
						.show();
			}
		});
		// Loading starts now, so the ad has the whole playing session to arrive before the close
		// button asks for it.
		loadInterstitial(null);

		setAdMob();
	}

	public void loadInterstitial(View view) {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitial(View view) {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.d(TAG, "Interstitial ad was not ready to be shown.");
		}
	}

	private void setAdMob() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_BANNER);
		RelativeLayout rl = findViewById(R.id.full_rel);

		// add ad view to relative Layout
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp.addRule(RelativeLayout.ABOVE, R.id.imgLogo);
		this.adView.setLayoutParams(rlp);

		rl.addView(adView);

		// request ad
		this.adView.loadAd(new AdRequest.Builder().build());

	}

	private MediaPlayer createMediaPlayer() {

		// A fresh player is created on every press, because stopPlaying releases the previous one
		// and a released MediaPlayer cannot be started again.
		MediaPlayer med = MediaPlayer.create(Fullscreen.this,
				IdContainer.getAudioPath(intentCode));

		med.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// stop animation after music end
				if (animationSeq != null) {
					Fullscreen.this.animationSeq.stop();
				}

			}
		});

		return med;
	}

	/**
	 * start and loop let a caller create a player without starting it, or let it stop at the end
	 * of the clip; the touch handler passes true for both.
	 */
	private void playMusic(boolean start, boolean loop) {
		stopPlaying();
		mp = createMediaPlayer();

		mp.setLooping(loop);
		if (start) {
			mp.start();
		}

	}

	private void stopPlaying() {
		if (mp != null) {
			// stop is called only while playing, while release runs in any state; nulling mp
			// afterwards turns later calls into no-ops.
			if (mp.isPlaying()) {
				mp.stop(); // stop music
			}

			mp.release();
			mp = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The back key skips the close button, so free the player and the banner here too.
		stopPlaying();
		if (adView != null) {
			this.adView.destroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null) {
			this.adView.resume();
		}

	}

	@Override
	public void onPause() {
		if (adView != null) {
			this.adView.pause();
		}
		super.onPause();
	}

	/**
	 * Maps four AdRequest codes to text, and any other code gives an empty string. For example,
	 * NO_FILL produces "onAdFailedToLoad (No fill)", and an unknown code produces
	 * "onAdFailedToLoad ()".
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;

		}
		return errorReason;
	}

}
