/*
 * Registers a device with the app's server by posting the name, email and registration id as a
 * URL-encoded form to SERVER_URL. post blocks the calling thread until the response code arrives,
 * and Android rejects network calls made on the main thread. Only a 200 answer marks the device as
 * registered on the server through GCMRegistrar. Any other status or any I/O error is logged and
 * reported through displayMessage.
 */
package gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static gcm.CommonUtilities.SERVER_URL;
import static gcm.CommonUtilities.TAG;
import static gcm.CommonUtilities.displayMessage;

public final class ServerUtilities {

    /**
     * Posts the device's registration to the app's server. When the server accepts it, the device
     * counts as registered on the server; either way the app is told through displayMessage.
     */
    public static void register(Context context, String name, String email, String regId) {
        Log.i(TAG, "registering device (regId = " + regId + ")");
        try {
            // Each value is URL-encoded as UTF-8, so an & or = inside the name or email can't
            // split the form fields.
            post(SERVER_URL, "name=" + URLEncoder.encode(name, "UTF-8")
                    + "&email=" + URLEncoder.encode(email, "UTF-8")
                    + "&regId=" + URLEncoder.encode(regId, "UTF-8"));
            // Reached only when post returned without throwing, which means the status was exactly
            // 200.
            GCMRegistrar.setRegisteredOnServer(context, true);
            displayMessage(context, "Device registered on server");
        } catch (IOException e) {
            Log.e(TAG, "Failed to register on server: " + e);
            displayMessage(context, "Could not register device on server: " + e.getMessage());
        }
    }

    private static void post(String endpoint, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
        try {
            byte[] bytes = body.getBytes("UTF-8");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Fixed-length streaming needs the exact byte count up front, so the body is encoded
            // to bytes first. body.length() would count chars, which differs for non-ASCII text.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int status = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an IOException, which
            // register treats as a failure.
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // Disconnect runs whether the post succeeded or threw.
            conn.disconnect();
        }
    }
}
