/*
 * Creates a Button in code and gives it an empty click listener. No content view is set and the
 * button is not attached to any view.
 */
package com.galbeno.sc.Test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class think extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button b = new Button(this);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
