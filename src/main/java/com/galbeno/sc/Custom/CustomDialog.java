/*
 * Shows a title with confirm and cancel texts and forwards each button's tap to a
 * ClickListenerInterface. The texts are fixed at construction and applied in onCreate, which runs
 * when the dialog is first shown. The dialog never dismisses itself, so doOk and doCancel decide
 * that.
 */
package com.galbeno.sc.Custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbeno.sc.R;

/**
 * A question with a confirm and a cancel button; the caller's listener decides what each does.
 */
public class CustomDialog extends Dialog {

    private final String title;
    private final String confirmText;
    private final String cancelText;
    /**
     * Must be set before either button is tapped, as the click handlers call it without a null
     * check.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doOk();

        void doCancel();
    }

    public CustomDialog(Context context, String title, String confirmText, String cancelText) {
        super(context);
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after setContentView, so the texts are applied here rather than in the
        // constructor.
        setContentView(R.layout.dialog_custom);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        TextView confirm = (TextView) findViewById(R.id.dialog_confirm);
        TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doOk();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancel();
            }
        });
    }

    /**
     * May be called before or after show, since the handlers read the field at tap time.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
