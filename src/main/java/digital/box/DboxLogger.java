/*
 * Writes debug messages to the Android log, tagging each with a fixed prefix plus the source class
 * name.
 */
package digital.box;

import android.util.Log;

public class DboxLogger {

    public static void log(String classSource , String methodSource) {
        Log.d("Dbox - " + classSource, methodSource);
    }

    public static void logException(String classSource, String command, Exception exception) {
    }

}
