/*
 * Builds ad objects for the given context: banners and interstitials from both Google Mobile Ads
 * and Facebook Audience Network. Each public method creates the ad, takes its unit id from string
 * resources, starts loading it and returns it at once, leaving callers to attach or show it.
 */
package pririrel.saver.storysaver.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import pririrel.saver.storysaver.R;

public class AdFactory {

	private final Context context;

	public AdFactory(Context context) {
		this.context = context;
	}

	/**
	 * A fresh default request with no targeting, used by both Google ad types.
	 */
	private AdRequest buildAdRequest() {
		return new AdRequest.Builder().build();
	}

	/**
	 * Sizes an anchored adaptive banner to the full screen width in the current orientation.
	 */
	private com.google.android.gms.ads.AdSize createAdSize() {
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = null;
		if (wm != null) {
			display = wm.getDefaultDisplay();
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		if (display != null) {
			display.getMetrics(displayMetrics);
		}
		float widthPixels = displayMetrics.widthPixels;
		float density = displayMetrics.density;

		// Screen width in dp
		int adWidth = (int) (widthPixels / density);
		// The dp width is truncated, for example 1080 px at density 2.75 gives 392.
		return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.context, adWidth);
	}

	public com.google.android.gms.ads.AdView createBannerAd() {
		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
		adView.setAdUnitId(context.getString(R.string.ad_manager_banner));
		// The Google SDK needs both the unit id and the size set before loadAd is called.
		adView.setAdSize(createAdSize());
		adView.loadAd(buildAdRequest());
		return adView;
	}

	public AdView createFacebookBannerAd() {
		AdView adView = new AdView(context, context.getString(R.string.facebook_banner_id),
				AdSize.BANNER_HEIGHT_50);
		adView.loadAd();
		return adView;
	}

	public InterstitialAd createFacebookInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(context, context.getString(R.string.facebook_full_page_id));
		interstitialAd.loadAd();
		return interstitialAd;
	}

	public com.google.android.gms.ads.InterstitialAd createInterstitialAd() {
		com.google.android.gms.ads.InterstitialAd adManagerNative = new com.google.android.gms.ads.InterstitialAd(context);
		adManagerNative.setAdUnitId(context.getString(R.string.ad_manager_native));
		adManagerNative.loadAd(buildAdRequest());
		return adManagerNative;
	}
}
