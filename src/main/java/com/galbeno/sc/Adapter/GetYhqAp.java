/*
 * Adapter over UsableYHQ items, built on MBaseAdapter, which supplies the data list, getItem and
 * the layout inflater. Each row shows a "¥"-prefixed amount, the name, a minimum-spend line, a
 * formatted start-end time range and a use note. The row whose index equals lastPosition gets an
 * orange background, and all other rows get a white one.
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

public class GetYhqAp extends MBaseAdapter<UsableYHQ> {
    /**
     * Index of the highlighted row; -1 matches no position, so nothing is highlighted until
     * setLastPosition is called.
     */
    private int lastPosition = -1;

    public GetYhqAp(Context context, List<UsableYHQ> datas) {
        super(context, datas);
    }

    /**
     * Only stores the index, so rows already on screen keep their old color until they are bound
     * again.
     */
    public void setLastPosition(int position) {
        lastPosition = position;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.yhq_item2, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UsableYHQ item = getItem(position);
        viewHolder.price.setText("¥" + item.getAmount());
        viewHolder.name.setText(item.getName());
        viewHolder.desc_price.setText("满" + item.getFull() + "元可使用");
        // Start and end times must be numeric strings; Long.valueOf throws NumberFormatException
        // on anything else, including null, before TimeUtil formats them.
        String starttime = TimeUtil.getFormatedDateTime(Long.valueOf(item.getStart_time()));
        String endtime = TimeUtil.getFormatedDateTime(Long.valueOf(item.getEnd_time()));
        viewHolder.time.setText(starttime + "-" + endtime);
        viewHolder.desc.setText(item.getUse_note());
        // Both branches set a color because convertView is reused; without the else, a recycled
        // row could keep the orange highlight.
        if(lastPosition==position){
            viewHolder.relayout.setBackgroundColor(Color.parseColor("#ff8500"));
        }else {
            viewHolder.relayout.setBackgroundColor(Color.parseColor("#ffffff"));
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

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            desc = (TextView) view.findViewById(R.id.desc);
            time = (TextView) view.findViewById(R.id.time);
            desc_price = (TextView) view.findViewById(R.id.desc_price);
            price = (TextView) view.findViewById(R.id.price);
            relayout=(RelativeLayout) view.findViewById(R.id.item_relayout);
        }
    }
}
