package com.galbeno.sc.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galbeno.sc.R;

/**
 * A notice dialog: a title, a message and one button, which calls the listener given to the builder. A button
 * given no text keeps the layout's own word.
 */
public class DiaLogForDesc extends Dialog {

    public DiaLogForDesc(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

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
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DiaLogForDesc create() {
            final DiaLogForDesc dialog = new DiaLogForDesc(context);
            dialog.setContentView(R.layout.dialog_for_desc);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            Button negative = (Button) dialog.findViewById(R.id.negative);
            if (negativeText != null && !negativeText.isEmpty()) {
                negative.setText(negativeText);
            }
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            return dialog;
        }
    }
}
