/*
 * Builds twenty rows labelled "0" to "19". Each one is a new SwipeItemLayout that pairs a padded
 * TextView with a del_left menu, whose del_bt button removes that row from the list and refreshes
 * it.
 */
package com.galbeno.sc.DeleteForLeft;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample rows for trying SwipeListView: twenty numbered rows, each with the delete menu, which
 * removes its row.
 */
public class SwipeAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList = new ArrayList<String>();

    public SwipeAdapter(Context context) {
        mContext = context;
        for (int i = 0; i < 20; i++) {
            mList.add("" + i);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored: every call builds a new row and a new menu.
        TextView text = new TextView(mContext);
        text.setPadding(30, 30, 30, 30);
        text.setText(mList.get(position));
        View menu = LayoutInflater.from(mContext).inflate(R.layout.del_left, null);
        menu.findViewById(R.id.del_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was built; after
                // notifyDataSetChanged the list rebuilds every row with the current positions.
                mList.remove(position);
                notifyDataSetChanged();
            }
        });
        // Null interpolators leave both Scrollers with their default.
        return new SwipeItemLayout(text, menu, null, null);
    }
}
