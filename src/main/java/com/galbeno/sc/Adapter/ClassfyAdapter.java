package com.galbeno.sc.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The first level of a category picker: the chosen row is white and red, the others grey.
 */
public class ClassfyAdapter extends SubAdapter {
    private int selectItem = -1;

    public ClassfyAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    /** Only stores the row; notifyDataSetChanged moves the highlight. */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = super.getItemView(position, convertView, parent);
        highlight(row, position == selectItem);
        return row;
    }

    /** The chosen look of a row of the mall's category lists. */
    static void highlight(View row, boolean chosen) {
        row.setBackgroundColor(chosen ? Color.WHITE : Color.TRANSPARENT);
        ((android.widget.TextView) row).setTextColor(chosen ? Color.parseColor("#E8412E") : Color.parseColor("#333333"));
    }
}
