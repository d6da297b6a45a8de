/*
 * Feeds a list or grid with at most six discounted-goods rows drawn from a list of
 * TejiaBean.ListBean items. getCount applies the cap. getView builds each row from tejia_item and
 * caches its views in a ViewHolder stored as the row's tag. It fills the text fields with labelled
 * stock, sold, rating and price values and loads the item's image through xUtils with one shared
 * FIT_XY option set.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.TejiaBean;
import com.galbeno.sc.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TeJiaAp extends BaseAdapter {
    private Context mContext;
    private List<TejiaBean.ListBean> mInfos;
    /**
     * Built once per adapter and reused for every image bind, so every row stretches its picture
     * to fill the ImageView.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).build();


    public TeJiaAp(Context context, List<TejiaBean.ListBean> infos) {
        mContext = context;
        mInfos = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and otherwise the size is capped: 10 items give 6, 3 give 3
        // and null gives 0.
        int count = 0;
        if (mInfos != null) {
            count = mInfos.size();
        }
        if (count > 6) {
            return 6;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Not capped and not null-checked, so it reads the list directly for any index the caller
        // passes.
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View mView, ViewGroup parent) {
        View view = null;
        // Matches the cap in getCount; for any other position nothing is built and null is
        // returned.
        if (position < 6) {
            if (mView != null) {
                view = mView;
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.tejia_item, parent, false);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            // A recycled view already carries its holder, so the findViewById lookups run only
            // once per inflated row.
            if (holder == null) {
                holder = new ViewHolder();
                holder.iv = (ImageView) view.findViewById(R.id.iv1);
                holder.tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
                holder.tv_kucun1 = (TextView) view.findViewById(R.id.tv_kucun1);
                holder.tv_yishou = (TextView) view.findViewById(R.id.tv_yishou);
                holder.tv_haoping = (TextView) view.findViewById(R.id.tv_haoping);
                holder.tv_yuanjia = (TextView) view.findViewById(R.id.tv_yuanjia);
                holder.tv_miaoshajia1 = (TextView) view.findViewById(R.id.tv_miaoshajia1);
                view.setTag(holder);
            }
            holder.tv_name1.setText(mInfos.get(position).getName());
            holder.tv_kucun1.setText("库存:" + mInfos.get(position).getGoods_number());
            holder.tv_yishou.setText("已售:" +mInfos.get(position).getSold_count());
            holder.tv_haoping.setText("好评:" + mInfos.get(position).getGood_count());
            holder.tv_yuanjia.setText("¥" + mInfos.get(position).getOriginal_price());
            holder.tv_miaoshajia1.setText("¥" + mInfos.get(position).getPrice());
             // Binding goes through the holder's ImageView, so a recycled row gets the new item's
             // URL in place of the old one.
             x.image().bind(holder.iv, mInfos.get(position).getImg_url(), imageOptions);

        }


        return view;
    }

    class ViewHolder {
        TextView tv_name1;
        TextView tv_kucun1;
        TextView tv_yishou;
        TextView tv_haoping;
        TextView tv_yuanjia;
        TextView tv_miaoshajia1;
        ImageView iv;
    }


}
