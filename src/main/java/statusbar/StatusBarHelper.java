package statusbar;

import android.app.Activity;

import androidx.core.view.WindowInsetsControllerCompat;

/** Dark status bar icons for a light bar, or back to the default light ones. */
public class StatusBarHelper {

    public static void apply(Activity activity) {
        controller(activity).setAppearanceLightStatusBars(true);
    }

    public static void reset(Activity activity) {
        controller(activity).setAppearanceLightStatusBars(false);
    }

    private static WindowInsetsControllerCompat controller(Activity activity) {
        return new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
    }
}
