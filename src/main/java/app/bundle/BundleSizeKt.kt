/*
 * Top-level wrappers that store a nullable Size or SizeF in a bundle, usable only on Lollipop and
 * later.
 */
package app.bundle

import android.os.Build
import android.os.Bundle
import android.util.Size
import android.util.SizeF
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public fun putSize(bundle: Bundle, key: String, value: Size?) {
    bundle.putSize(key, value)
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public fun putSizeF(bundle: Bundle, key: String, value: SizeF?) {
    bundle.putSizeF(key, value)
}
