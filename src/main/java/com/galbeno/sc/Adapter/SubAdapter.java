package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.R;

import java.util.List;

/**
 * A list of names, a row each (the second level of the category pickers); clear() empties the list it was given.
 */
public class SubAdapter extends MBaseAdapter<String> {

    public SubAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return textRow(getLayoutInflater(), convertView, getItem(position));
    }

    /** A row of the mall's text lists showing the text. */
    static TextView textRow(LayoutInflater inflater, View convertView, String text) {
        TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.item_text, null));
        row.setText(text);
        return row;
    }
}
