// Data binding class of item_view_divider.xml (the app's generated code, written by hand): the root view only
package com.dranorex.clockhrm.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemViewDividerBinding extends ViewDataBinding {

    private ItemViewDividerBinding(View root) {
        super(root);
    }

    public static ItemViewDividerBinding bind(View root) {
        return new ItemViewDividerBinding(root);
    }

    @Override
    protected void executeBindings() {
    }
}
