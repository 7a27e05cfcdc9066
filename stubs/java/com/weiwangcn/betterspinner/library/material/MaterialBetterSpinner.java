// Stand-in for betterspinner's MaterialBetterSpinner (its AAR needs the old support library): a non-typing field listing all items on a tap
package com.weiwangcn.betterspinner.library.material;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class MaterialBetterSpinner extends AppCompatAutoCompleteTextView {

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_NULL);
        setFocusable(false);
        setOnClickListener(view -> {
            performFiltering("", 0);
            showDropDown();
        });
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
