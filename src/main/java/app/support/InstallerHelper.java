/*
 * Implements several single-method callback interfaces in one class. The kind field chooses the
 * branch only in accept. apply, the installer lookup and the three delegating methods behave the
 * same for every kind.
 */
package app.support;

import android.content.Context;
import android.database.Cursor;
import android.util.JsonReader;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;

import app.callbacks3.t_2;

import io.sentry.android.core.w_2;
import io.sentry.hints.j_2;
import io.sentry.hints.k;

import java.nio.charset.Charset;
import java.util.List;

import vh.b2_2;

public final class InstallerHelper implements t_2.a_2, ac.f_2.a_2, fa.g_2, oa.a_2.a_3, io.sentry.util.c_2.a_2,
        io.sentry.android.core.util.a_2.a_3 {
    public final int kind;

    public InstallerHelper(int kind) {
        this.kind = kind;
    }


    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            // Kind 6 resets the argument, and every other kind calls c(true) on it instead, so the
            // argument's type must match the kind.
            case 6:
                j_2 object = (j_2) obj;
                Charset charset = b2_2.i;
                object.reset();
                return;
            default:
                ((k) obj).c(true);
        }
    }

    @Override
    public final Object apply(Object v) {
        switch (this.kind) {

            default: {
                Cursor cursor = (Cursor) v;
                v5.b_2 encoding = t_2.w;
                Long result;
                // Advances the cursor before reading, so a fresh cursor yields the first column of
                // its first row as a Long, and an empty cursor yields null.
                if (cursor.moveToNext()) {
                    long value = cursor.getLong(0);
                    result = value;
                } else {
                    result = null;
                }
                return result;
            }
        }
    }

    @Override
    public final String d(Context context) {
        // getInstallerPackageName returns null when no installer is recorded, and that case maps
        // to an empty string instead of reaching the formatter.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    @Override
    public final Object a(Context context) {
        return w_2.a(context);
    }

    @Override
    public final List b(ComponentRegistrar registry) {
        return registry.getComponents();
    }

    @Override
    public final Object c(JsonReader jsonReader) {
        return oa.a_2.g(jsonReader);
    }
}
