/*
 * Reports whether the current user is unlocked by asking the system UserManager service.
 */
package app.bundle;

import android.content.Context;
import android.os.UserManager;

public final class UserStateHelper {
    public static boolean isUserUnlocked2(Context context) {
        UserManager manager = context.getSystemService(UserManager.class);
        return manager.isUserUnlocked();
    }
}
