/*
 * Stores and reads single booleans in the app's default SharedPreferences.
 */
package cyvelix.sanamre.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreferencesUtil {

    public static void putSharedPreferencesBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a read straight after already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getSharedPreferencesBoolean(Context context, String key, boolean defValue) {
        // defValue comes back when the key was never stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }
}
