/*
 * Captures a snapshot of hardware, memory, storage, locale and boot information when constructed,
 * and serializes it to JSON. Most values come from Build, Runtime, StatFs and the default locale
 * and time zone. Battery level, screen size, charging state and device type are read from the
 * EnvironmentInfo passed in, which must be a z1_2 instance. All fields are final, so the snapshot
 * never refreshes after construction. toJson writes name with no null check and adds every other
 * field only when it is non-null.
 */
package errortracking;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import io.privonor.sdk.v0_2;
import io.privonor.sdk.z1_2;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class Device implements JsonSerializable {

  public final String name;
  public final String family;
  public final String model;
  public final String modelId;
  public final String arch;
  public final Double batteryLevel;
  public final String manufacturer;
  public final String screenResolution;
  public final Integer screenHeightPixels;
  public final Integer screenWidthPixels;
  public final Boolean online;
  public final Boolean charging;
  public final Boolean simulator;
  public final Long memorySize;
  public final Long freeMemory;
  public final Long usableMemory;
  public final Long storageSize;
  public final Long freeStorage;
  public final Long externalStorageSize;
  public final Long externalFreeStorage;
  public final String bootTime;
  public final String timezone;
  public final String language;
  public final Integer processorCount;
  public final String deviceType;

  public Device(EnvironmentInfo environmentInfo) {
    // The cast throws ClassCastException if the caller passes any other EnvironmentInfo
    // implementation.
    z1_2 environment = (z1_2) environmentInfo;
    this.name = Build.MODEL;
    this.family = Build.BRAND;
    this.model = Build.MODEL;
    this.modelId = Build.ID;
    this.arch = Build.CPU_ABI;
    this.batteryLevel = environment.b;
    this.manufacturer = Build.MANUFACTURER;
    // The string puts x first, then y, matching the width and height fields below; x = 1080 and y
    // = 2340 give "1080x2340".
    this.screenResolution = environment.c.x + "x" + environment.c.y;
    this.screenHeightPixels = environment.c.y;
    this.screenWidthPixels = environment.c.x;
    this.online = Boolean.TRUE;
    this.charging = environment.d;
    // Flagged as a simulator when the build fingerprint contains "generic"; the check is
    // case-sensitive.
    this.simulator = Build.FINGERPRINT.contains("generic");

    // These three are the app process's Java heap figures from Runtime, not device RAM: the
    // current heap size, the free part of that heap, and the most the heap may grow to.
    this.memorySize = Runtime.getRuntime().totalMemory();
    this.freeMemory = Runtime.getRuntime().freeMemory();
    this.usableMemory = Runtime.getRuntime().maxMemory();

    File path = Environment.getDataDirectory();
    StatFs stat = new StatFs(path.getPath());
    long blockSize = stat.getBlockSizeLong();
    long blocks = stat.getBlockCountLong();
    // Total bytes of the data partition are block count times block size; 1,000,000 blocks of 4096
    // bytes give 4,096,000,000.
    this.storageSize = blocks * blockSize;

    File pathF = Environment.getDataDirectory();
    StatFs statF = new StatFs(pathF.getPath());
    long blockSizeF = statF.getBlockSizeLong();
    long availableBlocks = statF.getAvailableBlocksLong();
    // Free bytes use the available block count, meaning the blocks usable by apps, multiplied by
    // the block size.
    this.freeStorage = availableBlocks * blockSizeF;

    // Both external figures stay null unless the external storage state equals MEDIA_MOUNTED, so
    // toJson leaves them out when no shared storage is mounted.
    this.externalStorageSize = !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? null : new StatFs(Environment.getExternalStorageDirectory().getPath()).getBlockSizeLong() * new StatFs(Environment.getExternalStorageDirectory().getPath()).getBlockCountLong();

    this.externalFreeStorage = !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? null : new StatFs(
        Environment.getExternalStorageDirectory().getPath()).getBlockSizeLong() * new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBlocksLong();

    // The boot instant is the wall clock minus the time since boot, including deep sleep;
    // 10,000,000 ms minus 3,600,000 ms gives 6,400,000. That value goes to v0_2.d, and the String
    // it returns is stored.
    this.bootTime = v0_2.d(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    this.timezone = TimeZone.getDefault().getID();
    // Locale.toString yields forms with an underscore, such as "en_US", rather than a hyphenated
    // language tag.
    this.language = Locale.getDefault().toString();
    this.processorCount = Runtime.getRuntime().availableProcessors();
    this.deviceType = environment.e;
  }

  @Override
  public JSONObject toJson() throws JSONException {
    // Every key after name is written in snake_case and only when its field is non-null.
    JSONObject object = new JSONObject().put("name", this.name);
    if (this.family != null) {
      object.put("family", this.family);
    }
    if (this.model != null) {
      object.put("model", this.model);
    }
    if (this.modelId != null) {
      object.put("model_id", this.modelId);
    }
    if (this.arch != null) {
      object.put("arch", this.arch);
    }
    if (this.batteryLevel != null) {
      object.put("battery_level", this.batteryLevel);
    }
    if (this.manufacturer != null) {
      object.put("manufacturer", this.manufacturer);
    }
    if (this.screenResolution != null) {
      object.put("screen_resolution", this.screenResolution);
    }
    if (this.screenHeightPixels != null) {
      object.put("screen_height_pixels", this.screenHeightPixels);
    }
    if (this.screenWidthPixels != null) {
      object.put("screen_width_pixels", this.screenWidthPixels);
    }
    if (this.online != null) {
      object.put("online", this.online);
    }
    if (this.charging != null) {
      object.put("charging", this.charging);
    }
    if (this.simulator != null) {
      object.put("simulator", this.simulator);
    }
    if (this.memorySize != null) {
      object.put("memory_size", this.memorySize);
    }
    if (this.freeMemory != null) {
      object.put("free_memory", this.freeMemory);
    }
    if (this.usableMemory != null) {
      object.put("usable_memory", this.usableMemory);
    }
    if (this.storageSize != null) {
      object.put("storage_size", this.storageSize);
    }
    if (this.freeStorage != null) {
      object.put("free_storage", this.freeStorage);
    }
    if (this.externalStorageSize != null) {
      object.put("external_storage_size", this.externalStorageSize);
    }
    if (this.externalFreeStorage != null) {
      object.put("external_free_storage", this.externalFreeStorage);
    }
    if (this.bootTime != null) {
      object.put("boot_time", this.bootTime);
    }
    if (this.timezone != null) {
      object.put("timezone", this.timezone);
    }
    if (this.language != null) {
      object.put("language", this.language);
    }
    if (this.processorCount != null) {
      object.put("processor_count", this.processorCount);
    }
    if (this.deviceType != null) {
      object.put("device_type", this.deviceType);
    }
    return object;
  }
}
