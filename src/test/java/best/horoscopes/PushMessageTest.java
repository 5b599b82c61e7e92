/*
 * Delivers push messages to GcmListenerService under Robolectric and checks the notifications it
 * posts. An app advert becomes one notification with a title, text, a large icon and a click
 * target carrying tracking parameters, while other or missing types post nothing.
 */
package best.horoscopes;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import best.horoscopes.services.GcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static best.horoscopes.Host.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private List<Notification> receive(String type) {
        // The image URL is a local file URI, so the large icon loads without a network; the
        // message comes from the global topic.
        Intent message = new Intent().putExtra("from", "/topics/global").putExtra("type", type)
                .putExtra("title", "New app").putExtra("text", "Try it").putExtra("url", "https://example.com/app?id=1")
                .putExtra("image_url", new File("src/main/res/drawable/ic_mail.png").toURI().toString());
        // create and then startCommand deliver the message the way Android starts the service with
        // it.
        Robolectric.buildService(GcmListenerService.class, message).create().startCommand(0, 1);
        // Lists every notification posted so far in this test, not only those from this message.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void appAdvertShowsANotificationThatOpensTheTrackedUrl() {
        List<Notification> shown = receive("appadv");
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New app", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try it", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getLargeIcon());
        // The click target is the advert's URL with "&referrer=" and utm parameters added to its
        // existing query.
        assertEquals("https://example.com/app?id=1&referrer=utm_source=best.horoscopes&utm_campaign=notification",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void otherOrMissingTypesShowNothing() {
        // Together, both calls must leave the notification list empty.
        assertTrue(receive("news").isEmpty());
        assertTrue(receive(null).isEmpty());
    }
}
