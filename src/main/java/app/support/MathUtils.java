/*
 * Static integer helpers and a state check: scaleOffset truncates before it scales, hashMix wraps
 * on overflow, and isFinalState treats codes 4 and 5 as final.
 */
package app.support;

import org.xml.sax.Attributes;

import s5.j_2;

public final class MathUtils implements w7.e_2 {
    /**
     * Integer division truncates first: scaleOffset(7, 2, 3, 1) gives 7/2 = 3, then 3*3 = 9, then
     * 9+1 = 10. An i1 of zero throws ArithmeticException.
     */
    public static int scaleOffset(int index, int i1, int scaleFactor, int scaleFactor2) {
        int result = index / i1 * scaleFactor;
        return result + scaleFactor2;
    }

    /**
     * Overflow wraps silently; for "a" (hashCode 97), offset 31 and multiplier 31, the result is
     * (31+97)*31 = 3968.
     */
    public static int hashMix(String s, int offset, int multiplier) {
        int sum = offset + s.hashCode();
        int result = sum * multiplier;
        return result;
    }

    public static int[] defaultValues() {
        int[] result = h0.g_2.c(8);
        return result;
    }

    public static String appendIndex(String s, int i) {
        String result = s + i;
        return result;
    }

    public static int attributeOrdinal(Attributes attributes, int index) {
        return j_2.f_2.k(attributes.getLocalName(index)).ordinal();
    }

    /**
     * Codes 1 to 3 give false, 4 and 5 give true, and anything else throws NullPointerException.
     */
    public static boolean isFinalState(int i) {
        if (i == 1) {
            return false;
        }
        if (i == 2) {
            return false;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return true;
        }
        if (i == 5) {
        } else {
            throw null;
        }
        return true;
    }

    @Override
    public void f(Exception e) {
        li.j_2.f("e", e);
    }
}
