/*
 * Click listener for SignActivity's back button; finishing the activity returns to whichever
 * screen launched it.
 */
package best.horoscopes.ui.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SignActivity activity;

	BackClickListener(SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
