/*
 * Lists used cars with an image, the age in years, the mileage in kilometres and the price in
 * units of ten thousand, each row with a buy button. Tapping buy reads the entry from mList again
 * and converts the price to a yuan value. It then starts the purchase screen with the image,
 * freight, price, name and id as extras.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Activity.BuyErShouCheForActivity;
import com.galbeno.sc.Bean.ErShouCarForJB;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.Airth;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ErShouCarForAdapter extends BaseAdapter {
    private Context mContext;
    //二手车数据列表
    private List<ErShouCarForJB.ListBean> mList;
    //创建一个LayoutInflater对象,用于动态的将布局中的控件填充到所在的项布局中
    private LayoutInflater mInflater;

    /**
     * 布局适配器的构造函数,其中实现了list的初始化
     *
     * @param context
     * @param list
     */
    public ErShouCarForAdapter(Context context, List<ErShouCarForJB.ListBean> list) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mList = list;
    }

    /**
     * 重写: 列表项数量判断
     *
     * @return
     */
    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        //每次都重新加载布局,不复用convertView
        if (true) {

            holder = new ViewHolder();
            // The row is inflated anew on every call, so the buy listener below is always set on a
            // new view.
            convertView = mInflater.inflate(R.layout.er_shou_car_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.age_car = (TextView) convertView.findViewById(R.id.age_car);
            holder.mileage = (TextView) convertView.findViewById(R.id.mileage);
            holder.price_merchant = (TextView) convertView.findViewById(R.id.price_merchant);
            holder.buy_image = (TextView) convertView.findViewById(R.id.buy_image);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url=mList.get(position).getImg_url();
        // Picasso loads the image asynchronously into this row's ImageView.
        Picasso.with(mContext).load(url).into(holder.image);
        // The unit suffixes are appended to the raw values, so a null value shows as the text null
        // before the unit.
        holder.age_car.setText(mList.get(position).getAge()+"年");
        holder.mileage.setText(mList.get(position).getMileage()+"公里");
        holder.price_merchant.setText(mList.get(position).getPrice()+"万");

        holder.buy_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, BuyErShouCheForActivity.class);
                intent.putExtra("url_image",mList.get(position).getImg_url());
                intent.putExtra("yunfei",mList.get(position).getUsed_car_freight());
                String p=mList.get(position).getPrice();
                // A missing price is treated as zero so that Double.valueOf does not get null. A
                // non-numeric string still throws NumberFormatException here.
                if (p==null){p="0";}
                Double d=Double.valueOf(p);
                //价格单位为万元,换算成元
                Double div= Airth.mul(d,10000.0);
                Double p_jisuan= d*10000;

                // Concatenating a Double uses Double.toString. So if div is 125000, as for a price
                // of "12.5", the extra is "125000.0".
                intent.putExtra("price",""+div);
                intent.putExtra("name",mList.get(position).getName());
                intent.putExtra("orderid",mList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    //列表项控件持有类
    public final class ViewHolder {
        public ImageView image;
        public TextView age_car,mileage,price_merchant,buy_image;
    }
}
