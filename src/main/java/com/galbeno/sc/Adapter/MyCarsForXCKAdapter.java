/*
 * Shows the wash cards, one per WashCardBean, in the same myitem_benfen layout used by the other
 * card lists. Each row holds the card amount, the remaining uses and an image fetched from the
 * card's URL, and it is inflated anew for every position.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Bean.MyCarsJB;
import com.galbeno.sc.R;

import java.util.List;

public class MyCarsForXCKAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;//上下文的声明
    private List<MyCarsJB.WashCardBean> mList;//解析的bean数据集合

    public final class ViewHolder {//listview_item布局中控件的声明
        private TextView price_limit;
        private TextView num;
        private ImageView car_image;
    }

    /**
     * The list is kept as given; the println logs its contents to standard output whenever an
     * adapter is built.
     */
    public MyCarsForXCKAdapter(Context context, List<MyCarsJB.WashCardBean> appList) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = appList;
        System.out.println("---全部户型-mList:" + mList);
    }

    @Override
    public int getCount() {
        // When the list is null the count is zero, so no row is requested.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay tied to a card if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // rows are always inflated anew, never recycled
        if (true) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.myitem_benfen, null);//绑定布局文件

            holder.price_limit = (TextView) convertView.findViewById(R.id.price_limit);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.car_image = (ImageView) convertView.findViewById(R.id.car_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The labels are prefixed to the raw values, so a card with 5 remaining uses shows "次数:5".
        holder.price_limit.setText("额度:" + mList.get(position).getAmount());
        holder.num.setText("次数:" + mList.get(position).getRemain_times());

        String url = mList.get(position).getImg_url();
        // The card image URL is passed straight to UrlImageViewHelper, which loads it into the
        // row's ImageView.
        UrlImageViewHelper.setUrlDrawable(holder.car_image, url);

        return convertView;
    }
}
