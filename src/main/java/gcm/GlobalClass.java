/*
 * An Application subclass exposing one static int that starts at 0.
 */
package gcm;

import android.app.Application;

public class GlobalClass extends Application {

	public static int globalvar=0;
}
