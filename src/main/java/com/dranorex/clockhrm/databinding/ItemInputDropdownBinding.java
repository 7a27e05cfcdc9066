// Data binding class of item_input_dropdown.xml (the app's generated code, written by hand)
package com.dranorex.clockhrm.databinding;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dranorex.clockhrm.R;
import com.dranorex.pojo.FormInputModel;

/**
 * Exposes the dropdown row's spinner, mandatory mark and label, looked up once in the constructor,
 * and shows the model's name as the label.
 */
public class ItemInputDropdownBinding extends ViewDataBinding {
    public final Spinner spinner;
    public final TextView ivManatory, tvLabel;
    /**
     * Only the label follows the model; the spinner's choices and selection are not bound here and
     * are left to the caller.
     */
    private FormInputModel viewmodel;

    private ItemInputDropdownBinding(View root) {
        super(root);
        spinner = root.findViewById(R.id.spinner);
        ivManatory = root.findViewById(R.id.iv_manatory);
        tvLabel = root.findViewById(R.id.tv_label);
    }

    public static ItemInputDropdownBinding bind(View root) {
        return new ItemInputDropdownBinding(root);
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
        // A null model clears the label; setViewmodel calls this straight away, so the label
        // changes with each new model.
        tvLabel.setText(viewmodel == null ? null : viewmodel.getName());
    }
}
