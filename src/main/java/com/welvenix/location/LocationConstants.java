/*
 * Holds shared numeric settings as static constants, with the units given by the section comments:
 * metres for distances and milliseconds for times. RESULT_PASSWORD_CHANGED is the result code the
 * password screen returns on success.
 */
package com.welvenix.location;

public class LocationConstants {
    
    // 定位重试配置
    public static final int MAX_RETRIES = 3;
    public static final int MIN_ACCURACY_LEVEL = 2;
    public static final int MAX_SAMPLES = 6;
    /**
     * This value is in seconds, unlike the millisecond values below, so 20 seconds is 20000 ms.
     */
    public static final int SHORT_TIMEOUT_SECONDS = 20;
    public static final int LOCATION_HISTORY_LIMIT = 20;
    public static final int TRACK_RETENTION_DAYS = 45;
    public static final int GPS_BUFFER_SIZE = 20;
    public static final int MAX_GEOFENCES = 50;
    public static final int ENCRYPT_KEY_LENGTH = 32;
    
    // 距离配置（米）
    public static final double MAX_DISTANCE_METERS = 50000.0;
    /**
     * This equals UPDATE_DISTANCE_METERS, and 30000.0 metres is 30 km.
     */
    public static final double MIN_DISTANCE_METERS = 30000.0;
    public static final double UPDATE_DISTANCE_METERS = 30000.0;
    /**
     * This is an int, while the other distances are doubles.
     */
    public static final int ACCURACY_THRESHOLD_METERS = 100;
    
    // 时间配置（毫秒）
    public static final int REQUEST_TIMEOUT_MS = 3000;
    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final int SAVE_INTERVAL_MS = 300000; // 5分钟
    public static final int UPLOAD_INTERVAL_MS = 600000; // 10分钟
    public static final int HISTORY_WINDOW_MS = 180000; // 3分钟
    public static final int SCAN_INTERVAL_MS = 30000;
    public static final int LOCATE_TIMEOUT_MS = 60000;
    public static final int LOCATION_INTERVAL_MS = 60000;
    public static final int GPS_TIMEOUT_MS = 10000;
    /**
     * This is the same 180000 ms as HISTORY_WINDOW_MS.
     */
    public static final int STALE_THRESHOLD_MS = 180000; // 3分钟
    
    // 定位模式常量
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int RESULT_PASSWORD_CHANGED = 4;
    /**
     * Values overlap across groups: MODE_NONE, STATE_IDLE and PRIORITY_LOW are all 0, and
     * MODE_BATTERY_SAVE and PRIORITY_HIGH are both 3, so a bare int cannot show which group it
     * came from.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_BATTERY_SAVE = 3;
    
    // 重试间隔（毫秒）
    public static final int RETRY_INTERVAL_MS = 30000; // 30秒
    
    // 定位精度优先级
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_HIGH = 3;
    
    // 精度等级阈值
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    
    // 精度标志
    public static final int LEVEL_ONE_FLAG = 1;
}
