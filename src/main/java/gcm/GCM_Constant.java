/*
 * Holds mutable public static fields that any code can read or overwrite, covering account and
 * device strings, image arrays, selection position and screen dimensions. Extra supplies fixed
 * intent key strings.
 */
package gcm;

public class GCM_Constant {

    public static  String email = "";
    public static  String name = "";
    public static  String package_name = "";
  public static  String track_country = "";
   public static  String DeviceId = "";
    /**
     * Not final, so callers may replace the whole array.
     */
    public static String[] listMenu = {"Download List", "About us"};
  public static String[] IMAGES_NEWEST=null,IMAGES_POPULAR=null,IMAGES_MDOWNLOAD=null;
  /**
   * Defaults to 0 until set.
   */
  public static int pos;
  
  public static String result;
  public static String imageName;
  public static String image_message;
  public static int totalClick;
  public static String width;
  public static String Position;

  public static int screenHeight,screenWidth;


  public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }

}
