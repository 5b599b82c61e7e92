/*
 * Stateless helpers used across the app, apart from one shared Random; the image download blocks
 * on the network.
 */
package best.horoscopes.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import best.horoscopes.f.ResourceUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

public class Utils {

    /**
     * One generator shared by all callers, so repeated calls don't each seed a new one.
     */
    private static final Random random = new Random();

    public static long currentTimeSeconds() {
        // Integer division drops the milliseconds: 12999 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Downloads and decodes an image; null when it can't be had.
     */
    public static Bitmap loadBitmap(String url) {
        try {
            // Runs on the caller's thread, and Android refuses network access on the main thread,
            // so callers belong off it.
            InputStream in = new URL(url).openStream();
            try {
                // decodeStream returns null for data it can't decode, so null also covers a reply
                // that is not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // nextInt(n) gives 0 to n-1, so randomInt(1, 6) is 1 + nextInt(6), from 1 to 6; a max
        // below min makes n non-positive, and nextInt then throws.
        return min + random.nextInt(max - min + 1);
    }

    public static int getResourceId(Context context, String name) {
        return ResourceUtils.getStringId(context, name);
    }

    /**
     * Lower case, with each run of characters other than letters and digits made one '-'.
     */
    public static String toSlug(String text) {
        // "Daily Horoscope!" gives "daily-horoscope-": a trailing run also becomes '-' and is not
        // trimmed.
        return text.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", "-");
    }
}
