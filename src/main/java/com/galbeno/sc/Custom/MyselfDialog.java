/*
 * Builds a message dialog through MyselfDialog.Builder: setters record the message, button texts
 * and listeners, and create inflates dialog_myself and wires the positive, negative and close
 * views. Each tap calls its listener with the dialog and the matching DialogInterface button
 * constant, so one listener can serve several buttons. No view dismisses the dialog by itself.
 */
package com.galbeno.sc.Custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galbeno.sc.R;

/**
 * The app's own message dialog: a message, two buttons and a close mark, each handing the dialog to its listener.
 */
public class MyselfDialog extends Dialog {

    public MyselfDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText, negativeText;
        /**
         * Any listener may stay null; its view is then clickable but does nothing.
         */
        private DialogInterface.OnClickListener positiveListener, negativeListener, closeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setClose(DialogInterface.OnClickListener listener) {
            closeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values, so setter calls made
         * afterwards do not reach a dialog already created.
         */
        public MyselfDialog create() {
            final MyselfDialog dialog = new MyselfDialog(context);
            // The content has to be set before findViewById, or the lookups below would return
            // null.
            dialog.setContentView(R.layout.dialog_myself);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            bind(dialog, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, R.id.dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The close view gets no text, so it keeps whatever the layout gives it, and it
            // reports BUTTON_NEUTRAL to its listener.
            bind(dialog, R.id.dialog_close, null, closeListener, DialogInterface.BUTTON_NEUTRAL);
            return dialog;
        }

        private static void bind(final MyselfDialog dialog, int id, String text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            View v = dialog.findViewById(id);
            // A null text leaves the layout's own label, and only views given text are cast to
            // Button.
            if (text != null) {
                ((Button) v).setText(text);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked at tap time, so a missing listener makes the tap do nothing rather
                    // than fail.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
