/*
 * Holds GCM settings shared across the package and a helper that broadcasts a text message within
 * the app.
 */
package gcm;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

    static final String SERVER_URL = "http://gcm-server.example/apps/gcm/data/register.php";
    public static final String SENDER_ID = "YOUR_SENDER_ID"; // Store Here Project Number;

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Wallpaper GCM";
  public static final String DISPLAY_MESSAGE_ACTION = "com.infinity.wallpaper.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
 
    /**
     * Puts the message under EXTRA_MESSAGE in an Intent with DISPLAY_MESSAGE_ACTION, then sends it
     * with sendBroadcast so any receiver registered for that action gets the text asynchronously.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
