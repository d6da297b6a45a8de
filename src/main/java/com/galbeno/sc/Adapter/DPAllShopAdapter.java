/*
 * Fills grid cells for shop goods from DPAllShop.ListBean entries supplied through MBaseAdapter.
 * Each cell shows the name, original and current price, stock, sold and good counts, and an image
 * loaded with xUtils. Cells are recycled: one is inflated only when convertView is null, and its
 * ViewHolder is kept in the view's tag.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.DPAllShop;
import com.galbeno.sc.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DPAllShopAdapter extends MBaseAdapter<DPAllShop.ListBean> {
    /**
     * One options object is shared by every bind and stretches each image to fill its ImageView.
     */
    ImageOptions Options = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY).build();

    private LayoutInflater layoutInflater;

    public DPAllShopAdapter(Context context, List<DPAllShop.ListBean> datas) {
        super(context, datas);
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled cell keeps its holder in the tag, so findViewById runs only once for each
        // inflated view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.gridlayout_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DPAllShop.ListBean item = getItem(position);
        viewHolder.sName.setText(item.getName());

        viewHolder.sPrice.setText(item.getOriginal_price());
        viewHolder.curPrice.setText(item.getPrice());

        viewHolder.sNumber.setText(item.getGoods_number());
        viewHolder.sSold.setText(item.getSold_count());
        viewHolder.sGood.setText(item.getGood_count());
        // Bound on every call, so a recycled cell gets this position's image instead of the one it
        // showed before.
        x.image().bind(viewHolder.sIv, item.getImg_url(), Options);

        // setFlags replaces all paint flags with strike-through plus anti-alias. It runs on every
        // bind, which keeps recycled cells styled the same way.
        viewHolder.sPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The start view also gets strike-through, though no text is set on it here.
        viewHolder.start.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        return convertView;
    }

    /**
     * Caches the eight views that are looked up once when a cell is inflated.
     */
    class ViewHolder {
        private final TextView sName;
        private final ImageView sIv;
        private final TextView sPrice;
        private final TextView sNumber;
        private final TextView sSold;
        private final TextView sGood;
        private final TextView curPrice;
        private final TextView start;

        public ViewHolder(View convertView) {
            sIv = (ImageView) convertView.findViewById(R.id.gshop_iv);
            sName = (TextView) convertView.findViewById(R.id.gshop_tv);
            sNumber = (TextView) convertView.findViewById(R.id.gshop_kucun);
            sSold = (TextView) convertView.findViewById(R.id.gshop_sold);
            sGood = (TextView) convertView.findViewById(R.id.gshop_good);
            sPrice = (TextView) convertView.findViewById(R.id.gshop_yuanjia);
            curPrice = (TextView) convertView.findViewById(R.id.gshop_xianjia);
            start = (TextView) convertView.findViewById(R.id.gshop_yuanjia_start);

        }
    }
}
