// Stand-in of androidx.databinding's runtime, which no registry serves.
package androidx.databinding;

import android.view.View;

/** Base of the binding classes: the root view of one inflated layout. */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
