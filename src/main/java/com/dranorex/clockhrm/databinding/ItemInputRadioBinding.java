// Data binding class of item_input_radio.xml (the app's generated code, written by hand)
package com.dranorex.clockhrm.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dranorex.clockhrm.R;
import com.dranorex.pojo.FormInputModel;

/**
 * Binds a radio group one way: checking a button writes that button's text into the model, while
 * the model never sets which button is checked.
 */
public class ItemInputRadioBinding extends ViewDataBinding {
    public final RadioGroup radioGroup;
    public final TextView ivManatory, tvLabel;
    private FormInputModel viewmodel;

    private ItemInputRadioBinding(View root) {
        super(root);
        radioGroup = root.findViewById(R.id.radio_group);
        ivManatory = root.findViewById(R.id.iv_manatory);
        tvLabel = root.findViewById(R.id.tv_label);
        // radio_group: android:onCheckedChanged="@{(group, id) -> viewmodel.setUserInputData(checked button's text)}"
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checked = group.findViewById(checkedId);
            // A cleared group reports -1, for which findViewById returns null, so the model keeps
            // its last value; checks made before any model is set are dropped.
            if (viewmodel != null && checked != null) viewmodel.setUserInputData(checked.getText().toString());
        });
    }

    public static ItemInputRadioBinding bind(View root) {
        return new ItemInputRadioBinding(root);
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
        // A null model clears the label; setViewmodel calls this at once.
        tvLabel.setText(viewmodel == null ? null : viewmodel.getName());
    }
}
