// Stand-in of androidx.databinding's runtime, which no registry serves.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Sets a layout, bound as the build names it: cashbusabout_layout -> databinding.CashbusaboutLayoutBinding. */
public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        String name = activity.getResources().getResourceEntryName(layoutId);
        StringBuilder className = new StringBuilder(activity.getPackageName()).append(".databinding.");
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        className.append("Binding");
        try {
            // The library resolves bindings through its generated mapper; this stub instead
            // reflects on a name-derived class with a View constructor.
            return (T) Class.forName(className.toString()).getConstructor(View.class).newInstance(content.getChildAt(0));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class " + className, e);
        }
    }
}
