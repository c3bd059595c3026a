/*
 * Holds string keys and mutable static fields that any class in the package can read or change,
 * plus a nested Extra class with two Intent extra keys.
 */
package com.miralix.picture;

public class Constant {

    public static final String BY_DATE = "by_date";
    public static final String BY_DATE_ICON = "by_date_icon";
    public static final String FOLDER = "folder";
    public static final String ROTATE = "grid";
    public static final String DATABASE = "database";
    public static final String DEFAULT = "default";
    public static final String SHARED_PREFS = "ConnectPreferences";
    /**
     * The mutable statics below start at 0, empty or null; they live only in the process's memory
     * and are lost when the process ends.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static String email = "";
    public static String name = "";
    public static String image_message;
    public static String package_name = "";
    public static String result;
    public static String track_country = "";
    public static String DeviceId = "";
    public static int totalClick;
    public static String Position;


    public static class Extra {
        /**
         * Both keys are fully qualified strings, so they cannot clash with short extra names such
         * as "array" or "bucketId".
         */
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";

    }
}
