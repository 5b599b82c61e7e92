/*
 * On a token refresh, clears the "sentTokenToServer" flag and starts RegistrationIntentService, so
 * the new token is registered and sent again.
 */
package best.horoscopes.services;

import android.content.Intent;
import android.preference.PreferenceManager;

public class InstanceIDListenerService extends com.google.android.gms.iid.InstanceIDListenerService {

	@Override
	public void onTokenRefresh() {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("sentTokenToServer", false).apply();
		startService(new Intent(this, RegistrationIntentService.class));
	}
}
