/*
 * Builds one row per car type, and each row holds a vertical group of clickable system entries
 * taken from that type's system list. Tapping an entry opens MyCarDetailsForModelActivity with
 * that entry's parent id and system name. The same intent also carries the car id, name, logo and
 * two extra strings that were passed to the constructor, so the next screen gets the same context
 * this one had.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeno.sc.AddMyCar.MyCarDetailsForModelActivity;
import com.galbeno.sc.Bean.NewMyCarDetailsTypeJB;
import com.galbeno.sc.R;

import java.util.List;

public class MyCarDetailsForTypeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;//上下文的声明
    private List<NewMyCarDetailsTypeJB> mList;//解析的bean数据集合

    /**
     * Holds the container of whichever row was inflated most recently, because getView reassigns
     * it on every call; it is only used while that call runs.
     */
    private LinearLayout ll_item;//父层的LinearLayout
    private String name;
    private String logo;
    private String id_car;
    private String myCarList;
    private String carTipDialog;

    public final class ViewHolder {//listview_item布局中控件的声明
        public TextView name;
        public TextView name_pro;
    }

    /**
     * The five strings are kept only so they can be forwarded unchanged as intent extras when a
     * system entry is tapped.
     */
    public MyCarDetailsForTypeAdapter(Context context, List<NewMyCarDetailsTypeJB> list, String name_,
                                      String Logo_, String id_car_, String myCarList_, String carTipDialog_) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
        this.name = name_;
        this.logo = Logo_;
        this.id_car = id_car_;
        this.myCarList = myCarList_;
        this.carTipDialog = carTipDialog_;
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
        final ViewHolder holder;
        // rows are always inflated anew, never recycled
        if (true) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.my_car_details_item, null);//绑定布局文件
            // Each row gets its own fresh container. Because rows are never recycled, system
            // entries from an earlier item cannot pile up in this one.
            ll_item = (LinearLayout) convertView.findViewById(R.id.all_pro);
            holder.name = (TextView) convertView.findViewById(R.id.name);

            if (mList.get(position).getSystem().size() > 0) {//判断系统的个数是否大于0，等于0就不执行

                // Adds one inflated my_car_details_item_pro view per system, so a type with three
                // systems shows three entries. The holder's name_pro ends up pointing at the last
                // entry added.
                for (int i = 0; i < mList.get(position).getSystem().size(); i++) {//对system集合的循环添加view
                    View v_item = mInflater.inflate(R.layout.my_car_details_item_pro, null);//绑定布局文件
                    holder.name_pro = (TextView) v_item.findViewById(R.id.name_pro);
                    holder.name_pro.setText(mList.get(position).getSystem().get(i).getSystem_name());

                    // The loop index is copied into a final local so the click listener picks this
                    // entry's system and not the one the loop reached last.
                    final int finalI = i;
                    holder.name_pro.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position and finalI are both looked up in mList at click time. The
                            // extras therefore reflect the list as it is when the tap happens.
                            Intent intent = new Intent(mContext, MyCarDetailsForModelActivity.class);
                            intent.putExtra("id_car", id_car);
                            intent.putExtra("car_parentid", mList.get(position).getSystem().get(finalI).getCar_parentid());
                            intent.putExtra("name", name);
                            intent.putExtra("logo", logo);
                            intent.putExtra("system_name", mList.get(position).getSystem().get(finalI).getSystem_name());
                            intent.putExtra("myCarList", myCarList);
                            intent.putExtra("carTipDialog", carTipDialog);
                            mContext.startActivity(intent);
                        }
                    });
                    ll_item.addView(v_item);//将View添加到LinearLayout中
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The type name is set after the system entries are built, and it appears in every row,
        // including rows with no systems.
        holder.name.setText(mList.get(position).getName());

        return convertView;
    }
}
