package m0;

import android.app.Activity;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Switches the status bar icons between dark (for a light bar) and the default light ones.
 */
public class StatusBarHelper {

    /** Dark icons, readable on a white status bar. */
    public static void apply(Activity activity) {
        controller(activity).setAppearanceLightStatusBars(true);
    }

    /** Back to the default light icons. */
    public static void reset(Activity activity) {
        controller(activity).setAppearanceLightStatusBars(false);
    }

    private static WindowInsetsControllerCompat controller(Activity activity) {
        return new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
    }
}
