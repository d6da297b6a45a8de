/*
 * Lists stored-value cards for one store, each row showing the card image, number, amount,
 * remaining times and a tip, plus a pay button. Tapping pay stores that card's id in a shared
 * field and opens a confirmation dialog. Confirming posts the store id and that card id to the
 * store/payByCard endpoint, and a toast appears when the callback returns. The store id is fixed
 * by the constructor, while the card id is overwritten on every tap.
 */
package com.galbeno.sc.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Bean.MyCarsJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述： 一卡通
 */

public class PayYHDetailsForYKTAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private Context mContext;
    /**
     * May be null, in which case getCount reports zero rows and the list never asks getItem or
     * getView for a position.
     */
    private List<MyCarsJB.AllCardBean> mList;
    private String id_store = "";
    /**
     * Card id of the most recently tapped pay button. The dialog's confirm handler reads this
     * field when it is pressed, not a value captured at tap time.
     */
    private String id_pays = "";

    public PayYHDetailsForYKTAdapter(Context context,  List<MyCarsJB.AllCardBean> appList,String id_store_) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = appList;
        id_store = id_store_;

        System.out.println("---全部户型-mList:" + mList);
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
    public View getView(final int position,  View convertView,  ViewGroup parent) {
        ViewHolder holder = null;
        // 每次都重新创建视图
        if (true) {

            holder = new ViewHolder();

            // Inflating with a null parent means the item root's layout params are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.pay_yh_details_item, null);


            holder.pay_bt =  (Button) convertView.findViewById(R.id.pay_bt);

            holder.iamge_car = (ImageView) convertView
                    .findViewById(R.id.iamge_car);
            holder.tv_card_num = (TextView) convertView
                    .findViewById(R.id.tv_card_num);
            holder.tv_card_money = (TextView) convertView
                    .findViewById(R.id.tv_card_money);
            holder.tv_user_num = (TextView) convertView
                    .findViewById(R.id.tv_user_num);
            holder.tv_pay_tip = (TextView) convertView
                    .findViewById(R.id.tv_pay_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String url = mList.get(position).getImg_url();

        UrlImageViewHelper.setUrlDrawable(holder.iamge_car,url);


        holder.tv_card_num.setText(mList.get(position).getCard_no());


        holder.tv_card_money.setText(mList.get(position).getAmount());
        holder.tv_user_num.setText(mList.get(position).getRemain_times());

        holder.tv_pay_tip.setText(mList.get(position).getTips());

        holder.pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final, so each row's button picks up its own card's id when tapped.
                id_pays = mList.get(position).getId();

                LogUtils.d("-ykt----", "--------store_id:" +id_store+"-------id_store:" + id_pays);

                // The negative button has a null listener, so cancel just dismisses the dialog and
                // sends no request.
                new AlertDialog.Builder(mContext)
                        .setTitle("支付")
                        .setMessage("确定要支付吗?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                loadData(id_pays);

                            }
                        }).create().show();




            }
        });

        return convertView;


    }

    /**
     * 接口url、上下文、参数、Tag、回调
     */

    private void loadData(String id_pays_) {

        Map<String, String> m = new HashMap<>();
        m.put("store_id", id_store);
        m.put("user_card_id", id_pays_);
        // Only the result callback is implemented here. It shows the success toast whenever it is
        // invoked, without looking at data.
        xutilsHttp.xpostToData(mContext, "store/payByCard", m, "支付 会员卡", new CusCallback() {
            @Override
            public void result(String data) {
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public final class ViewHolder {
        private ImageView iamge_car;
        private TextView tv_card_num;
        private TextView tv_card_money;
        private TextView tv_user_num;
        private TextView tv_pay_tip;
        private Button pay_bt;

    }
}
