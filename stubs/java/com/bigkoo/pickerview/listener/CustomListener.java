// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview, not served): hands the caller the view
// inflated from the layout it gave, to find its buttons in.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
