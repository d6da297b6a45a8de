/*
 * Lists the user's cars in swipeable rows: the front view shows the logo, brand and model, year,
 * engine, plate and a default-car marker, and swiping reveals a delete button. Pressing delete
 * posts the car's id to "car/deleteUserCar" through xutilsHttp. When the callback arrives, the
 * matching entry is removed from the shared list, the adapter refreshes, and a success toast
 * appears. Each getView builds a new SwipeItemLayout, so rows are never recycled.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Bean.WDACForJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.DeleteForLeft.SwipeItemLayout;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCarForWDACAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;//上下文的声明
    private List<WDACForJB> mList;//解析的bean数据集合
    private View view02;
    /**
     * Written by loadDataForDel with the position of the row whose delete was pressed.
     */
    private int index;

    public final class ViewHolder {//listview_item布局中控件的声明
        public ImageView car_image;
        public TextView del_bt;

        public TextView car_name;
        public TextView card_num;
        public TextView car_time;
        public TextView car_model;

        public TextView tv_pretermit;
    }

    public MyCarForWDACAdapter(Context context, List<WDACForJB> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
        LogUtils.d("------mLlist----", "---car  --type----mList:" + mList);
    }

    @Override
    public int getCount() {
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
        final int p = position;
        // The car id is captured at bind time so the delete click sends the id of the car this row
        // showed.
        final String id = mList.get(position).getId();//用户车辆ID
        final ViewHolder holder;
        // rows are always inflated anew, never recycled
        if (true) {

            holder = new ViewHolder();
            View view01 = mInflater.inflate(R.layout.wdac_item, null);//绑定布局文件
            View view02 = LayoutInflater.from(mContext).inflate(R.layout.del_left, null);
            holder.del_bt = (TextView) view02.findViewById(R.id.del_bt);
            // SwipeItemLayout wraps the car view together with the delete menu, so the lookups
            // below find the car fields through this wrapper.
            convertView = new SwipeItemLayout(view01, view02, null, null);


            holder.car_image = (ImageView) convertView.findViewById(R.id.car_image);//车图
            holder.car_name = (TextView) convertView.findViewById(R.id.car_name);//车名
            holder.card_num = (TextView) convertView.findViewById(R.id.card_num);//车牌号
            holder.car_time = (TextView) convertView.findViewById(R.id.car_time);//车时
            holder.car_model = (TextView) convertView.findViewById(R.id.car_model);//型号

            holder.tv_pretermit = (TextView) convertView.findViewById(R.id.tv_pretermit);//默认


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String url = mList.get(position).getLogo();//图片
        // UrlImageViewHelper loads the logo URL into the image view on its own, so no callback is
        // needed here.
        UrlImageViewHelper.setUrlDrawable(holder.car_image, url);

        // Brand and model are joined with a hyphen, so brand "A" and model "B" show as "A-B".
        holder.car_name.setText(mList.get(position).getBrand_name() + "-" + mList.get(position).getModel_name());
        holder.car_time.setText(mList.get(position).getGenerated_year());
        holder.car_model.setText(mList.get(position).getEngine());
        // The plate prefix and number are concatenated with no separator after the "车牌号：" label.
        holder.card_num.setText("车牌号：" + mList.get(position).getPlate_prefix() + mList.get(position).getPlate_nu());

        String is_default = mList.get(position).getIs_default();
        // The marker is shown only when is_default is exactly "1". Any other value, including
        // null, keeps the visibility that the freshly inflated layout gives it.
        if ("1".equals(is_default)){
            holder.tv_pretermit.setVisibility(View.VISIBLE);
        }

        // p and id are final copies of this row's position and car id, captured so the listener
        // can pass them to loadDataForDel.
        holder.del_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataForDel(p, id);
            }
        });
        return convertView;
    }

    //删除我的爱车
    private void loadDataForDel(int p, final String id) {
        // p is kept in index; the row removed when the response arrives is found by its id.
        this.index=p;
        // The request body carries a single field, user_car_id, holding the car's id.
        final Map<String, String> m = new HashMap<String, String>();
        m.put("user_car_id", id);

        xutilsHttp.xpostToData(mContext, "car/deleteUserCar", m, "mycar----del", new CusCallback() {
            @Override
            public void result(String data) {
                // Matching by id instead of by the stored index means that if the list shifted
                // since the tap, the wrong car is not removed. Only the first match is removed. If
                // nothing matches, the list stays as it is, but the refresh and the toast still
                // run.
                for (int i = 0; i < mList.size(); i++) {
                    String cur = mList.get(i).getId();
                    if (id == null ? cur == null : id.equals(cur)) {
                        mList.remove(i);
                        break;
                    }
                }

                // Refreshes the list after the removal so the deleted car's row disappears from
                // the screen.
                notifyDataSetChanged();


                SwipeItemLayout s = new SwipeItemLayout(null, null, null, null);
                s.closeMenu();
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
