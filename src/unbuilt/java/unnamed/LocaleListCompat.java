/*
 * Immutable wrapper around a platform locale list. forLanguageTags builds one from a
 * comma-separated string of language tags, and a null or empty string returns the shared EMPTY
 * instance. equals compares the wrapped list, and hashCode and toString use its inner LocaleList.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    public static final LocaleListCompat EMPTY;
    public final PlatformLocaleList list;

    static {
         // EMPTY is built once, wrapping a LocaleList with no locales.
         Locale[] locales = new Locale[0];
         LocaleList localeList = new LocaleList(locales);
         EMPTY = new LocaleListCompat(new PlatformLocaleList(localeList));
    }


    public LocaleListCompat(PlatformLocaleList list) {
        this.list = list;
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (other instanceof LocaleListCompat){
            final PlatformLocaleList o = ((LocaleListCompat) other).list;
            return this.list.equals(o);
        }
        return false;
    }


    @Override
    public final int hashCode() {
        return this.list.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.list.localeList.toString();
    }

    public static LocaleListCompat forLanguageTags(String tags) {
        if (tags != null && !tags.isEmpty()) {
            // The limit -1 keeps trailing empty parts, so "en," gives two entries; the parts are
            // not trimmed.
            String[] parts = tags.split(",", -1);
            int count = parts.length;
            Locale[] locales = new Locale[count];


            for(int i = 0; i < count; ++i) {
                // Each part is parsed on its own; the resulting array keeps the order of the input
                // string.
                locales[i] = Locale.forLanguageTag(parts[i]);
            }

            LocaleList localeList = new LocaleList(locales);
            return new LocaleListCompat(new PlatformLocaleList(localeList));
        }
        return EMPTY;
    }
}
