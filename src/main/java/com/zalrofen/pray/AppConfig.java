/*
 * Holds the folder paths the app uses: three under the pray folder on external storage and two
 * backup folders in the app's private data.
 */
package com.zalrofen.pray;

import android.os.Environment;

/**
 * Folders on the SD card, and the backup folders inside the app's own data; each ends with "/".
 */
public class AppConfig {
    /**
     * This is read once when the class loads, so every path built from it names the storage root
     * of that moment.
     */
    private static final String PATH_SD = Environment.getExternalStorageDirectory().getPath() + "/pray/";
    /** image cache, picked and compressed pictures */
    public static final String CACHE_PATH_IMG = PATH_SD + "cache/img/";
    /** backup of the databases folder, kept in the app's own data where other apps can't read or replace it */
    public static final String PATH_DB_BACKUP = "/data/data/com.zalrofen.pray/files/backup/databases/";
    /** backup of the shared_prefs folder, kept beside it */
    public static final String PATH_SP_PREFERENCE_BACKUP = "/data/data/com.zalrofen.pray/files/backup/shared_prefs/";
    /** downloads */
    public static final String PATH_LOCAL = PATH_SD + "download/";
}
