/*
 * An adapter over a fixed String array. The count, item and id come straight from the array and
 * the position, and getView shows the string at a position in a car_province_item cell.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.Custom.CustomczGridView;
import com.galbeno.sc.R;

/**
 * The provinces' plate abbreviations, one cell each, for the grid of PopShowView.
 */
public class CarProvinceAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Used only as the parent when inflating cells, so they get the grid's layout params.
     */
    private CustomczGridView gridView;
    private String[] carProvince;

    public CarProvinceAdapter(Context context, CustomczGridView gridView, String[] carProvince) {
        mInflater = LayoutInflater.from(context);
        this.gridView = gridView;
        this.carProvince = carProvince;
    }

    @Override
    public int getCount() {
        // The array must be non-null; its length is the cell count.
        return carProvince.length;
    }

    @Override
    public Object getItem(int position) {
        return carProvince[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated root itself has to be a TextView, because the next line casts the whole
            // view to one.
            convertView = mInflater.inflate(R.layout.car_province_item, gridView, false);
        }
        ((TextView) convertView).setText(carProvince[position]);
        return convertView;
    }
}
