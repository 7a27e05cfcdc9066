// Data binding class of item_empty.xml (the app's generated code, written by hand): the root view only
package com.dranorex.clockhrm.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemEmptyBinding extends ViewDataBinding {

    private ItemEmptyBinding(View root) {
        super(root);
    }

    public static ItemEmptyBinding bind(View root) {
        return new ItemEmptyBinding(root);
    }

    @Override
    protected void executeBindings() {
    }
}
