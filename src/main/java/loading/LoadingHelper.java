/*
 * Caches one dialog per activity in a static WeakHashMap keyed by the activity. show reuses the
 * cached dialog if present. dismiss removes the entry, so the next show builds a new dialog.
 * Calling dismiss with nothing cached does nothing.
 */
package loading;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

/** A progress dialog the user can't cancel, one per activity. */
public class LoadingHelper {

    private static final Map<Activity, Dialog> DIALOGS = new WeakHashMap<>();

    public static void show(Activity activity) {
        Dialog dialog = DIALOGS.get(activity);
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(false);
            DIALOGS.put(activity, dialog);
        }
        dialog.show();
    }

    public static void dismiss(Activity activity) {
        Dialog dialog = DIALOGS.remove(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
