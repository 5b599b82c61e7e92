/*
 * Detail screen for one horoscope, received as the serializable "Row" extra from
 * GridItemClickListener. It shows the text, builds the title from the string resources
 * "zodiac_<sign>" and "period_<sign>", and reports a screen view named after the category note and
 * the sign. It also loads a banner and an interstitial, which AdCloseListener shows once loaded.
 * The hardware back key is consumed, so only the on-screen back button or the action bar home icon
 * closes the screen.
 */
package best.horoscopes.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import best.horoscopes.BestHoroscopes;
import best.horoscopes.R;
import best.horoscopes.e.Horoscope;
import best.horoscopes.utils.Utils;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;

public class SignActivity extends SherlockActivity {

	private final String TAG = "SignActivity";
	private String className;
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_description);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		className = getClass().getSimpleName();
		TextView signTitle = (TextView) findViewById(R.id.sign_title);
		TextView text = (TextView) findViewById(R.id.text);
		Button back = (Button) findViewById(R.id.back);
		Intent i = getIntent();
		Horoscope row = (Horoscope) i.getSerializableExtra("Row");
		// Without the extra, the views keep their layout text and no screen view is sent.
		if (row != null) {
			text.setText(row.getText());
			// The sign name is used as a resource-name suffix, so each sign needs both string
			// resources to exist.
			String sign = getString(Utils.getResourceId(this, "zodiac_" + row.getSignName()));
			String period = getString(Utils.getResourceId(this, "period_" + row.getSignName()));
			signTitle.setText(sign + " (" + period + ")");
			BestHoroscopes.getTracker().setScreenName(className + '/' + Utils.toSlug(row.getNote()) + '/' + Utils.toSlug(row.getSignName()));
			BestHoroscopes.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
		}
		text.setMovementMethod(new ScrollingMovementMethod());
		back.setOnClickListener(new BackClickListener(this));

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdCloseListener(this));
		AdView adView = (AdView) findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it never finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
