/*
 * Bundles unrelated callbacks behind one class: an app-label lookup, a device form-factor
 * classifier, and a kind-switched apply that throws, probes a cursor, encodes an event or
 * delegates. The remaining methods return fixed values or delegate. Only apply reads kind; every
 * other method ignores it.
 */
package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.JsonReader;

import app.core.o_2;

import com.dalvovex.earn.money.ui.splash.SplashActivity;

import app.callbacks3.t_2;

import io.sentry.android.core.w_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.core2.m;

import vh.h2;

import w7.l_2;

import zb.i_2;

public final class MiscCallbacks implements t_2.a_2, ac.f_2.a_2, oa.a_2.a_3, w7.a_2, v5.e_2, w7.h, a1.f_2, h2,
        io.sentry.android.core.util.a_2.a_3, io.sentry.util.f_2.a_2 {
    public final int kind;

    public MiscCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object a(Context context) {
        String str;
        io.sentry.android.core.util.a_2<String> cachedAppName = w_2.a;
        // Prefers the localized label resource, then the non-localized label, then the package
        // manager's label. Any Throwable along the way makes the result null.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int i = applicationInfo.labelRes;
            if (i == 0) {
                CharSequence charSequence = applicationInfo.nonLocalizedLabel;
                if (charSequence != null) {
                    str = charSequence.toString();
                } else {
                    str = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
                }
            } else {
                str = context.getString(i);
            }
            return str;
        } catch (Throwable unused) {
            return null;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 1: {
                Throwable cause = (Throwable) obj;
                v5.b_2 encoding = t_2.w;
                // Kind 1 never returns: it wraps the incoming cause in a lock-timeout exception
                // and throws it.
                throw new g6.a_2("Timed out while trying to acquire the lock.", cause);
            }
            case 2:
                // Kind 2 advances the cursor, so each call consumes one row and reports whether
                // that row existed.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
            case 6:
                mb.b_2 event = (mb.b_2) obj;
                event.getClass();
                bb.h encoder = lb.w_2.a;
                encoder.getClass();
                // An IOException from the encoder is swallowed, so the caller gets whatever bytes
                // were written before the failure, possibly none.
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                try {
                    // keeps the IOException handler valid whatever the encoder declares
                    if (false) {
                        throw (IOException) null;
                    }
                    encoder.a(event, byteOut);
                } catch (IOException e) {
                }
                return byteOut.toByteArray();
            default:
                return ((i_2) obj).s();
        }
    }

    @Override
    public final String d(Context context) {
        int i = Build.VERSION.SDK_INT;
        PackageManager packageManager = context.getPackageManager();
        // Checks run in order and the first match wins, so a device reporting both television and
        // watch features is "tv". The embedded feature is checked only on API 26 and above, and no
        // match gives an empty string.
        return packageManager.hasSystemFeature("android.hardware.type.television") ? "tv" : packageManager.hasSystemFeature("android.hardware.type.watch") ? "watch" : packageManager.hasSystemFeature("android.hardware.type.automotive") ? "auto" : i >= 26 && packageManager.hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }

    @Override
    public final w7.i_2 g(Object object) {
        cc.e_2 value = (cc.e_2) object;
        return l_2.e(null);
    }

    @Override
    public final void h(io.sentry.e_2 object) {
        object.clear();
    }

    @Override
    public final Object i(w7.i_2 task) {
        Object v = m.c;
        // Returns -1 whatever the task is.
        return -1;
    }

    @Override
    public final boolean b() {
        int value = SplashActivity.DEFAULT_VALUE;
        // Always returns true.
        return true;
    }

    @Override
    public final Object c(JsonReader jsonReader) {
        return oa.a_2.b(jsonReader);
    }

    @Override
    public final Object e() {
        return o_2.A();
    }
}
