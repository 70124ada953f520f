/*
 * Adapts a platform LocaleList to LocaleListInterface by forwarding each query to the wrapped
 * list. LocaleListCompat builds it from LocaleListApi.createLocaleList and delegates its own
 * equals, hashCode and toString to it.
 */
package app.bundle;

import android.os.LocaleList;

import java.util.Locale;

/** Implementation of the LocaleListInterface interface backed by a platform LocaleList. */

public final class LocaleListPlatformImpl implements LocaleListInterface {
    public final LocaleList mLocaleList;

    /**
     * The argument must be an android.os.LocaleList, or the cast throws ClassCastException.
     */
    public LocaleListPlatformImpl(Object localeList) {
        mLocaleList = (LocaleList) localeList;
    }

    @Override
    public Object unwrap() {
        return mLocaleList;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the wrapped list with the other implementation's unwrapped object, so two
        // wrappers around equal lists are equal.
        return mLocaleList.equals(((LocaleListInterface) other).unwrap());
    }

    @Override
    public Locale get(int index) {
        return mLocaleList.get(index);
    }

    @Override
    public int hashCode() {
        return mLocaleList.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return mLocaleList.isEmpty();
    }

    @Override
    public int size() {
        return mLocaleList.size();
    }

    @Override
    public String toString() {
        return mLocaleList.toString();
    }

    @Override
    public String getLanguageTags() {
        return mLocaleList.toLanguageTags();
    }
}
