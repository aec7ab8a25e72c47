/*
 * Shows the guitar previews in a horizontal Gallery and opens Fullscreen for the tapped one,
 * passing its position as an intent extra. Preview images come through Universal Image Loader from
 * drawable resources, with caching and placeholders set once in onCreate. On each tap an AsyncTask
 * prepares an interstitial request and starts the load in onPostExecute. When Fullscreen returns
 * under ANIMATION_CODE, the interstitial is shown if it has loaded. A banner ad is added to the
 * layout in code and is paused, resumed and destroyed with the activity.
 */
package com.jalretor.playrealguitarsimulator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainActivity extends Activity {
	private static final String PUBLISHER_ID = "pub-0000000000000000";
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

	/**
	 * Must equal the key Fullscreen reads, or every launch opens with Fullscreen's default
	 * position.
	 */
	private static final String ANIMATION_INTENT = "Play real guitar simulator";
	/**
	 * Checked in onActivityResult, so only returns from Fullscreen trigger the interstitial.
	 */
	private static final int ANIMATION_CODE = 1;
	private Gallery gallery = null;
	private AdView adView = null;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	private InterstitialAd interstitial;
	private String appDirectory;

	private static final String TAG = "TAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_gallery);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this
				.getApplicationContext()));

		// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory for the
		// previews; EXIF orientation is applied when decoding.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		gallery = findViewById(R.id.gallery);

		gallery.setAdapter(new ImageGalleryAdapter());
		gallery.setSpacing(120);
		// With three previews, 3 / 2 = 1, so the gallery opens centred on the second item.
		gallery.setSelection(IdContainer.previewArr.length / 2);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				startFullscreenActivity(position);
			}
		});

		setAdMob();

	}

	private void startFullscreenActivity(int position) {
		Intent intent = new Intent(MainActivity.this, Fullscreen.class);

		intent.putExtra(ANIMATION_INTENT, position);
		// The interstitial request is started after launching, so the ad can load while the user
		// plays.
		startActivityForResult(intent, ANIMATION_CODE);
		cacheInterstitials();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ANIMATION_CODE) {
			showInterstitials();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A new request is made when no ad exists or the last one has not loaded; a loaded ad is kept
	 * for the next return.
	 */
	private void cacheInterstitials() {
		if (interstitial == null) {
			new AdmobInterstitialsTask().execute();
		} else if (!interstitial.isLoaded()) {
			new AdmobInterstitialsTask().execute();
		}
	}

	private void showInterstitials() {
		Log.d(TAG, "showInterstitials");
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			Log.d(TAG, "not loaded yet");

		}
	}

	private void setAdMob() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		RelativeLayout rl = findViewById(R.id.rel_lay);

		// add ad view to relative Layout
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Unlike the fullscreen banner, this one is only pinned to the bottom centre.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.adView.setLayoutParams(rlp);

		rl.addView(adView);

		// request ad
		this.adView.loadAd(new AdRequest.Builder().build());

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

	@Override
	public void onDestroy() {
		if (adView != null) {
			this.adView.destroy();
		}
		super.onDestroy();
	}

	private class ImageGalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return IdContainer.getPreviewSize();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = (ImageView) getLayoutInflater().inflate(
						R.layout.item_gallery_image, parent, false);
			}

			String imageUrl = "drawable://" + IdContainer.getPreviewDrawable(position);

			imageLoader.displayImage(imageUrl, imageView, options);

			return imageView;
		}
	}

	private class AdmobInterstitialsTask extends
			AsyncTask<Void, Void, AdRequest> {

		/**
		 * Only the ad object and the request are built here; onPostExecute, on the main thread,
		 * starts the load.
		 */
		@Override
		protected AdRequest doInBackground(Void... arg0) {

			Log.d(TAG, "cacheInterstitials");
			interstitial = new InterstitialAd(MainActivity.this);
			interstitial.setAdUnitId(getString(R.string.interstitials_id));
			return new AdRequest.Builder().build();
		}

		@Override
		protected void onPostExecute(AdRequest result) {
			if (result != null) {
				// We then call load ad on our interstitials object
				interstitial.loadAd(result);
				// The listener only logs, so a failed load just leaves isLoaded false until the
				// next tap retries it.
				interstitial.setAdListener(adListener);
			}
		}

	}

	/**
	 * Field initializers run at construction, so adListener is set before any task can reach
	 * onPostExecute.
	 */
	private AdListener adListener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			// Called when an ad request failed.
			Log.d(TAG, "onAdFailedToLoad, code = " + errorCode);
		}

		@Override
		public void onAdLoaded() {
			// Called when an ad is received.
			Log.d(TAG, "onAdLoaded");
		}
	};

}
