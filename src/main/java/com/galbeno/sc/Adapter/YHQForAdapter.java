package com.galbeno.sc.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.Bean.NewYHQListBean;
import com.galbeno.sc.EventBus.MessageEvent;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的优惠券: 每行一张券. Opened from a checkout (wherefrom "buy" or "jyk"), a tap on an unused coupon hands it
 * back to the checkout as a MessageEvent (the user's coupon id and its amount; not sticky, so no later checkout takes it)
 * and closes the list.
 */
public class YHQForAdapter extends MBaseAdapter<NewYHQListBean.DataBean> {
    private String wherefrom;

    public YHQForAdapter(Context context, List<NewYHQListBean.DataBean> list, String wherefrom) {
        super(context, list);
        this.wherefrom = wherefrom;
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.yhq_item, null);
        }
        final NewYHQListBean.DataBean item = getItem(position);
        ((TextView) view.findViewById(R.id.price)).setText("¥" + item.getAmount());
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.desc_price)).setText("满" + item.getFull() + "元可使用");
        ((TextView) view.findViewById(R.id.time)).setText(TimeUtil.getFormatedDateTime(Long.valueOf(item.getStart_time()))
                + "-" + TimeUtil.getFormatedDateTime(Long.valueOf(item.getEnd_time())));
        ((TextView) view.findViewById(R.id.desc)).setText(item.getUse_note());
        if (("buy".equals(wherefrom) || "jyk".equals(wherefrom)) && "1".equals(item.getStatus())) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MessageEvent(Integer.parseInt(item.getUser_coupon_id()), item.getAmount()));
                    ((Activity) v.getContext()).finish();
                }
            });
        } else {
            view.setOnClickListener(null);
        }
        return view;
    }
}
