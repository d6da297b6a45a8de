// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served): the app only declares a
// field of this type and never builds one.
package com.bigkoo.pickerview;

public class OptionsPickerView {
}
