/*
 * A Dialog filled from the dialog_custom_u layout by the nested Builder. The setters only store
 * the title, the message and the button's text and listener. create() inflates the layout, fills
 * it and sets it as the content of a new dialog, which the caller still has to show.
 */
package com.galbeno.sc.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galbeno.sc.R;

/**
 * 自定义对话框: 标题、一段文字和一个按钮(活动规则等)
 */
public class CustomDialogU extends Dialog {

    public CustomDialogU(Context context) {
        super(context);
    }

    /**
     * Each create() builds a new dialog from the fields as they stand, so one builder can produce
     * several dialogs.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * An empty button text keeps the layout's own word.
         */
        public CustomDialogU create() {
            // Declared final so that the button's click handler can pass this dialog to the
            // listener.
            final CustomDialogU dialog = new CustomDialogU(context);
            // This is requested before setContentView, because window features must be set before
            // content is added. It keeps a system title bar from showing above the layout's own
            // title.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom_u, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            Button negative = (Button) layout.findViewById(R.id.negativeButton);
            if (negativeButtonText != null && !negativeButtonText.isEmpty()) {
                negative.setText(negativeButtonText);
            }
            // A given listener takes the click instead of the default dismiss, so that listener
            // must dismiss the dialog itself if the dialog should close.
            negative.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
