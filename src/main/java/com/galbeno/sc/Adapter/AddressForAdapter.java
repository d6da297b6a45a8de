/*
 * Binds a list of AddressListJB entries to rows that show name, phone and address, plus a
 * default-address icon, an edit button and a delete button on each row. getView builds a new row
 * on every call and records its icon in iv_list at the row position. A tap on any recorded icon
 * then marks that row as the default and resets the other icons. Delete asks for confirmation,
 * posts the address id to the server, and removes the entry from mList in the callback. Edit
 * starts an edit screen for a result through the hosting AddressForActivity. The adapter keeps the
 * caller's list object itself, so a removal here also changes the caller's list.
 */
package com.galbeno.sc.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.Activity.AddressForActivity;
import com.galbeno.sc.Activity.AddressForEditActivity;
import com.galbeno.sc.Bean.AddressListJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressForAdapter extends BaseAdapter {
    private Context mContext;
    //地址数据列表
    private List<AddressListJB> mList;
    //创建一个LayoutInflater对象,用于动态的将布局中的控件填充到所在的项布局中
    private LayoutInflater mInflater;

    public HashMap<String, Boolean> states = new HashMap<String, Boolean>();


    /**
     * 布局适配器的构造函数,其中实现了list的初始化
     *
     * @param context
     * @param list
     */
    public AddressForAdapter(Context context, List<AddressListJB> list) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mList = list;
        System.out.println("---全部户型-mList:" + mList);
    }




    /**
     * 重写: 列表项数量判断
     *
     * @return
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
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

    public HashMap<String, Boolean> status = new HashMap<String, Boolean>();

    private int index;
    private ArrayList<String> idList = new ArrayList<String>();

    /**
     * The entry at the given position is kept for the success callback. It leaves mList only after
     * the server answers, and later rows then shift down one position.
     */
    private void loadDataForDel(final int p, String id) {
        index = p;
        final AddressListJB item = mList.get(p);
        Map<String,String> m=new HashMap<String, String>();
        m.put("address_id",id);
        xutilsHttp.xpostToData(mContext, "user/deleteAddress", m, "address----del",new CusCallback() {
            @Override
            public void result(String data) {
                // The entry is removed by object rather than by index p, so the right entry still
                // goes if earlier rows were removed while this request was pending.
                mList.remove(item);
                notifyDataSetChanged();
                Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
            }

        });
    }
    /**
     * Posts the chosen id as user_address_id. The icons were already switched when tapped, so the
     * callback only shows a toast and neither touches mList nor redraws.
     */
    private void loadSetDefAddress(String id) {
        Map<String,String> m=new HashMap<String, String>();
        m.put("user_address_id",id);
        LogUtils.d("-----id","----id:"+id);
        xutilsHttp.xpostToData(mContext, "user/setDefaultAddress", m, "address----set ---defalut---",new CusCallback() {
            @Override
            public void result(String data) {
                Toast.makeText(mContext,"修改成功",Toast.LENGTH_SHORT).show();

            }

        });
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         final int p=position;
        ViewHolder holder = null;
        // The id is read once here and captured by the delete dialog below, while the edit
        // listener reads mList again at the moment it is tapped.
        final String id=mList.get(p).getId();
        LogUtils.d("------id---","---000000--id:"+id);


        //每次都重新加载布局,不复用convertView
        if (true) {

            holder = new ViewHolder();
            // Inflated with a null parent, so the list view does not supply layout params for the
            // root of address_item.
            convertView = mInflater.inflate(R.layout.address_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.ischeck = (ImageView) convertView.findViewById(R.id.ischeck);
            holder.isok = (RelativeLayout) convertView.findViewById(R.id.isok);
            holder.del_all=(RelativeLayout)convertView.findViewById(R.id.del_all);
            holder.edit_all=(RelativeLayout)convertView.findViewById(R.id.edit_all);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(mList.get(position).getName());
        holder.phone.setText(mList.get(position).getPhone());
        holder.address.setText(mList.get(position).getAddress());

        final String isd = mList.get(position).getIs_default();
        // Only a value of "1" swaps in the selected image. Any other value, including null, leaves
        // the layout's own image, and that is enough because the row view is always new.
        if ("1".equals(isd)) {
            holder.ischeck.setImageResource(R.mipmap.isdefault_ok);
        }

        // Stored at the row position, so an index in iv_list always equals a row position.
        while (iv_list.size() > mList.size()) iv_list.remove(iv_list.size() - 1);
        while (iv_list.size() <= position) iv_list.add(null);
        // For example, with a list of 2 icons and position 4, the padding loop adds null at
        // indexes 2, 3 and 4, and set then fills index 4. A later tap skips the null slots.
        iv_list.set(position, holder.ischeck);

        // Listeners are attached again each time a row is built, for every icon collected so far.
        if (!iv_list.isEmpty()) {
            // setOnClickListener replaces a view's earlier listener, so repeating this loop for
            // each row still leaves one listener on each icon, bound to its index finalI.
            for (int i = 0; i < iv_list.size(); i++) {
                final int finalI = i;
                if (iv_list.get(i) == null) continue;
                iv_list.get(i).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        iv_list.get(finalI).setImageResource(R.mipmap.isdefault_ok);

                        List<ImageView> ll = new ArrayList<ImageView>();
                        ll.addAll(iv_list);
                        // remove(int) drops by index, not by object, so only the tapped icon is
                        // left out. For example, with three icons and a tap on index 1, icons 0
                        // and 2 get isdefault_bg.
                        ll.remove(finalI);

                        for (ImageView view : ll) {
                            if (view != null) view.setImageResource(R.mipmap.isdefault_bg);
                        }
                        // Sends the id found at index finalI of mList at the time of the tap.
                        loadSetDefAddress(mList.get(finalI).getId());
                    }
                });
            }
        }


        //编辑
        holder.edit_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to the hosting screen with request code 1. That cast
                // requires mContext to be an AddressForActivity, and any other context fails the
                // cast when the button is tapped.
                Intent intent=new Intent(mContext, AddressForEditActivity.class);
                intent.putExtra("id",mList.get(p).getId());
                LogUtils.d("-----edit----","--adapter--edit---id:"+mList.get(p).getId());

                intent.putExtra("name",mList.get(p).getName());
                intent.putExtra("phone",mList.get(p).getPhone());
                intent.putExtra("detail_address",mList.get(p).getAddress());


                // The city extra carries the district name. The province, city and district names
                // and ids follow as separate extras.
                intent.putExtra("city",mList.get(p).getDistrict_name());
                LogUtils.d("---p--","----:"+mList.get(p).getProvince_name());
                LogUtils.d("---c--","----:"+mList.get(p).getCity_name());
                LogUtils.d("---a--","----:"+mList.get(p).getDistrict_name());

                intent.putExtra("type_edity","type_edity");
                intent.putExtra("isedit","isedit");

                intent.putExtra("id_area",mList.get(p).getDistrict());
                intent.putExtra("id_city",mList.get(p).getCity());
                intent.putExtra("id_province",mList.get(p).getProvince());

                intent.putExtra("province_name",mList.get(p).getProvince_name());
                intent.putExtra("city_name",mList.get(p).getCity_name());
                intent.putExtra("area_name",mList.get(p).getDistrict_name());

                ((AddressForActivity) mContext).startActivityForResult(intent, 1);
            }
        });

        holder.del_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel just closes the dialog. Only the confirm button starts the delete request
                // for this row's position and id.
                new AlertDialog.Builder(mContext)
                        .setTitle("删除")
                        .setMessage("确定要删除吗?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                loadDataForDel(p, id);
                            }
                        })
                        .create()
                        .show();
            }
        });


        return convertView;
    }

    //列表项控件持有类
    public final class ViewHolder {
        public TextView name, phone, address;
        public ImageView ischeck;
        public RelativeLayout isok,del_all,edit_all;

    }

    /**
     * Holds the row icons indexed by row position and is shared by every click listener. Entries
     * are replaced as rows are rebuilt, and an entry is null for a row not yet drawn.
     */
    List<ImageView> iv_list=new ArrayList<ImageView>();



}
