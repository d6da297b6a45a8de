/*
 * Lists a user's cards for a store and lets the user pay with one. Each row shows the card image,
 * number, amount, remaining uses and tip text, and its pay button opens a confirmation dialog.
 * Confirming calls loadData, which posts the store id and the chosen card id to store/payByCard
 * and shows a success toast when the callback returns.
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

public class PayYHDetailsForBYKAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<MyCarsJB.UpkeepCardBean> mList;
    private Context mContext;
    /**
     * Store that receives the payment; it is fixed at construction and sent with every payment
     * request.
     */
    private String id_store = "";
    /**
     * Shared across all rows. Each pay-button tap overwrites it, and the dialog's confirm handler
     * reads it when confirmed, so the payment uses the card of the most recent tap.
     */
    private String id_pays = "";

    public PayYHDetailsForBYKAdapter(Context context, List<MyCarsJB.UpkeepCardBean> appList, String id_store_) {

        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = appList;
        this.id_store = id_store_;
        System.out.println("---全部户型-mList:" + mList);
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Always inflate a fresh row
        if (true) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.pay_yh_details_item, null);
            holder.pay_bt = (Button) convertView.findViewById(R.id.pay_bt);

            holder.iamge_car = (ImageView) convertView.findViewById(R.id.iamge_car);

            holder.tv_card_num = (TextView) convertView.findViewById(R.id.tv_card_num);
            holder.tv_card_money = (TextView) convertView.findViewById(R.id.tv_card_money);
            holder.tv_user_num = (TextView) convertView.findViewById(R.id.tv_user_num);
            holder.tv_pay_tip = (TextView) convertView.findViewById(R.id.tv_pay_tip);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is attached on every getView call; position is captured so that a tap
        // looks up this row's card.
        holder.pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id_pays = mList.get(position).getId();

                LogUtils.d("-byk----", "--------store_id:" + id_store + "-------id_store:"+ id_pays);
                new AlertDialog.Builder(mContext)
                        .setTitle("支付")
                        .setMessage("确定要支付吗?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                loadData(id_pays);
                            }
                        }).create().show();
            }
        });
        //网路图片
        String url = mList.get(position).getImg_url();
        // UrlImageViewHelper fetches the image at the URL and sets it on the row's image view.
        UrlImageViewHelper.setUrlDrawable(holder.iamge_car, url);

        holder.tv_card_num.setText(mList.get(position).getCard_no());
        holder.tv_card_money.setText(mList.get(position).getAmount());
        holder.tv_user_num.setText(mList.get(position).getRemain_times());
        holder.tv_pay_tip.setText(mList.get(position).getTips());

        return convertView;
    }

    //支付接口
    private void loadData(String id_pays_) {
        // Request parameters are store_id from the constructor and user_card_id from the tapped
        // card.
        Map<String, String> m = new HashMap<>();
        m.put("store_id", id_store);
        m.put("user_card_id", id_pays_);
        // The label 支付 会员卡 is handed to the HTTP helper along with the request. The reply body is
        // not parsed, and every call of result shows the success toast.
        xutilsHttp.xpostToData(mContext, "store/payByCard", m, "支付 会员卡", new CusCallback() {
            @Override
            public void result(String data) {
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The fields are private but the adapter can still reach them, because ViewHolder is an inner
     * class.
     */
    public final class ViewHolder {
        private ImageView iamge_car;
        private Button pay_bt;
        private TextView tv_card_num, tv_card_money, tv_pay_tip, tv_user_num;
    }
}
