/*
 * Lists names taken from maps keyed by "name" and marks at most one row with a check image. The
 * constructor receives a list of selected positions and a type string. For type "0", "1" or "2",
 * the row whose position equals the list entry at that index gets the check; any other type marks
 * no row.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;

public class PWForStoreAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<HashMap<String, Object>> mList;
    private Context mContext;
    List<Integer> pos_l;
    String types;
    private String type_sort = "";
    int po, p_type;

    public PWForStoreAdapter(Context context, List<HashMap<String, Object>> list, List<Integer> pos_ls, String type) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = list;
        // Selected positions, read at index 0, 1 or 2 according to types; the list must be long
        // enough for the index that the type selects.
        this.pos_l = pos_ls;
        this.types = type;
        System.out.println("---pwstore-mList:" + mList);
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
            convertView = mInflater.inflate(R.layout.store_list_simple, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.isok = (ImageView) convertView.findViewById(R.id.isok);
            convertView.setTag(holder);
        } else {
            holder = (PWForStoreAdapter.ViewHolder) convertView.getTag();
        }

        // A switch on a String throws on null, so types must be set.
        switch (types) {
            case "0":
                // The Integer entry is unboxed for this comparison, so the entry must not be null.
                if (pos_l.get(0) == position) {
                    holder.isok.setImageResource(R.mipmap.is_ok);
                }
                break;
            case "1":
                if (pos_l.get(1) == position) {
                    holder.isok.setImageResource(R.mipmap.is_ok);
                }
                break;
            case "2":
                if (pos_l.get(2) == position) {
                    holder.isok.setImageResource(R.mipmap.is_ok);
                }
                break;
        }

        // Rows that are not matched keep whatever image the layout gives isok.
        holder.name.setText((String) mList.get(position).get("name"));
        return convertView;
    }

    public final class ViewHolder {
        public TextView name;
        public ImageView isok;
    }

}
