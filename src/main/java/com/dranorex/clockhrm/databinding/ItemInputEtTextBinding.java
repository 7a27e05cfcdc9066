// Data binding class of item_input_et_text.xml (the app's generated code, written by hand)
package com.dranorex.clockhrm.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dranorex.clockhrm.R;
import com.dranorex.pojo.FormInputModel;

/**
 * Binds a text field both ways: setViewmodel pushes the model's input into the field, and the
 * watcher pushes each edit back into the model.
 */
public class ItemInputEtTextBinding extends ViewDataBinding {
    public final EditText etInput;
    public final TextView ivManatory, tvLabel;
    private FormInputModel viewmodel;

    private ItemInputEtTextBinding(View root) {
        super(root);
        etInput = root.findViewById(R.id.et_input);
        ivManatory = root.findViewById(R.id.iv_manatory);
        tvLabel = root.findViewById(R.id.tv_label);
        // et_input: android:text="@={viewmodel.userInputData}" (two-way)
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for the setText in executeBindings, which then writes back the value
                // the model already holds; edits made while no model is set are not stored
                // anywhere.
                if (viewmodel != null) viewmodel.setUserInputData(s.toString());
            }
        });
    }

    public static ItemInputEtTextBinding bind(View root) {
        return new ItemInputEtTextBinding(root);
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
        tvLabel.setText(viewmodel == null ? null : viewmodel.getName());
        // The equality check skips a needless setText, which would reset the cursor and fire the
        // watcher again; for example model "abc" and field "abc" leaves the field alone. The
        // model's input must be non-null, since equals is called on it.
        if (viewmodel != null && !viewmodel.getUserInputData().equals(etInput.getText().toString())) {
            etInput.setText(viewmodel.getUserInputData());
        }
    }
}
