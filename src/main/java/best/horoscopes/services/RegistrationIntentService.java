/*
 * Fetches the GCM registration token on the IntentService worker thread and subscribes it to each
 * topic in TOPICS. It then sends the token to the server through TokenSender unless the
 * "sentTokenToServer" preference says it already went. The service is its own ResponseCallback:
 * onResponse sets that flag to true only when the reply parses as JSON with status "ok". A failure
 * during fetch or subscribe resets the flag to false. A local "registrationComplete" broadcast
 * follows either way.
 */
package best.horoscopes.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import best.horoscopes.R;
import best.horoscopes.e.a.Response;
import best.horoscopes.e.a.ResponseCallback;
import best.horoscopes.network.TokenSender;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import org.json.JSONObject;

public class RegistrationIntentService extends IntentService implements ResponseCallback {

	/**
	 * Each name becomes a "/topics/<name>" subscription for the token.
	 */
	private static final String TOPICS[] = {"global"};

	public RegistrationIntentService() {
		super("RegIntentService");
	}

	private void sendTokenToServer(String token) {
		TokenSender.getInstance().sendToken(this, token);
	}

	private void subscribeTopics(String token) throws IOException {
		for (String topic : TOPICS) {
			GcmPubSub pubSub = GcmPubSub.getInstance(this);
			pubSub.subscribe(token, "/topics/" + topic, null);
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * An error reply, a non-"ok" status or unparsable JSON leaves the flag as it was, so a flag
	 * still false makes the next onHandleIntent send the token again.
	 */
	@Override
	public void onResponse(Response response) {
		if (!response.hasError()) {
			try {
				JSONObject jsonResult = new JSONObject(response.getResult().toString());
				String status = jsonResult.getString("status");
				if (status.equals("ok")) {
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
					sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
					Log.d("RegIntentService", "Set SENT_TOKEN_TO_SERVER=true");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * This is called asynchronously when a startService(Intent) call is made.
	 * The intent will be delivered in a handler thread.
	 *
	 * @param intent An intent passed from the startService() call
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			// String literals are interned, so every block that synchronizes on "RegIntentService"
			// shares this one lock.
			synchronized ("RegIntentService") {
				InstanceID instanceID = InstanceID.getInstance(this);
				String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);

				Log.i("RegIntentService", "GCM Registration Token received");

				subscribeTopics(token);

				// Defaults to false, so the token is sent whenever the flag was never written.
				boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
				if (!sentToken) {
					sendTokenToServer(token);
				}
			}
		} catch (Exception ex) {
			Log.d("RegIntentService", "Failed to complete token refresh", ex);
			// Clearing the flag makes the next registration send the token again.
			sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
		}

		// Sent on both the success and the failure path, so this broadcast alone does not tell
		// receivers which one happened.
		Intent registrationComplete = new Intent("registrationComplete");
		LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
	}
}
