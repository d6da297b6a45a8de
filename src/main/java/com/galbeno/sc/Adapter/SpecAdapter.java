package com.galbeno.sc.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.R;

import java.util.List;

/**
 * The items of a goods' spec group. The chosen one is filled red; until one is chosen, the items flagged 1 in
 * isSelected (the spec a flash sale sells) are.
 */
public class SpecAdapter extends MBaseAdapter<String> {
    private final List<Integer> isSelected;
    private int selection = -1;

    public SpecAdapter(Context context, List<String> datas, List<Integer> isSelected) {
        super(context, datas);
        this.isSelected = isSelected;
    }

    /** Only stores the item; notifyDataSetChanged redraws. */
    public void setSeclection(int position) {
        selection = position;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        TextView item = (TextView) (convertView != null ? convertView : getLayoutInflater().inflate(R.layout.spec_item, null));
        item.setText(getItem(position));
        boolean chosen = selection < 0 ? isSelected.get(position) == 1 : position == selection;
        item.setBackgroundColor(chosen ? Color.parseColor("#E8412E") : Color.parseColor("#EEEEEE"));
        item.setTextColor(chosen ? Color.WHITE : Color.parseColor("#333333"));
        return item;
    }
}
