/*
 * Makes RadioButtons placed in a FlowLayout act as one single-choice group, since they share no
 * RadioGroup parent. Buttons registered through either add method get click listeners that check
 * the clicked button, uncheck the rest and notify an optional OnChangeListener with the chosen
 * view id. When a button labelled "other" or "others" is added through the Activity variant, an
 * extra EditText row is inflated and shown only while that button is selected. checked holds the
 * selected id, or -1 for none.
 */
package com.dranorex.los;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dranorex.clockhrm.R;

import java.util.ArrayList;

public class FlowRadioGroup {
    private FlowLayout flowLayout;

    private Integer checked = -1;
    private String checkedVal = "";

    private OnChangeListener onChangeListener;
    private ArrayList<RadioButton> mCheckables = new ArrayList<>();

    private Boolean addOnother = false;
    private EditText editText = null;

    public FlowRadioGroup(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    public void add(RadioButton radioButton) {
        mCheckables.add(radioButton);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mCheckables.size(); i++) {
                    RadioButton view = mCheckables.get(i);
                    if (view == (RadioButton) v) {
                        view.setChecked(true);
                        checked = view.getId();
                        // The checked button is made unclickable, so tapping it again does
                        // nothing; every other button is made clickable again.
                        view.setClickable(false);

                        if (onChangeListener != null)
                            onChangeListener.onChange(view.getId());

                    } else {
                        view.setChecked(false);
                        view.setClickable(true);
                    }
                }
            }
        });

        flowLayout.addView(radioButton);
    }

    public void setVisibility(int visibility) {
        flowLayout.setVisibility(visibility);
    }

    public void addOther(Activity context) {
        addOnother = true;
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.los_edit_other, null);

        editText = (EditText) view.findViewById(R.id.editText);
        editText.setVisibility(View.GONE);
        flowLayout.addView(view);
    }

    public void add(Activity context, RadioButton radioButton) {
        mCheckables.add(radioButton);
        String text = radioButton.getText().toString();
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckedById(radioButton.getId());
            }
        });

        // The listener fires here only if it was set before this call and the button is already
        // checked when added.
        if (onChangeListener != null && radioButton.isChecked()) {
            onChangeListener.onChange(radioButton.getId());
        }

        flowLayout.addView(radioButton);

        // The match ignores case, so "Other" and "OTHERS" both add the free-text row, which is
        // inflated right after this button.
        if (text.equalsIgnoreCase("other") || text.equalsIgnoreCase("others")) {
            addOther(context);
        }

    }

    public void setCheckedById(Integer id) {
        for (int i = 0; i < mCheckables.size(); i++) {
            RadioButton view = mCheckables.get(i);
            if (view.getId() == id) {
                view.setChecked(true);
                checked = view.getId();
                checkedVal = view.getText().toString();
                view.setClickable(false);

                if (onChangeListener != null)
                    onChangeListener.onChange(checked);

            } else {
                view.setChecked(false);
                view.setClickable(true);
            }

            // Each pass re-decides whether the row is shown: it is hidden while index 0 is handled
            // and shown when the selected button is an "other" one. With buttons [Yes, Other],
            // choosing Other hides it at i=0 and shows it at i=1; choosing Yes hides it at i=0 and
            // nothing shows it again.
            if (addOnother) {
                String text = view.getText().toString();
                if ((text.equalsIgnoreCase("other") || text.equalsIgnoreCase("others")) && view.isChecked() && view.getId() == id)
                    editText.setVisibility(View.VISIBLE);
                else if (i == 0)
                    editText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * If the group has no "other" button, setting text is ignored and getEditTextValue returns an
     * empty string.
     */
    public void setEditTextValue(String text){
        if (addOnother){
            editText.setText(text);
        }
    }

    public String getEditTextValue(){
        if (addOnother)
            return editText.getText().toString();
        else
            return "";
    }

    public FlowLayout getFlowLayout() {
        return flowLayout;
    }

    public Integer getChecked() {
        return checked;
    }

    public String getCheckedVal() {
        return checkedVal;
    }


    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public ArrayList<RadioButton> getViews() {
        return mCheckables;
    }

    /**
     * Resets to the same -1 and empty state as a new group and notifies the listener with -1.
     */
    public void clearChecked() {
        for (int i = 0; i < mCheckables.size(); i++) {
            RadioButton view = mCheckables.get(i);
            view.setChecked(false);
            view.setClickable(true);
        }
        checked = -1;
        checkedVal = "";
        if (onChangeListener != null)
            onChangeListener.onChange(-1);
    }


    public interface OnChangeListener {
        void onChange(Integer checked);
    }
}
