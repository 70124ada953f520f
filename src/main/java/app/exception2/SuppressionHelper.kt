package app.exception2

import app.exception.ThrowableExtensions

open class SuppressionHelper : ThrowableExtensions() {
  /**
   * A null SDK_INT means android.os.Build is not present, so the plain JVM addSuppressed is used.
   */
  final override fun addSuppressedCompat(
      cause: Throwable,
      exception: Throwable
  ) {
    // Throwable.addSuppressed is only available from Android API 19 on.
    if (SdkVersion.SDK_INT == null || SdkVersion.SDK_INT >= 19) {
      cause.addSuppressed(exception)
    } else {
      super.addSuppressedCompat(cause, exception)
    }
  }

  /**
   * Read once, on first access to this object.
   */
  object SdkVersion {
    // Build.VERSION.SDK_INT read by reflection; null when missing or not positive.
    val SDK_INT = try {
      val versionClass = Class.forName("android.os.Build\$VERSION")
      val sdkIntField = versionClass.getField("SDK_INT").get(null)
      // Any value that is not an Int becomes null.
      sdkIntField as? Int
    } catch (e: Throwable) {
      null
    }?.takeIf { it > 0 }
  }
}
