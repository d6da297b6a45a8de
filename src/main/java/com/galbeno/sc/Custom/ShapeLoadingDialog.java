/*
 * Dialog that shows the dialog_shape_loading layout; its text view can be changed at any time
 * after construction through setLoadingText.
 */
package com.galbeno.sc.Custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galbeno.sc.R;

/**
 * 加载中的弹框: 转圈和一行提示文字
 */
public class ShapeLoadingDialog extends Dialog {
    private TextView loadingText;

    public ShapeLoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_shape_loading);
        // Looked up once, right after the content view is set.
        loadingText = (TextView) findViewById(R.id.loading_text);
    }

    public void setLoadingText(CharSequence text) {
        loadingText.setText(text);
    }
}
