// Stand-in for the data binding runtime's ViewDataBinding: the base of the binding classes, holding the root view
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Writes the bound values into the views now. */
    public void executePendingBindings() {
        executeBindings();
    }

    protected abstract void executeBindings();
}
