/*
 * Static helpers used across the app: small string and map builders, a writer bridge that copies
 * one map value under a new key, and lookups that turn small integer codes into indexes, metric
 * suffixes, access flags and names. The mode tables agree with each other. Code 1 (ENABLED) is
 * readable and writable, 2 (READ_ONLY) is readable only, 3 (WRITE_ONLY) is writable only, and 4
 * (DISABLED) is neither.
 */
package app.support;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;

import li.j_2;

import vh.h0_2;

import w7.i_2;

import x4.t_2;

import zi.m;

public final class ConversionUtils implements w7.d_2 {
    /**
     * capacity only sizes the builder; for example, formatKey(16, "id", 3) returns "id3".
     */
    public static String formatKey(int capacity, String s, int i2) {
        String result = new StringBuilder(capacity).append(s).append(i2).toString();
        return result;
    }

    /**
     * Mutates the caller's builder and returns its full contents; with "x=" already in it,
     * appendAndGet(sb, true, ';') returns "x=true;".
     */
    public static String appendAndGet(StringBuilder stringBuilder, boolean z, char c) {
        stringBuilder.append(z);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    /**
     * Returns the builder rather than a String so callers can keep appending.
     */
    public static StringBuilder newBuilder(String s, String s1, String s2) {
        return new StringBuilder()
                .append(s)
                .append(s1)
                .append(s2);
    }

    public static HashMap mapOf(Class cls, bb.a_2 mobileServices) {
        HashMap map = new HashMap();
        map.put(cls, mobileServices);
        return map;
    }

    /**
     * Each value is paired with the key that follows it: i1 goes under s, i2 under s1, i3 under s2
     * and i4 under s3. If a key repeats, the later value wins.
     */
    public static void putAllEntries(int i1, HashMap map, String s, int i2, String s1, int i3, String s2, int i4, String s3) {
        map.put(s, i1);
        map.put(s1, i2);
        map.put(s2, i3);
        map.put(s3, i4);
    }

    /**
     * Reads the value stored under s (null if absent) and writes it to writer under key, the key
     * first and then the value through adapter.
     */
    public static void transferValue(Map map, String s, t_2 writer, String key, h0_2 adapter) {
        String key2 = key;
        Object value = map.get(s);
        writer.f(key2);
        writer.o(adapter, value);
    }

    @Override
    public void c(i_2 it) {
        j_2.f("it", it);
    }

    /**
     * Shifts codes 0 to 4 up by one; any other input, including negatives, gives 0.
     */
    public static int mapIndex(int i) {
        int max;
        if (i == 0) {
            max = 1;
        } else if (i == 1) {
            max = 2;
        } else if (i == 2) {
            max = 3;
        } else if (i == 3) {
            max = 4;
        } else if (i == 4) {
            max = 5;
        } else {
            max = 0;
        }
        return max;
    }

    /**
     * Only codes 1 to 6 are valid; anything else reaches throw null, which raises
     * NullPointerException.
     */
    public static String metricSuffix(int i) {
        String suffix;
        if (i == 1) {
            suffix = "_fstec";
        } else {
            if (i == 2) {
                suffix = "_fsntc";
            } else {
                if (i == 3) {
                    suffix = "_tsns";
                } else {
                    if (i == 4) {
                        suffix = "_fr_tot";
                    } else {
                        if (i == 5) {
                            suffix = "_fr_slo";
                        } else {
                            if (i == 6) {
                                suffix = "_fr_fzn";
                            } else {
                                throw null;
                            }
                        }
                    }
                }
            }
        }
        return suffix;
    }

    /**
     * Codes outside 1 to 4 raise NullPointerException.
     */
    public static boolean isReadable(int i) {
        if (i == 1) {
            return true;
        }
        if (i == 2) {
            return true;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
        } else {
            throw null;
        }
        return false;
    }

    public static boolean isWritable(int i) {
        if (i == 1) {
            return true;
        }
        if (i == 2) {
            return false;
        }
        if (i == 3) {
            return true;
        }
        if (i == 4) {
            return false;
        }
        throw null;
    }

    /**
     * Builds the iterator over a fixed single-element list instead of scanning service files. Any
     * Throwable from constructing the service is rethrown as ServiceConfigurationError, the error
     * type ServiceLoader callers expect.
     */
    public static Iterator loadServices() {
        try {
            vi.a_2 service = new vi.a_2();
            List list = Arrays.asList(new m[]{service});
            Iterator iterator = list.iterator();
            return iterator;
        } catch (Throwable th) {
            ServiceConfigurationError error = new ServiceConfigurationError(th.getMessage(), th);
            throw error;
        }
    }

    /**
     * Succeeds only for null; any non-null argument throws ClassCastException.
     */
    public static void requireNull(Object object) {
        if (object != null) {
            throw new ClassCastException();
        } else {
            return;
        }
    }

    /**
     * Unknown codes return the four-letter string "null", not a null reference.
     */
    public static String stateName(int i) {
        if (i == 1) {
            return "IDLE";
        }
        if (i == 2) {
            return "QUEUING";
        }
        if (i == 3) {
            return "QUEUED";
        }
        if (i == 4) {
            return "RUNNING";
        }
        return "null";
    }

    public static String modeName(int i) {
        if (i == 1) {
            return "ENABLED";
        }
        if (i == 2) {
            return "READ_ONLY";
        }
        if (i == 3) {
            return "WRITE_ONLY";
        }
        if (i == 4) {
            return "DISABLED";
        }
        return "null";
    }
}
