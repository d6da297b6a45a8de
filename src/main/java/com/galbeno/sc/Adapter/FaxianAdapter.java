/*
 * Adapts a list of shops to rows showing the name, address, rating, distance in metres, order
 * count and an image. When limited is true, getCount caps the list at six rows, so only the first
 * six shops appear. getView recycles rows and creates a ViewHolder the first time a row view has
 * no tag.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.DianPuBean;
import com.galbeno.sc.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

//发现店铺列表Adapter

public class FaxianAdapter extends BaseAdapter {
    private Context mContext;
    private List<DianPuBean.ListBean> mInfos;
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY).build();

    public FaxianAdapter(Context mContext, List<DianPuBean.ListBean> mInfos,boolean limited) {
        this.mContext = mContext;
        this.mInfos = mInfos;
        this.limited=limited;
    }
    /**
     * Read only by getCount and set once in the constructor.
     */
    boolean limited;//为true时最多显示6个

    @Override
    public int getCount() {
        // For example, with limited true, 10 shops give 6 rows and 4 shops give 4. A null list
        // gives 0 in either case.
        int ret = 0;
        if (mInfos != null) {
            ret = mInfos.size();
        }
        if (limited){
            if (ret>6){
                ret=6;
            }
        }

        return ret;
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View ret;
        if (convertView != null) {
            ret = convertView;
        } else {
            // Passing parent with attachToRoot false applies the row's layout params from the
            // parent without adding the view to it.
            ret = LayoutInflater.from(mContext).inflate(R.layout.lv_home_item, parent, false);
        }
        ViewHolder holder = (ViewHolder) ret.getTag();
        // A freshly inflated view has no tag, so the holder is built once per view and reused
        // whenever that view is recycled.
        if (holder == null) {
            holder = new ViewHolder();
            holder.tv_name = (TextView) ret.findViewById(R.id.name);
            holder.tv_adress = (TextView) ret.findViewById(R.id.tv_adress);
            holder.tv_pingfen = (TextView) ret.findViewById(R.id.tv_pingfen);
            holder.iv = (ImageView) ret.findViewById(R.id.iv);
            holder.tv_juli = (TextView) ret.findViewById(R.id.tv_juli);
            holder.tv_dingdan = (TextView) ret.findViewById(R.id.tv_dingdan);
            ret.setTag(holder);
        }

        holder.tv_name.setText(mInfos.get(position).getName());
        holder.tv_adress.setText(mInfos.get(position).getAddress());
        holder.tv_pingfen.setText("评分:"+mInfos.get(position).getGood_rate());
        holder.tv_juli.setText(mInfos.get(position).getDistance()+"米");
        holder.tv_dingdan.setText("订单:"+mInfos.get(position).getOrder_count());
        // Rebinding on every call replaces a recycled row's old image with this shop's image.
        x.image().bind(holder.iv, mInfos.get(position).getImg_url(), imageOptions);

        return ret;
    }


    class ViewHolder {
        TextView tv_pingfen, tv_dingdan,tv_name,tv_juli,tv_adress;
        ImageView iv;
        TextView tv;
    }
}
