/*
 * Receives push messages through the GCM listener base class and posts a system notification for
 * messages whose "type" is "appadv". onMessageReceived reads type, title, text, url and image_url
 * from the data bundle and passes the last four to showNotification. showNotification builds a
 * view intent on the url with referrer tracking parameters appended, loads the image as the large
 * icon, and posts the notification with the default notification sound.
 */
package best.horoscopes.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import best.horoscopes.R;
import best.horoscopes.utils.Utils;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

	private void showNotification(String title, String text, String url, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The tracking parameters are joined with "&", so they read as extra query parameters only
		// when url already has a "?" part, e.g.
		// "...?id=x&referrer=utm_source=<package>&utm_campaign=notification".
		String trackedUrl = url + "&referrer=utm_source=" + getApplicationContext().getPackageName() + "&utm_campaign=" +
				"notification";
		Log.d("MyGcmListenerService", "trackedUrl: " + trackedUrl);
		intent.setData(Uri.parse(trackedUrl));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With request code 1 and FLAG_ONE_SHOT, the pending intent can be sent only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_ONE_SHOT);
		Bitmap bitmap = Utils.loadBitmap(imageUrl);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_mail)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent)
				.setLargeIcon(bitmap);
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A random id from 1 to 9999 keeps most notifications as separate entries; two equal draws
		// replace the earlier one.
		notificationManager.notify(Utils.randomInt(1, 9999), notificationBuilder.build());
	}

	/**
	 * Called when message is received.
	 *
	 * @param from SenderID of the sender.
	 * @param data Data bundle containing message data as key/value pairs.
	 *             For Set of keys use data.keySet().
	 */
	@Override
	public void onMessageReceived(String from, Bundle data) {
		String type = data.getString("type");
		String title = data.getString("title");
		String text = data.getString("text");
		String url = data.getString("url");
		String imageUrl = data.getString("image_url");
		Log.d("MyGcmListenerService", "From: " + from);
		Log.d("MyGcmListenerService", "Type: " + type);
		Log.d("MyGcmListenerService", "Title: " + title);

		// Messages with no type are ignored, and any type other than "appadv" falls through the
		// switch with no effect.
		if (type == null)
			return;

		switch (type) {
			case "appadv":
				showNotification(title, text, url, imageUrl);
				break;
		}
	}
}
