/*
 * One Comparator class that serves four unrelated orderings, chosen by the id fixed at
 * construction. compare casts both arguments to the type that id expects, so an instance must only
 * be used on collections of that type.
 */
package app.tasks;

import ai.geemee.sdk.code.u2bbu2bcu2bfu2c9;

import android.app.usage.UsageStats;

import java.io.File;
import java.util.Comparator;

import na.f0_2;

public final class ComparatorDispatch implements Comparator {
    public final int id;

    public ComparatorDispatch(int i) {
        this.id = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                return u2bbu2bcu2bfu2c9.ʼ((UsageStats) obj, (UsageStats) obj2);
            case 1:
                byte[] first = (byte[]) obj;
                byte[] second = (byte[]) obj2;
                // Shorter arrays sort first whatever their content; lengths 3 and 5 give 3 - 5 =
                // -2.
                if (first.length != second.length) {
                    return first.length - second.length;
                }
                for (int i = 0; i < first.length; i++) {
                    byte left = first[i];
                    byte right = second[i];
                    if (left != right) {
                        // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01.
                        return left - right;
                    }
                }
                return 0;
            case 2:
                File file = (File) obj;
                // The arguments are swapped, so a file modified later compares as smaller and
                // newer files come first.
                return Long.compare(((File) obj2).lastModified(), file.lastModified());
            default:
                f0_2.c_2 firstEntry = (f0_2.c_2) obj;
                f0_2.c_2 secondEntry = (f0_2.c_2) obj2;
                return firstEntry.a().compareTo(secondEntry.a());
        }
    }
}
