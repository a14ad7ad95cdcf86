/*
 * A text view that displays StringUtils.formatText of whatever text it is given but returns the
 * unformatted text from getText, so reading a value back yields what was set, not what is on
 * screen.
 */
package com.braveria.zapp.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.braveria.zapp.utils.StringUtils;

public class CustomTextView extends AppCompatTextView {

    // Original text as passed in; the displayed text is the formatted form of it
    private CharSequence text;

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        this.text = text;

        if (text == null) {
            super.setText(text, type);
        } else {
            super.setText(StringUtils.formatText(text.toString()), type);
        }
    }

}
