/*
 * Binds each product line of one order to an order_details_item row for a list view. getView
 * inflates a new row on every call and caches its child views in a ViewHolder stored as the row's
 * tag. It then fills the name, spec, current price, struck-through old price, quantity and image
 * from the item at that position.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Bean.OrderDetailsJB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 订单 详情-列表
 */
public class OrderDetailsForAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<OrderDetailsJB.ItemBean> mList;
    public LinearLayout all_item;

    /**
     * 订单-列表
     * @param context
     * @param mList
     */
    public OrderDetailsForAdapter(Context context, List<OrderDetailsJB.ItemBean> mList) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = mList;
        // Calling size() here means the list must be non-null when the adapter is built, even
        // though getCount handles a null list later.
        System.out.println("---订单 详情-mList:" + mList + "-----" + mList.size());
    }

    public int getCount() {
        // A null list yields zero rows, so the list view never calls getView.
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int i) {
        return mList.get(i);
    }

    public long getItemId(int i) {
        // The id is just the position, so ids shift if the list is reordered or items are removed.
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A fresh row is always inflated; recycled views are not reused.
        if (true) {
            holder = new ViewHolder();
            view = (View) mInflater.inflate(R.layout.order_details_item, null);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.title_text = (TextView) view.findViewById(R.id.title_text);
            holder.des = (TextView) view.findViewById(R.id.des);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.price_past = (TextView) view.findViewById(R.id.price_past);
            // Setting the strike-through flag on the paint draws the old price crossed out.
            // setFlags replaces all of the paint's other flags instead of adding to them.
            holder.price_past.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.num= (TextView) view.findViewById(R.id.num);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title_text.setText(mList.get(i).getName());
        holder.des.setText(mList.get(i).getGoods_spec_name());
        // Prices get a ￥ prefix and the quantity a × prefix; for example, price 59 and number 2
        // show as ￥59 and ×2.
        holder.price.setText("￥" + mList.get(i).getPrice());
        holder.price_past.setText("￥" + mList.get(i).getOld_price());
        holder.num.setText("×"+mList.get(i).getNumber());
        String url = mList.get(i).getImg_url();
        UrlImageViewHelper.setUrlDrawable(holder.image, url);


        return view;
    }

    public final class ViewHolder {
        public ImageView image;
        public TextView des;
        public TextView desc_details;
        public TextView price;
        public TextView price_past;
        public TextView title_text;
        public TextView num;
    }
}
