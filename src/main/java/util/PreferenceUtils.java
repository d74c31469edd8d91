package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, such as "new_rate_times" and "ala_pin", in one SharedPreferences file. Writes
 * are committed at once: FindApp's crash handler writes and then ends the process.
 */
public class PreferenceUtils {
    public static final String FILE_NAME = "whistle_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}
