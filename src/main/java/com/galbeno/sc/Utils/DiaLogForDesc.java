package com.galbeno.sc.Utils;

import android.content.Context;

/**
 * A notice dialog: a title, a message and one button, which calls the listener given to the builder; the same dialog
 * as CustomDialogU, under the name the services screens use.
 */
public class DiaLogForDesc extends CustomDialogU {

    public DiaLogForDesc(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialogU.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
