package app.bundle;

import android.os.LocaleList;

import app.text.IcuLocales;

import java.util.Locale;

/**
 * Helper for accessing features in {@link android.os.LocaleList} in a backwards compatible
 * fashion.
 */

public final class LocaleListCompat {
    // Static members
    public static final LocaleListCompat sEmptyLocaleList =
            new LocaleListCompat(new LocaleListPlatformImpl(LocaleListApi.createLocaleList()));

    /**
     * Every equals, hashCode and toString call delegates to this wrapper.
     */
    public final LocaleListInterface mImpl;

    /**
     * Construct a LocaleListCompat instance wrapping a LocaleListPlatformImpl.
     * @param locales The instance of LocaleListPlatformImpl to be wrapped.
     */
    public LocaleListCompat(LocaleListPlatformImpl locales) {
        mImpl = locales;
    }

    /**
     * Creates a locale list from a comma-separated list of language tags.
     *
     * @param languageTags a comma-separated list of IETF BCP 47 language tags.
     * @return The locale list for the given tags, or the empty locale list if
     *     {@code languageTags} is null or empty.
     */
    public static LocaleListCompat forLanguageTags(String languageTags) {
        if (languageTags == null || languageTags.isEmpty()) {
            // null and "" both return the same shared empty instance.
            return sEmptyLocaleList;
        }
        // A limit of -1 keeps trailing empty entries, so "en,fr," yields three tags. Tags are not
        // trimmed, so " fr" is passed through with its space.
        final String[] tags = languageTags.split(",", -1);
        final Locale[] localeArray = new Locale[tags.length];
        for (int i = 0; i < localeArray.length; i++) {
            localeArray[i] = LocaleHelper.forLanguageTag(tags[i]);
        }
        return new LocaleListCompat(new LocaleListPlatformImpl(LocaleListCompat.LocaleListApi.createLocaleList(localeArray)));
    }

    /**
     * Compare this LocaleList instance with the localeList specified for equivalence.
     *
     * @param other The localeList for which to check equivalence.
     * @return {@code true} if the localeList is equivalent, {@code false} otherwise.
     *
     */
    @Override public boolean equals(Object other) {
        // Two compats are equal only when their wrapped platform lists are equal.
        return other instanceof LocaleListCompat && mImpl.equals(((LocaleListCompat) other).mImpl);
    }

    /**
     * Return the hash code for this LocaleList instance.
     *
     * @return Hash code for this LocaleList instance.
     */
    @Override public int hashCode() {
        return mImpl.hashCode();
    }

    /**
     * Return the string form of the wrapped locale list.
     *
     * @return The string form of the wrapped locale list.
     */
    @Override public String toString() {
        return mImpl.toString();
    }

    /**
     * Helper class for creating wrappers of the LocaleList class.
     */
    public static final class LocaleListApi {
        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        /**
         * The platform constructor rejects null or duplicate locales, so forLanguageTags("en,en")
         * throws.
         */
        public static LocaleList createLocaleList(Locale... locale) {
            return new LocaleList(locale);
        }
    }

    public static final class LocaleHelper {

        public static final Locale[] pseudoLocales =
                {new Locale("en", "XA"), new Locale("ar", "XB")};

        public static boolean isSameLanguage(Locale a, Locale b) {
            // Identical locales always match, including pseudolocales.
            if (a.equals(b)) {  // quick check
                return true;
            }
            // if language differs, no match
            String language = a.getLanguage();
            if (!language.equals(b.getLanguage())) {
                return false;
            }
            // if a is a pseudolocale, we already know it's not equal to b, so no match
            for (Locale pseudoLocale : pseudoLocales) {
                if (a.equals(pseudoLocale)) {
                    return false;
                }
            }
            // if b is a pseudolocale, we know it's not equal to a, so no match
            for (Locale pseudoLocale : pseudoLocales) {
                if (b.equals(pseudoLocale)) {
                    return false;
                }
            }
            // otherwise, compare actual script from maximized locale, or country if no script
            String script = IcuLocales.getScript(IcuLocales.addLikelySubtags(IcuLocales.forLocale(a)));
            // The script comes from the maximized form of a. When a has no script, countries
            // decide the match. A locale a without a country matches b with any country.
            if (script.isEmpty()) {
                String a1 = a.getCountry();
                return a1.isEmpty() || a1.equals(b.getCountry());
            } else {
                return script.equals(IcuLocales.getScript(IcuLocales.addLikelySubtags(IcuLocales.forLocale(b))));
            }
        }

        public static Locale forLanguageTag(String str) {
            return Locale.forLanguageTag(str);
        }
    }
}
