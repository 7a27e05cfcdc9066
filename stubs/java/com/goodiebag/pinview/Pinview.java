// Stand-in for com.goodiebag.pinview.Pinview: one digit field that reports when the whole PIN is typed
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class Pinview extends EditText {

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    private PinViewEventListener listener;
    private boolean fromUser = true;

    /** The PIN length is the layout's android:maxLength, 4 when it has none. */
    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library takes the PIN length from app:pinLength; this stub reads android:maxLength
        // instead, so a layout's pinLength is ignored here.
        int pinLength = attrs == null ? 4 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && s.length() == pinLength) listener.onDataEntered(Pinview.this, fromUser);
            }
        });
    }

    public String getValue() {
        return getText().toString();
    }

    public void setValue(String value) {
        fromUser = false;
        setText(value);
        fromUser = true;
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        this.listener = listener;
    }
}
