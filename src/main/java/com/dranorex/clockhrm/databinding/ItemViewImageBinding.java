// Data binding class of item_view_image.xml (the app's generated code, written by hand)
package com.dranorex.clockhrm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dranorex.clockhrm.R;
import com.dranorex.pojo.FormInputModel;

/**
 * Binds only the label and mandatory mark of an image field row; no image view is looked up here,
 * so showing or picking the image is up to the caller.
 */
public class ItemViewImageBinding extends ViewDataBinding {
    public final TextView ivManatory, tvLabel;
    private FormInputModel viewmodel;

    private ItemViewImageBinding(View root) {
        super(root);
        ivManatory = root.findViewById(R.id.iv_manatory);
        tvLabel = root.findViewById(R.id.tv_label);
    }

    public static ItemViewImageBinding bind(View root) {
        return new ItemViewImageBinding(root);
    }

    public FormInputModel getViewmodel() {
        return viewmodel;
    }

    public void setViewmodel(FormInputModel viewmodel) {
        this.viewmodel = viewmodel;
        executeBindings();
    }

    @Override
    protected void executeBindings() {
        // A null model clears the label; setViewmodel runs this straight away, so the label tracks
        // the current model.
        tvLabel.setText(viewmodel == null ? null : viewmodel.getName());
    }
}
