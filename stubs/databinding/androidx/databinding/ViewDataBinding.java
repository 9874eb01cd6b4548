// A stand-in of androidx.databinding's runtime, which no registry serves; only the members called.
package androidx.databinding;

import android.view.View;

/**
 * Base of the generated binding classes: holds the root view of one inflated layout.
 */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
