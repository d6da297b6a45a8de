/*
 * Shows coupon rows from a list of UsableYHQ items and marks one chosen row with a different look.
 * The caller stores the chosen index through setLastPosition, and getItemView compares each row's
 * position with it. The matching row gets the yhq_use drawable and a transparent inner panel, and
 * every other row gets a white background with the yhq_orange panel. Each row also shows the
 * amount, name, spend threshold, a start-end validity range and the use note.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeno.sc.Bean.UsableYHQ;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.TimeUtil;

import java.util.List;

public class UsableYHQAp extends MBaseAdapter<UsableYHQ> {
    /**
     * -1 matches no position, so until setLastPosition is called no row is marked.
     */
    private int lastPosition = -1;
    private Context context;

    public UsableYHQAp(Context context, List<UsableYHQ> datas) {
        super(context, datas);
        this.context = context;
    }

    /**
     * Only stores the index; rows show it once they are rebuilt through getItemView.
     */
    public void setLastPosition(int position) {
        this.lastPosition = position;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.yhq_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UsableYHQ item = getItem(position);
        viewHolder.price.setText("¥" + item.getAmount());
        viewHolder.name.setText(item.getName());
        viewHolder.desc_price.setText("满" + item.getFull() + "元可使用");
        // Start and end times are held as strings and parsed with Long.valueOf before TimeUtil
        // formats them, so any non-numeric value throws NumberFormatException.
        String starttime = TimeUtil.getFormatedDateTime(Long.valueOf(item.getStart_time()));
        String endtime = TimeUtil.getFormatedDateTime(Long.valueOf(item.getEnd_time()));
        viewHolder.time.setText(starttime + "-" + endtime);
        viewHolder.desc.setText(item.getUse_note());

        // Both branches set both backgrounds, so a recycled row never keeps the marked look of the
        // item it showed before.
        if (lastPosition == position) {
            viewHolder.relayout.setBackground(context.getResources().getDrawable(R.mipmap.yhq_use));
            viewHolder.bg.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            viewHolder.relayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.bg.setBackground(context.getResources().getDrawable(R.mipmap.yhq_orange));
        }
        return convertView;
    }


    class ViewHolder {
        private TextView name;
        private TextView desc;
        private TextView time;
        private TextView desc_price;
        private TextView price;
        private RelativeLayout relayout;
        private RelativeLayout bg;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            desc = (TextView) view.findViewById(R.id.desc);
            time = (TextView) view.findViewById(R.id.time);
            desc_price = (TextView) view.findViewById(R.id.desc_price);
            price = (TextView) view.findViewById(R.id.price);
            relayout = (RelativeLayout) view.findViewById(R.id.item_relayout);
            bg = (RelativeLayout) view.findViewById(R.id.bg);
        }
    }
}
