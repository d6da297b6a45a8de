/*
 * Shows shop reviews as list rows with a round avatar, nickname, review text and creation time.
 * Row views are reused through a ViewHolder kept in the view's tag, and item lookup and the
 * inflater come from the MBaseAdapter base.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.ShopPingjia;
import com.galbeno.sc.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShopPJAdapter extends MBaseAdapter<ShopPingjia.ListBean> {
    /**
     * setCircular(true) loads the avatar as a circle, stretched to the view by FIT_XY.
     */
    ImageOptions Options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setCircular(true).build();
    public ShopPJAdapter(Context context, List<ShopPingjia.ListBean> datas) {
        super(context, datas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView==null){
            convertView=getLayoutInflater().inflate(R.layout.shoppingjia_item,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Every shown field is set on each bind, so nothing from a recycled row's earlier item is
        // left.
        ShopPingjia.ListBean listBean = getItem(position);
        x.image().bind(viewHolder.avatar,listBean.getAvatar(),Options);
        viewHolder.nickname.setText(listBean.getNickname());
        viewHolder.content.setText(listBean.getContent());
        viewHolder.time.setText(listBean.getCreate_time());
        return convertView;
    }

    class ViewHolder {
        private ImageView avatar;
        private TextView nickname,content,time,spec;

        public ViewHolder(View view) {
          avatar=(ImageView)view.findViewById(R.id.pj_avatar);
            nickname=(TextView)view.findViewById(R.id.pj_nickname);
            content=(TextView)view.findViewById(R.id.pj_content);
            time=(TextView)view.findViewById(R.id.pj_time);
            spec=(TextView)view.findViewById(R.id.pj_spec);

        }

    }
}
