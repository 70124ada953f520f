/*
 * Registers a multi-item photo and video picker result callback when the lifecycle owner is
 * created. Each result list is forwarded to onMediaPicked.
 */
package com.dalvovex.earn.money.utils

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class MediaFilePicker(
    private val activityResultRegistry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    /**
     * The picker is capped at this many items; PickMultipleVisualMedia requires a limit greater
     * than 1.
     */
    private val MAX_ALLOWED_FILES = 3
    private var pickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    /**
     * Receives the chosen URIs, which is an empty list if the user cancels; a null callback drops
     * the result.
     */
    var onMediaPicked: ((List<Uri>) -> Unit)? = null

    override fun onCreate(owner: LifecycleOwner) {
        // Registering with an owner must happen before that owner reaches STARTED, so this runs in
        // onCreate. The same key and owner tie the launcher to that lifecycle.
        pickerLauncher = activityResultRegistry.register(
            "sikka-image-picker",
            owner,
            ActivityResultContracts.PickMultipleVisualMedia(MAX_ALLOWED_FILES),
        ) { uris ->
            onMediaPicked?.invoke(uris)
        }
    }
}
