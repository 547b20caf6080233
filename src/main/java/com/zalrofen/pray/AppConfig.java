package com.zalrofen.pray;

import android.os.Environment;

/**
 * Folders on the SD card; each ends with "/".
 */
public class AppConfig {
    private static final String PATH_SD = Environment.getExternalStorageDirectory().getPath() + "/pray/";
    /** image cache, picked and compressed pictures */
    public static final String CACHE_PATH_IMG = PATH_SD + "cache/img/";
    /** backup of the databases folder */
    public static final String PATH_DB_SD = PATH_SD + "databases/";
    /** backup of the shared_prefs folder */
    public static final String PATH_SP_PREFERENCE_SD = PATH_SD + "shared_prefs/";
    /** downloads */
    public static final String PATH_LOCAL = PATH_SD + "download/";
}
