package best.horoscopes.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

/**
 * Handles language switching.
 */
public class LocaleManager {

    /**
     * Used only as the log tag.
     */
    private String tag = "Language";
    private final SharedPreferences prefs; // saved language
    private String prefKey = "language";

    /**
     * The chosen language is kept under "language" in the private "general" preferences file.
     */
    public LocaleManager(Context context) {
        prefs = context.getSharedPreferences("general", Context.MODE_PRIVATE);
    }

    // apply the saved language to the app resources
    public static void applyStoredLocale(Context context) {
        LocaleManager m = new LocaleManager(context);
        Log.d(m.tag, "changeLocale()");
        String lang = m.getSavedLocale();
        if (lang != null) setLocale(context, lang);
    }

    // change app locale to needed (e.g. "en" becomes English ...)
    public static void setLocale(Context context, String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    // get the language from shared preferences
    public String getSavedLocale() {
        String str = prefs.getString(prefKey, null);
        Log.d(tag, "readLocale(): " + str);
        return str;
    }

    // save language code as String (e.g. "en", "ru", etc.)
    public void saveLocale(CharSequence lang) {
        Log.d(tag, "saveLocale(): " + lang);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefKey, String.valueOf(lang));
        editor.commit();
    }

}
