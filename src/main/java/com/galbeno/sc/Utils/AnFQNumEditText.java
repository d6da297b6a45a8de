/*
 * Builds a vertical layout of an EditText, a one-pixel line and a right-aligned counter, and keeps
 * the counter in step with the text. The constructor adds a TextWatcher that recounts after every
 * edit. The chained setters only store the length and type or style the child views, so show()
 * must be called after setLength for the input cap to apply and for the counter to show its first
 * value.
 */
package com.galbeno.sc.Utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text box that counts what is typed: under it a line and the count, as "typed/limit" for the type
 * "Percentage", else the characters left. The setters chain; show() applies them.
 */
public class AnFQNumEditText extends LinearLayout {
    private final EditText etContent;
    private final View line;
    private final TextView tvNum;
    /**
     * Serves as both the input cap and the counter's limit. Only show() applies it to the
     * EditText, so a setLength after show() changes the counter but not the filter.
     */
    private int length = 100;
    /**
     * Any other value switches the counter to characters left: with length 100 and 30 characters
     * typed, the counter reads "30/100" for "Percentage" and "70" otherwise.
     */
    private String type = "Percentage";

    public AnFQNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        etContent = new EditText(context);
        etContent.setGravity(Gravity.TOP);
        line = new View(context);
        tvNum = new TextView(context);
        tvNum.setGravity(Gravity.END);
        addView(etContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(tvNum, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, setText included, so the counter follows text set in
                // code as well as typed text.
                count();
            }
        });
    }

    public AnFQNumEditText setEtHint(String hint) {
        etContent.setHint(hint);
        return this;
    }

    public AnFQNumEditText setEtMinHeight(int px) {
        etContent.setMinHeight(px);
        return this;
    }

    public AnFQNumEditText setLength(int length) {
        this.length = length;
        return this;
    }

    public AnFQNumEditText setType(String type) {
        this.type = type;
        return this;
    }

    public AnFQNumEditText setLineColor(String color) {
        line.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public void show() {
        // The filter replaces any filters set on the EditText before, and it caps typing at the
        // current length.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        count();
    }

    public EditText getEtContent() {
        return etContent;
    }

    private void count() {
        int n = etContent.getText().length();
        tvNum.setText("Percentage".equals(type) ? n + "/" + length : String.valueOf(length - n));
    }
}
