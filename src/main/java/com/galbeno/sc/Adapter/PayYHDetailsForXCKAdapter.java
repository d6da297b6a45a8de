/*
 * Lists the user's cards for a store and runs a two-step pay flow from each row's button. A tap
 * first reads the logged-in user id from shared preferences and posts it to car/getUserCar. If the
 * reply's has_car is "0", it opens CarTipDialog instead of paying; otherwise it asks for
 * confirmation. Confirming posts the store id and card id to store/payByCard, takes the order id
 * from the first element of the JSON array reply, and opens PayOkForStoreActivity with it.
 */
package com.galbeno.sc.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Activity.PayOkForStoreActivity;
import com.galbeno.sc.Bean.BooAddMyCar;
import com.galbeno.sc.Bean.MyCarsJB;
import com.galbeno.sc.Bean.PayForHYKJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.CarTipDialog;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayYHDetailsForXCKAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<MyCarsJB.WashCardBean> mList;
    private Context mContext;
    private String id_store = "";
    /**
     * Written on each tap, but the confirm handler uses the local copy cardId, so a later tap on
     * another row cannot change which card a pending dialog pays with.
     */
    private String id_pays = "";

    public PayYHDetailsForXCKAdapter(Context context, List<MyCarsJB.WashCardBean> appList, String id_store_) {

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
        //图片
        String url = mList.get(position).getImg_url();
        UrlImageViewHelper.setUrlDrawable(holder.iamge_car, url);

        holder.tv_card_num.setText(mList.get(position).getCard_no());
        holder.tv_card_money.setText(mList.get(position).getAmount());
        holder.tv_user_num.setText(mList.get(position).getRemain_times());
        holder.tv_pay_tip.setText(mList.get(position).getTips());
        // The listener captures position, so each tap works on this row's card even though a new
        // listener is set on every getView call.
        holder.pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id_pays = mList.get(position).getId();
                // Copying the id into a final local fixes the card id for the asynchronous
                // callbacks below, independent of later writes to id_pays.
                final String cardId = id_pays;
                // The preferences file name comes from the login_share string resource; when no
                // "id" is stored, the request carries an empty user_id.
                SharedPreferences preferences = mContext.getSharedPreferences(mContext.getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
                String userId = preferences.getString("id", "");
                System.out.println("卡支付界面走了点击了userId===============" + userId);
                Map<String, String> m = new HashMap<>();

                m.put("user_id", userId);
                // The car check runs before any dialog, so the confirmation appears only after the
                // getUserCar reply arrives.
                xutilsHttp.xpostToData(mContext, "car/getUserCar", m, "", new CusCallback() {
                    @Override
                    public void result(String data) {

                        Gson gson = new Gson();
                        // The reply is parsed as a single BooAddMyCar object; a null has_car fails
                        // the "0" test and leads to the confirmation dialog.
                        BooAddMyCar car = gson.fromJson(data, BooAddMyCar.class);
                        String has_car = car.getHas_car();
                        System.out.println("car/getUserCar===============" + car.getHas_car());
                        if ("0".equals(has_car)) {
                            System.out.println("卡支付界面走了if界面===============");
                            // With no car on record, card payment is not offered and CarTipDialog
                            // is started as an activity from the adapter's context.
                            Intent intent = new Intent(mContext, CarTipDialog.class);
                            mContext.startActivity(intent);
                        } else {
                            System.out.println("卡支付界面走了else界面===============");
                            new AlertDialog.Builder(mContext)
                                    .setTitle("支付")
                                    .setMessage("确定要支付吗?")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // This uses the card of the row whose button was tapped.
                                            loadData(cardId);
                                        }
                                    }).create().show();
                        }
                    }
                });
            }
        });

        return convertView;
    }

    //支付接口
    private void loadData(String id_pay) {
        // store_id comes from the constructor and user_card_id from the card captured at tap time.
        Map<String, String> m = new HashMap<>();
        m.put("store_id", id_store);
        m.put("user_card_id", id_pay);
        xutilsHttp.xpostToData(mContext, "store/payByCard", m, "支付 会员卡", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // An anonymous TypeToken subclass keeps the generic List<PayForHYKJB> type so Gson
                // can build the list.
                java.lang.reflect.Type type = new TypeToken<List<PayForHYKJB>>() {
                }.getType();
                List<PayForHYKJB> mListPay = gson.fromJson(data, type);
                // Only the first element is used, so the reply must be a non-empty JSON array or
                // get(0) throws.
                String id = mListPay.get(0).getOrder_id();
                Intent intent = new Intent(mContext, PayOkForStoreActivity.class);
                LogUtils.d("---adapter----store--id----:", "-------id:" + id);
                // The order id travels under the extra key "id" for PayOkForStoreActivity.
                intent.putExtra("id", id);
                mContext.startActivity(intent);
            }
        });

    }

    public final class ViewHolder {
        private ImageView iamge_car;
        private Button pay_bt;
        private TextView tv_card_num, tv_card_money, tv_pay_tip, tv_user_num;
    }
}
