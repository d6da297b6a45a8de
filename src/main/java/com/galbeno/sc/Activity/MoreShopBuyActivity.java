/*
 * Builds a checkout for several shops at once: it loads the chosen cart rows grouped by shop,
 * shows the default delivery address, lets the user pick one coupon per shop and change
 * quantities, and then creates the orders. onCreate starts two independent requests, the address
 * list and the cart. The cart callback builds the adapter, registers this activity for coupon and
 * quantity callbacks, and asks for a coupon count that a Handler uses to size the list.
 * totalPrice, user_coupon_id and the two coupon maps are shared state, and coupon picks and
 * quantity changes keep them in step. Submitting sends the address id, the cart ids and the coupon
 * array, then opens the payment screen with the price and the joined order ids.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.ShopBuyAdapter;
import com.galbeno.sc.Bean.GouponCount;
import com.galbeno.sc.Bean.MoreOrderBean;
import com.galbeno.sc.Bean.ShopCar;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_more_shop_buy)
public class MoreShopBuyActivity extends BaseActivity implements ShopBuyAdapter.UseCouponInterface, ShopBuyAdapter.ModifyCountInterface {
    @ViewInject(R.id.morelv)
    private ExpandableListView expandableListView;
    @ViewInject(R.id.buy_total_count)
    private TextView countTv;
    @ViewInject(R.id.buy_total_money)
    private TextView moneyTv;
    @ViewInject(R.id.zf_jifen)
    private TextView jifen;
    @ViewInject(R.id.name)
    private TextView nameTv;
    @ViewInject(R.id.phone)
    private TextView phoneTv;
    @ViewInject(R.id.address)
    private TextView addressTv;

    private Context context;
    private List<ShopCar> groupList;
    /**
     * Maps each shop id to its goods rows. It is filled in the cart callback and read by claulate
     * and checkNum in groupList order.
     */
    private Map<String, List<ShopCar.GoodsBean>> childList = new HashMap<>();
    private ShopBuyAdapter buyAdapter;
    private int totalCount;
    private int gCount;
    private double totalPrice;
    /**
     * Set only from a server address marked as default; it stays empty if there is none.
     */
    private String addressId = "";
    private String cart_id = "";
    /**
     * Blocks a second order request; see the submit case and onRestart.
     */
    private boolean isSubmit = true;
    /**
     * Lets an empty address list open the address screen only once, so a return that still has no
     * address does not open it again.
     */
    private boolean in = true;
    private String car_goods_id;
    private String car_spec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initValues();
        getaddress();
    }

    //获取地址
    private void getaddress() {
        RequestParams params = new RequestParams(getString(R.string.url) + "user/userAddressList");
        params.addBodyParameter("is_default", "0");
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String data = result.getString("data");
                    // An empty list with the flag still set opens the address screen. Otherwise
                    // the array is parsed, and if more than one address is default, the last one
                    // wins.
                    if (data.equals("[]") && in) {
                        in = false;
                        Intent intent = new Intent(MoreShopBuyActivity.this, AddressForActivity.class);
                        startActivity(intent);
                    } else {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if ("1".equals(jsonObject.getString("is_default"))) {
                                String phone = jsonObject.getString("phone");
                                String name = jsonObject.getString("name");
                                addressId = jsonObject.getString("id");
                                // The shown address joins province, city, district and street with
                                // no separators.
                                String address = jsonObject.getString("province_name") + jsonObject.getString("city_name") + jsonObject.getString("district_name") + jsonObject.getString("address");
                                nameTv.setText(name);
                                phoneTv.setText(phone);
                                addressTv.setText(address);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void placeOrder() {
        // Each shop's coupon pick adds one entry ending in a comma. Dropping the last char and adding
        // brackets gives a JSON array: {"5":"12"},{"7":"30"}, becomes [{"5":"12"},{"7":"30"}]. No
        // picks gives "[]".
        String substring = user_coupon_id.isEmpty() ? "" : user_coupon_id.substring(0, user_coupon_id.length() - 1);
        LogUtils.d("优惠券id", "[" + substring + "]");
        Map<String, String> map = new HashMap<>();
        map.put("user_address_id", addressId);
        // cart_id is the raw "shop_id" extra, passed on unchanged.
        map.put("cart_goods_id", cart_id);
        map.put("user_coupon_id", "[" + substring + "]");
        xutilsHttp.xpostToData(this, "mall/createOrderByCart", map, "订单", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                MoreOrderBean orderBean = gson.fromJson(data, new TypeToken<MoreOrderBean>() {
                }.getType());
                List<String> order_id = orderBean.getOrder_id();
                // Reset before joining so a new response does not add to old ids; the trailing
                // comma is cut below, e.g. ["11","12"] gives "11,12".
                orderid = "";
                for (int i = 0; i < order_id.size(); i++) {
                    orderid += order_id.get(i) + ",";
                }
                String substring1 = orderid.substring(0, orderid.length() - 1);
                Intent intent = new Intent(MoreShopBuyActivity.this, ShopZhifuActivity.class);
                LogUtils.d("总价格", totalPrice + "订单id" + orderid);
                // The price passed on is the total now shown, after coupon deductions.
                String price = String.valueOf(totalPrice);
                intent.putExtra("price", price);
                intent.putExtra("orderid", substring1);
                startActivity(intent);
            }
        });
    }

    @Event({R.id.buy_layout2, R.id.jf, R.id.more_submit})
    private void onViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.buy_layout2:
                intent = new Intent(this, AddressForActivity.class);
                startActivity(intent);
                break;
            case R.id.jf:
                intent = new Intent(this, JFRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.more_submit:
                // While isSubmit is false, a toast replaces the order request. A tap turns it false;
                // onRestart turns it back while no order has been made (the request was refused).
                if (isSubmit) {
                    isSubmit = false;
                    placeOrder();
                } else {
                    Toast.makeText(this, "请不要重复提交订单", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initValues() {
        context = this;
        SharedPreferences userInfo = getSharedPreferences(getResources().getString(R.string.login_share), MODE_PRIVATE);
        String score = userInfo.getString("score", "");
        // score is the value stored at login, empty if absent.
        jifen.setText("现有积分" + score + ",满100可用");
        cart_id = getIntent().getStringExtra("shop_id");
        car_goods_id = getIntent().getStringExtra("goodsid");
        // The total starts from the caller's value, 0.00 if absent. claulate recomputes it after
        // any quantity change and takes off the coupon deductions already applied.
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0.00);
        car_spec = getIntent().getStringExtra("spec");
        LoadShoppingCart(cart_id);
    }


    /**
     * Comma-joined {merchant:coupon} entries in pick order; placeOrder wraps this into a JSON
     * array.
     */
    String user_coupon_id = "";
    /**
     * The last coupon id picked, so repeating the same pick sends no request.
     */
    String oldId = "";
    /**
     * Stays empty until an order response arrives; onRestart reads it to decide whether submitting
     * is allowed again.
     */
    String orderid = "";
    /**
     * For each shop, the exact entry string now in user_coupon_id, so a new pick can remove the
     * old one.
     */
    private Map<String, String> couponEntries = new HashMap<>();
    /**
     * For each shop, the deduction now taken off totalPrice.
     */
    private Map<String, Double> couponSubtracts = new HashMap<>();
    List<ShopCar.GoodsBean> goods;
    StringBuffer stringBuffer;
    String merchant_id = "";

    private void LoadShoppingCart(String cartid) {
        Map<String, String> map = new HashMap<>();
        map.put("cart_goods_id", cartid);
        xutilsHttp.xpostToData(context, "user/shoppingCart", map, "", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                groupList = gson.fromJson(data, new TypeToken<List<ShopCar>>() {
                }.getType());
                stringBuffer = new StringBuffer();
                int itemCount = 0;
                for (int i = 0; i < groupList.size(); i++) {
                    goods = groupList.get(i).getGoods();
                    itemCount += goods.size();
                    // Each shop id plus a comma; the last comma is cut later, so shops 5 and 7
                    // give merchant_id "5,7".
                    String id = groupList.get(i).getId() + ",";
                    stringBuffer.append(id);
                    childList.put(groupList.get(i).getId(), goods);
                }
                // itemCount sums the item counts of every group.
                countTv.setText("共" + itemCount + "件商品");
                moneyTv.setText("" + totalPrice);

                buyAdapter = new ShopBuyAdapter(context, groupList, childList);
                expandableListView.setAdapter(buyAdapter);
                // Every group starts expanded, so the later height measurement counts the child
                // rows too.
                for (int i = 0; i < groupList.size(); i++) {
                    //全部展开
                    expandableListView.expandGroup(i);
                }
                merchant_id = stringBuffer.toString();
                merchant_id = merchant_id.substring(0, merchant_id.length() - 1);
                // Sent only after merchant_id is built; its reply sizes the list through the
                // handler.
                getMCount(merchant_id);
                // The listeners are set after the adapter is created; coupon and quantity taps
                // reach this activity through them.
                buyAdapter.setUseCouponInterface(MoreShopBuyActivity.this);
                buyAdapter.setModifyCountInterface(MoreShopBuyActivity.this);
                buyAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getMCount(String merchant_id) {
        Map<String, String> map1 = new HashMap<>();
        LogUtils.d("店铺id", merchant_id);
        map1.put("merchant_id", merchant_id);
        xutilsHttp.xpostToData(context, "user/getCouponCount", map1, "youhui", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<GouponCount> gouponCounts = gson.fromJson(data, new TypeToken<List<GouponCount>>() {
                }.getType());
                // Only the first element's count is read, as a decimal string.
                String count = gouponCounts.get(0).getCount();
                LogUtils.d("count", "" + count);
                gCount = Integer.parseInt(count);
                Message message = new Message();
                // The count is boxed into obj and passed to the Handler created with the activity,
                // which unboxes it and resizes the list.
                message.obj = gCount;
                handler.sendMessage(message);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int count = (int) msg.obj;
            setListViewHeightBasedOnChildren(expandableListView, count);
        }
    };

    private void claulate() {
        // Recomputes from scratch. Each row adds price times quantity, e.g. rows 12.5 x 2 and 3 x
        // 1 give 28.0, and then each shop's deduction is subtracted. totalCount counts rows, not
        // units.
        totalCount = 0;
        totalPrice = 0;
        for (int i = 0; i < groupList.size(); i++) {
            ShopCar shopCar = groupList.get(i);
            List<ShopCar.GoodsBean> list = childList.get(shopCar.getId());
            for (int j = 0; j < list.size(); j++) {
                ShopCar.GoodsBean goodsBean = list.get(j);
                totalCount++;
                totalPrice += Double.parseDouble(goodsBean.getGoods_price()) * Integer.parseInt(goodsBean.getGoods_number());
            }
        }
        for (Double sub : couponSubtracts.values()) {
            totalPrice -= sub;
        }
        moneyTv.setText("" + totalPrice);
    }

    /**
     * Sets a fixed height so the whole list shows at once: it measures each row the adapter gives
     * with unspecified specs, adds 250 pixels for each shop that can use a coupon, and adds the
     * dividers between rows.
     */
    public void setListViewHeightBasedOnChildren(ExpandableListView listView, int count) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The coupon count is capped at the number of shops, e.g. a count of 5 with 3 shops adds 3
        // x 250 = 750.
        gCount = count > groupList.size() ? groupList.size() : count;
        if (listAdapter.getCount() > 0) {// 每个可用优惠券的店铺额外增加250的高度
            totalHeight += gCount * 250;
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers between them.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    //优惠卷选择
    @Override
    public void GouponClick(int groupPosition, int childPosition, int position, String user_coupon_id, String merchant_id) {
        // A pick equal to the previous one is ignored. Every other pick, once priced, puts one
        // {merchant:coupon} entry in place of that shop's earlier one.
        if (!oldId.equals(user_coupon_id)) {
            oldId = user_coupon_id;
            final String shopId = merchant_id;
            // The entry keeps its trailing comma, so it matches placeOrder's join and an exact
            // string replace can remove it.
            final String entry = "{\"" + merchant_id + "\":\"" + user_coupon_id + "\"},";
            RequestParams p = new RequestParams(getString(R.string.url) + "user/computeAmountUseCouponOrScore");
            // checkNum gives every row's quantity in groupList order, each followed by a comma.
            LogUtils.d("多商品购买", "goods_id" + car_goods_id + "goods_number" + checkNum() + "user_coupon_id" + user_coupon_id);
            p.addBodyParameter("goods_id", car_goods_id);
            p.addBodyParameter("goods_number", checkNum());
            p.addBodyParameter("user_coupon_id", user_coupon_id);
            p.addBodyParameter("goods_spec", car_spec);
            p.addBodyParameter("type", "1");
            LogUtils.d("参数", car_goods_id + checkNum() + user_coupon_id);
            x.http().post(p, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        String data = result.getString("data");
                        LogUtils.d("使用优惠券", data);
                        JSONArray array = new JSONArray(data);
                        JSONObject jsonObject = array.getJSONObject(0);
                        String amount = jsonObject.getString("amount");
                        String substract = jsonObject.getString("substract");
                        // The server's substract is taken off the current total, in place of this
                        // shop's earlier deduction. amount is only logged.
                        double sub = Double.parseDouble(substract);
                        // Removing the old entry keeps one entry per shop; the new one is added at
                        // the end.
                        String prev = couponEntries.put(shopId, entry);
                        if (prev != null) {
                            MoreShopBuyActivity.this.user_coupon_id = MoreShopBuyActivity.this.user_coupon_id.replace(prev, "");
                        }
                        MoreShopBuyActivity.this.user_coupon_id += entry;
                        LogUtils.d("usercouponId", "" + MoreShopBuyActivity.this.user_coupon_id);
                        Double prevSub = couponSubtracts.put(shopId, sub);
                        // Adds back the shop's earlier deduction and takes off the new one, e.g.
                        // total 100, earlier 10, new 15: 100 + 10 - 15 = 95.
                        totalPrice = totalPrice + (prevSub == null ? 0 : prevSub) - sub;
                        LogUtils.d("amoutccc",amount);
                        moneyTv.setText(""+totalPrice);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(context, "优惠券价格计算失败", Toast.LENGTH_SHORT).show();
                    // Clearing oldId lets the same coupon be picked again after a failed request.
                    oldId = "";
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Walks the rows in the same order as claulate; e.g. quantities 2 and 1 give "2,1,".
     */
    private String checkNum() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < groupList.size(); i++) {
            ShopCar shopCar = groupList.get(i);
            List<ShopCar.GoodsBean> list = childList.get(shopCar.getId());
            for (int j = 0; j < list.size(); j++) {
                stringBuffer.append(list.get(j).getGoods_number() + ",");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, TextView showCountView) {
        ShopCar.GoodsBean child = buyAdapter.getChild(groupPosition, childPosition);
        // Quantities are stored as strings on the row and parsed each time.
        int currentCount = Integer.parseInt(child.getGoods_number());
        currentCount++;
        child.setGoods_number(currentCount + "");
        showCountView.setText(currentCount + "");
        claulate();
        editCart(child);
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, TextView showCountView) {
        ShopCar.GoodsBean child = buyAdapter.getChild(groupPosition, childPosition);
        int currentCount = Integer.parseInt(child.getGoods_number());
        // The lowest quantity is 1; a decrease at 1 changes nothing and sends no request.
        if (currentCount == 1) {
            return;
        }
        currentCount--;
        child.setGoods_number(currentCount + "");
        showCountView.setText(currentCount + "");
        // The local total is updated before editCart is called, so the screen changes whatever the
        // server returns.
        claulate();
        editCart(child);
    }

    /** Keeps the row's new quantity in the cart on the server, which the order is made from. */
    private void editCart(ShopCar.GoodsBean child) {
        Map<String, String> map = new HashMap<>();
        // The id and the number each carry a trailing comma, as one item of a comma list.
        map.put("cart_goods_id", child.getId() + ",");
        map.put("cart_goods_number", child.getGoods_number() + ",");
        xutilsHttp.xpostToData(this, "user/editShoppingCart", map, "购物车", new CusCallback() {
            @Override
            public void result(String data) {
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The address is fetched again on return, e.g. from the address screen, so a new default
        // address shows.
        getaddress();
        if ("".equals(orderid)) {
            isSubmit = true;
        }
    }
}
