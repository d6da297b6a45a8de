/*
 * Binds shop list items into rows showing an image, a name and two prices, using getLayoutInflater
 * and getItem from MBaseAdapter. A recycled row carries its ViewHolder as a tag, so views are
 * looked up once per inflated row.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.ShopBean;
import com.galbeno.sc.R;

import java.util.List;

import org.xutils.x;

public class ShopAdapter extends MBaseAdapter<ShopBean.ListBean> {

    public ShopAdapter(Context context, List<ShopBean.ListBean> datas) {
        super(context, datas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The findViewById lookups in the ViewHolder constructor run only on this branch. A reused
        // row goes straight to binding.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_listlayout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShopBean.ListBean item = getItem(position);
        // Runs on every bind, including reused rows, so each row loads the current item's image
        // URL into the view.
        x.image().bind(viewHolder.shopIv,item.getImg_url());
        viewHolder.sName.setText(item.getName());
        viewHolder.oprice.setText(item.getOriginal_price());
        viewHolder.sprice.setText(item.getSeckill_price());

        return convertView;
    }

    class ViewHolder {

        ImageView shopIv;
        TextView sName;
        TextView oprice;
        TextView sprice;

        public ViewHolder(View view) {
            shopIv= (ImageView) view.findViewById(R.id.shop_iv);
            sName= (TextView) view.findViewById(R.id.shop_name);
            oprice= (TextView) view.findViewById(R.id.xianjia);
            sprice= (TextView) view.findViewById(R.id.yuanjia);
        }
    }

}
