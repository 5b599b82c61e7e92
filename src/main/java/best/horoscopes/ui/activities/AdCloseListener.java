/*
 * Ad listener for SignActivity that shows the activity's interstitial as soon as onAdLoaded fires.
 */
package best.horoscopes.ui.activities;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
	final SignActivity activity;

	AdCloseListener(SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		activity.interstitialAd.show();
	}
}
