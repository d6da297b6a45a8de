// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served): a dialog that shows the
// caller's layout above a framework DatePicker; returnData() hands the picked date to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    /** What the wheels choose: here a day of a year. */
    public enum Type { YEAR_MONTH_DAY }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Dialog dialog;
    private final DatePicker picker;
    private final OnTimeSelectListener listener;

    private TimePickerView(Builder b) {
        listener = b.listener;
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        View custom = LayoutInflater.from(b.context).inflate(b.layoutRes, root, false);
        root.addView(custom);
        picker = new DatePicker(b.context);
        root.addView(picker);
        if (b.start != null) {
            picker.setMinDate(b.start.getTimeInMillis());
        }
        if (b.end != null) {
            picker.setMaxDate(b.end.getTimeInMillis());
        }
        Calendar date = b.date != null ? b.date : Calendar.getInstance();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog = new Dialog(b.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        if (b.customListener != null) {
            b.customListener.customLayout(custom);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the day now shown by the picker to the listener. */
    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        listener.onTimeSelect(c.getTime(), picker);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date, start, end;
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** Only YEAR_MONTH_DAY exists here, which the DatePicker shows. */
        public Builder setType(Type type) {
            return this;
        }

        /** The wheels' labels and divider are the DatePicker's own here. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /**
         * The colour is ignored in this stub, whereas Android-PickerView paints the divider lines
         * of its wheels in it.
         */
        public Builder setDividerColor(int color) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
