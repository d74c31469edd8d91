package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {
    /**
     * Whether the user has switched listening on. HomeCont sets it and redraws from it.
     */
    public static boolean isListening = false;

    public static void rateApp(Activity activity) {
        openStorePage(activity, activity.getPackageName());
    }

    /**
     * Opens the store page of the given package; the store app takes the link where it is
     * installed, a browser otherwise.
     */
    public static void openStorePage(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
}
