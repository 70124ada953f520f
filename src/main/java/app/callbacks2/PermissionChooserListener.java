/*
 * Dialog item listener that routes the choice to one of two activity-result launchers: item 0 asks
 * for the camera permission, and any other index opens a picker for images.
 */
package app.callbacks2;

import android.content.DialogInterface;

import androidx.activity.result.c_2;

import li.Intrinsics;

public final class PermissionChooserListener implements DialogInterface.OnClickListener {
    public final c_2 chooserLauncher;
    public final c_2 permissionLauncher;

    public PermissionChooserListener(c_2 permissionLauncher, c_2 chooserLauncher) {
        this.permissionLauncher = permissionLauncher;
        this.chooserLauncher = chooserLauncher;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        c_2 permission = this.permissionLauncher;
        c_2 chooser = this.chooserLauncher;
        Intrinsics.requireParameter("$permission", permission);
        Intrinsics.requireParameter("$chooser", chooser);
        // Only index 0 takes the permission branch; index 1, or a negative button constant, falls
        // to the image branch.
        if (i == 0) {
            permission.a("android.permission.CAMERA");
        } else {
            chooser.a("image/*");
        }
    }
}
