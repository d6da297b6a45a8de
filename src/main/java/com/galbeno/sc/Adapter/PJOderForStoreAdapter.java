/*
 * Shows a list of text tags taken from maps keyed by "name", and highlights each tag whose entry
 * in a parallel list of string flags is "true". setSelect swaps in a new flag list. getView reads
 * the flag at the row's position and picks either a filled colour with white text or a drawable
 * background with dark text.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PJOderForStoreAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<HashMap<String, Object>> mList;
    private Context mContext;
    /**
     * Flags indexed by row position. Entries are compared with the string "true", so any other
     * value, including a Boolean true, counts as unselected.
     */
    private ArrayList arrayList;
    private ArrayList list;

    int selectIndex = -1;
    int selectIndexGray=-1;
    boolean isBothModel = false;

    public PJOderForStoreAdapter(Context context, List<HashMap<String, Object>> list, ArrayList arrayList) {

        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = list;
        this.arrayList = arrayList;
        System.out.println("---pj-mList:" + mList + "-----arrayList:" + arrayList);
    }

    public void setSelectIndex(int j) {
        selectIndex = j;
    }

    /**
     * Only replaces the reference; rows change the next time the list view calls getView.
     */
    public void setSelect(ArrayList arrayList_) {
        this.arrayList = arrayList_;
        LogUtils.d("----arrayList_-----", "-----:" + arrayList_.size() + "------al:" + arrayList.size());
    }

    public void setSelectIndexGraynt(int j) {
        selectIndexGray = j;
        }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Always inflate a fresh row
        if (true) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.pj_order_store_item, null);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            convertView.setTag(holder);
        } else {
            holder = (PJOderForStoreAdapter.ViewHolder) convertView.getTag();
        }
        // When the flag list is non-empty it needs an entry for every displayed position. Each
        // loop pass makes the same choice, based only on the flag at this row's position.
        if (arrayList.size() > 0) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(position).equals("true")) {
                holder.desc.setBackgroundColor(Color.parseColor("#FE4C58"));
                holder.desc.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.desc.setBackgroundResource(R.drawable.dia_quan_pj);
                holder.desc.setTextColor(Color.parseColor("#333333"));
            }
        }
        }


        // Each map needs a non-null "name" value, because toString is called on it.
        holder.desc.setText(mList.get(position).get("name").toString());
        return convertView;
    }

    public class ViewHolder {
        public TextView desc;
    }
}
