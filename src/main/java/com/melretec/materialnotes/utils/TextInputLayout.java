/*
 * Support-library text input layout that, when handed an EditText Utility.isEmpty reports empty,
 * gives it a single space while the parent's addView runs and then clears it. The parent therefore
 * takes in the field as if it held text.
 */
package com.melretec.materialnotes.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melretec.materialnotes.functions.Utility;

public class TextInputLayout extends android.support.design.widget.TextInputLayout {

    EditText editText;

    public TextInputLayout(Context context) {
        super(context);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            editText = (EditText) child;
            // Other children, and EditTexts that already hold text, are added unchanged.
            if (Utility.isEmpty(editText.getText().toString())) {
                editText.setText(" ");
                super.addView(child, index, params);
                editText.setText(null);
                return;
            }
        }
        super.addView(child, index, params);
    }
}
