/*
 * Supported language codes and their display names at matching indexes, named in the device's
 * current default language.
 */
package best.horoscopes.e;

import java.util.Locale;

public class LocaleNames {

    public static final CharSequence[] languages = {"ru", "en"};

    public static String[] getDisplayNames() {
        return new String[] {
                new Locale((String)languages[0]).getDisplayName(), // ru
                new Locale((String)languages[1]).getDisplayName(), // en
        };
    }
}
