/*
 * Shopping cart screen: it loads the user's cart from the server as a list of shops, each holding
 * goods, and shows them in an expandable list. A per-item chosen flag drives the total, checkout
 * and deletion. loadData parses the reply into groupList and indexes each shop's goods by shop id
 * in childList, and the adapter is built from these same collections, so local edits are followed
 * by notifyDataSetChanged. An edit toggle switches the bottom button between checkout and delete.
 * Count changes and deletions change the local lists first and then post to the server.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.ShopCarAp;
import com.galbeno.sc.Bean.ShopCar;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.CustomDialog;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *
 * 购物车
 */
@ContentView(R.layout.activity_shopcart)
public class ShopCartActivity extends BaseActivity implements ShopCarAp.ModifyCountInterface,
        ShopCarAp.CheckInterface, AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {
    @ViewInject(R.id.bottom_bar)
    private LinearLayout bottomBar;
    @ViewInject(R.id.tv_cart_total)
    private TextView tvCountTotal;//总金额
    @ViewInject(R.id.layout_cart_empty)
    private LinearLayout cartEmpty;
    @ViewInject(R.id.subtitle)
    private TextView subDelete;
    @ViewInject(R.id.checkAll)
    private CheckBox mCheckAll;
    @ViewInject(R.id.cart_rl_allprie_total)
    private RelativeLayout mBottonLayout;//底部总结算布局
    @ViewInject(R.id.tv_cart_buy_or_del)
    private TextView buyOrDel;//结算或删除
    /**
     * True while in edit mode; it flips on each tap of the subtitle and decides whether the bottom
     * button deletes or checks out.
     */
    boolean isBothModel;//是否切换
    @ViewInject(R.id.countnumber)
    private TextView mSelectNum;
    ShopCarAp shopCarAp;
    @ViewInject(R.id.cartlist)
    private ExpandableListView carList;
    /**
     * Stays null until the first load reply arrives, which is why the click handler guards on it.
     */
    List<ShopCar> groupList;
    /**
     * Keyed by shop id and filled at load time from each shop's getGoods(); most traversals read
     * goods through this map rather than through the shop object.
     */
    Map<String, List<ShopCar.GoodsBean>> childList = new HashMap<>();
    /**
     * Counts chosen rows, not the sum of their quantities.
     */
    int totalCount;
    /**
     * Recomputed by claulate and handed to checkout as an extra.
     */
    double totalPrice;
    String cart_goods_id = ""; // 选中商品的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything else waits for the load callback, which creates the adapter and registers the
        // listeners.
        loadData(cart_goods_id);

    }

    @Event({R.id.sf_back, R.id.subtitle, R.id.checkAll, R.id.tv_cart_buy_or_del})
    private void onClickView(View view) {
        switch (view.getId()) {
            case R.id.sf_back:
                finish();
                break;
            case R.id.subtitle:
                // Before the cart has loaded there is nothing to edit, so the toggle is ignored.
                if (groupList == null) break;
                isBothModel = !isBothModel;
                if (isBothModel) { // 编辑
                    // Entering edit mode starts the delete selection from nothing chosen.
                    clearCheck();
                    subDelete.setText("完成");
                    mBottonLayout.setVisibility(View.INVISIBLE);
                    buyOrDel.setText("删除");
                } else {
                    subDelete.setText("编辑");
                    mBottonLayout.setVisibility(View.VISIBLE);
                    buyOrDel.setText("去结算");
                    // Leaving edit mode clears choices and recomputes, so the total drops back to
                    // zero.
                    clearCheck();
                    claulate();
                }
                break;
            case R.id.checkAll:
                if (groupList == null) {
                    // Undo the box's own toggle, since there are no items to apply it to.
                    mCheckAll.setChecked(false);
                    break;
                }
                doCheckedAll();
                break;
            case R.id.tv_cart_buy_or_del:
                if (isBothModel) { // true 编辑
                    // Ids must be collected before RemoveList, because RemoveList drops the chosen
                    // items and checkId would then return an empty string.
                    String cart_goods_id = checkId();
                    RemoveList();
                    deleteGoodsForCart(cart_goods_id);
                } else { //结算

                    // Checkout needs at least one chosen item.
                    if (IsSelect()) {
                        // All three strings come from the same shop-then-item traversal, so the
                        // nth entry of each belongs to the same item, e.g. "12,15," with "0,red,"
                        // and "101,102,".
                        String shopid = checkId();
                        String goodsSpec = goodsSpec();
                        String goodsid = goodId();
                        Intent intent = new Intent(ShopCartActivity.this, MoreShopBuyActivity.class);
                        intent.putExtra("shop_id", shopid); // id
                        intent.putExtra("spec", goodsSpec); // 规格
                        intent.putExtra("totalPrice", totalPrice); // 总金额
                        intent.putExtra("goodsid", goodsid); // 该商铺中商品的id
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(ShopCartActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    }


                }

                break;
        }
    }

    /**
     *     获取选中商品的id
     */

    private String checkId() {
        // Walks shops in list order and their items in order, appending each chosen cart-row id
        // followed by a comma; chosen rows 12 and 15 give "12,15,", and no choice gives "". It
        // needs a childList entry for every shop id.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < groupList.size(); i++) {
            ShopCar group = groupList.get(i);
            List<ShopCar.GoodsBean> goodsBeans = childList.get(group.getId());
            for (int j = 0; j < goodsBeans.size(); j++) {
                if (goodsBeans.get(j).isChoosed()) {
                    stringBuffer.append(goodsBeans.get(j).getId() + ",");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     *     获取选中商品的id
     */

    private String goodId() {
        // Same traversal and form as checkId, but it appends the goods id instead of the cart-row
        // id.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < groupList.size(); i++) {
            ShopCar group = groupList.get(i);
            List<ShopCar.GoodsBean> goodsBeans = childList.get(group.getId());
            for (int j = 0; j < goodsBeans.size(); j++) {
                if (goodsBeans.get(j).isChoosed()) {
                    stringBuffer.append(goodsBeans.get(j).getGoods_id() + ",");
                }
            }
        }
        return stringBuffer.toString();
    }


    /**
     * 判断时候有选中商品
     */

    public boolean IsSelect() {
        // Works because checkId yields the empty string exactly when no item is chosen.
        String check = checkId();
        return !("".equals(check)) ? true : false;
    }

    /**
     *     获取选中商品的商品数量
     */
    private String checkNum() {
        // Same comma-ended form with quantities, e.g. "2,1," for two chosen rows.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < groupList.size(); i++) {
            ShopCar group = groupList.get(i);
            List<ShopCar.GoodsBean> goodsBeans = childList.get(group.getId());
            for (int j = 0; j < goodsBeans.size(); j++) {
                if (goodsBeans.get(j).isChoosed()) {
                    stringBuffer.append(goodsBeans.get(j).getGoods_number() + ",");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     *     获取选中商品的商品规格
     */

    private String goodsSpec() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < groupList.size(); i++) {
            ShopCar group = groupList.get(i);
            List<ShopCar.GoodsBean> goodsBeans = childList.get(group.getId());
            for (int j = 0; j < goodsBeans.size(); j++) {
                if (goodsBeans.get(j).isChoosed()) {
                    String spec = goodsBeans.get(j).getGoods_spec();
                    // An empty spec becomes "0" so every chosen item still adds one entry, keeping
                    // positions aligned with the id strings.
                    if (spec.equals("")) {
                        spec = "0";
                    }
                    stringBuffer.append(spec + ",");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 删除商品
     */
    private void RemoveList() {
        for (int i = 0; i < groupList.size(); i++) {
            ShopCar group = groupList.get(i);
            // Chosen items are gathered first and removed in one removeAll call, so the list is
            // not shrunk while it is being indexed.
            List<ShopCar.GoodsBean> removes = new ArrayList<>();
            List<ShopCar.GoodsBean> goodsBeans = childList.get(group.getId());
            for (int j = 0; j < goodsBeans.size(); j++) {
                if (goodsBeans.get(j).isChoosed()) {
                    removes.add(goodsBeans.get(j));
                }
            }
            goodsBeans.removeAll(removes);
            if (goodsBeans.size() == 0) {
                // Without stepping i back, the shop that moved into slot i would be skipped;
                // removing shop 0 of [A, B] moves B to 0, and i returns to 0 after i++.
                groupList.remove(i);
                // 下一个店铺已前移到当前位置
                i--;
            }

        }

        // 购物车数量为0
        if (groupList.size() == 0) {
            clearState();
        }
        LogUtils.d("groupListSize", "" + groupList.size());
        // The total is recomputed before the list redraws, so both reflect the removal.
        claulate();
        shopCarAp.notifyDataSetChanged();
    }

    /**
     * Shows the empty-cart layout and hides the bottom bar and the edit toggle; none of the shown
     * code makes them visible again.
     */
    public void clearState() {
        bottomBar.setVisibility(View.INVISIBLE);
        subDelete.setVisibility(View.INVISIBLE);
        cartEmpty.setVisibility(View.VISIBLE);

    }

    /**
     * 全选和反选
     */
    private void doCheckedAll() {
        // A CheckBox toggles itself before its click handler runs, so isChecked() is already the
        // new state that gets copied to every item.
        for (int i = 0; i < groupList.size(); i++) {
            ShopCar group = groupList.get(i);
            List<ShopCar.GoodsBean> goodsBeans = childList.get(group.getId());
            for (int j = 0; j < goodsBeans.size(); j++) {
                goodsBeans.get(j).setIsChoosed(mCheckAll.isChecked());
            }
        }
        shopCarAp.notifyDataSetChanged();
        claulate();

    }


    /**
     * 清除选中状态
     */
    private void clearCheck() {
        // Unlike doCheckedAll this does not recompute the total; a caller that needs it calls
        // claulate afterwards.
        for (int i = 0; i < groupList.size(); i++) {
            ShopCar group = groupList.get(i);
            List<ShopCar.GoodsBean> goodsBeans = childList.get(group.getId());
            for (int j = 0; j < goodsBeans.size(); j++) {
                ShopCar.GoodsBean goodsBean = goodsBeans.get(j);
                goodsBean.setIsChoosed(false);
            }
        }
        mCheckAll.setChecked(false);
        shopCarAp.notifyDataSetChanged();
    }

    /**
     * 加
     *
     * @param groupPosition
     * @param childPosition
     * @param showCountView
     * @param isChecked
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, TextView showCountView, boolean isChecked) {

        // The button acts when any item in the cart is chosen, not necessarily the row that was
        // tapped.
        if (IsSelect()) {
            ShopCar.GoodsBean goodsBean = shopCarAp.getChild(groupPosition, childPosition);
            // The quantity is held as a string; a non-numeric value throws NumberFormatException
            // here.
            int currentCount = Integer.parseInt(goodsBean.getGoods_number());
            currentCount++;
            goodsBean.setGoods_number(currentCount + "");
            showCountView.setText(currentCount + "");
            shopCarAp.notifyDataSetChanged();
            claulate();

            // 提交
            String cart_goods_id = goodsBean.getId() + ",";
            // Sends the id and count of the row that was changed, in the same comma-ended form,
            // for example "12," with "3,".
            String cart_goods_number = currentCount + ",";
            editShoppingCart_post(cart_goods_id, cart_goods_number);
        } else {
            Toast.makeText(ShopCartActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 减
     *
     * @param groupPosition
     * @param childPosition
     * @param showCountView
     * @param isChecked
     */
    @Override
    public void doDecrease(int groupPosition, int childPosition, TextView showCountView, boolean isChecked) {

        if (IsSelect()) { //判断是否选中
            ShopCar.GoodsBean goodsBean = shopCarAp.getChild(groupPosition, childPosition);
            int currentCount = Integer.parseInt(goodsBean.getGoods_number());
            // The count never goes below 1; a tap at 1 returns early and sends no request.
            if (currentCount == 1)
                return;
            currentCount--;
            goodsBean.setGoods_number(currentCount + "");
            showCountView.setText(currentCount + "");
            // Unlike doIncrease, no notifyDataSetChanged is called here; only the passed count
            // view and the total are refreshed.
            claulate();
            // 提交
            String cart_goods_id = goodsBean.getId() + ",";
            String cart_goods_number = currentCount + ",";
            goodsSpec();
            editShoppingCart_post(cart_goods_id, cart_goods_number);


        } else {
            Toast.makeText(ShopCartActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 商品选中状态改变
     *
     * @param groupPosition
     * @param childPosition
     * @param isChecked
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {

        // The header checkbox mirrors whether every item is chosen; with three items and two
        // chosen it is unchecked.
        if (isAllCheck()) {
            mCheckAll.setChecked(true);
        } else {
            mCheckAll.setChecked(false);
        }
        shopCarAp.notifyDataSetChanged();
        claulate();

    }

    /**
     * 计算
     */

    private void claulate() {
        // Price times quantity is summed in BigDecimal so decimal prices add exactly: 19.9 at
        // quantity 3 gives 59.7 rather than a binary rounding of it.
        totalCount = 0;
        totalPrice = 0e0;
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < groupList.size(); i++) {
            ShopCar group = groupList.get(i);
            List<ShopCar.GoodsBean> goodsBeans = childList.get(group.getId());
            for (int j = 0; j < goodsBeans.size(); j++) {
                ShopCar.GoodsBean goodsBean = goodsBeans.get(j);
                if (goodsBean.isChoosed()) {
                    totalCount++;
                    sum = sum.add(BigDecimal.valueOf(Double.parseDouble(goodsBean.getGoods_price())).multiply(BigDecimal.valueOf(Integer.parseInt(goodsBean.getGoods_number()))));
                }
            }
        }
        totalPrice = sum.doubleValue();
        LogUtils.d("count", "" + totalCount);
        // The double is shown with its default string form, so a total of 60 displays as "60.0".
        tvCountTotal.setText("" + totalPrice);
    }


    /**
     * 是否全部选中
     */
    private boolean isAllCheck() {

        // This reads each shop's getGoods() instead of childList, and an empty cart counts as all
        // chosen.
        for (ShopCar group : groupList) {
            List<ShopCar.GoodsBean> goods = group.getGoods();
            for (ShopCar.GoodsBean goodsBean : goods) {
                if (!goodsBean.isChoosed())
                    return false;
            }

        }
        return true;
    }

    /**
     * 加载购物车数据
     */
    private void loadData(String cart_goods_id) {
        // 购物车数据
        final HashMap<String, String> map = new HashMap<>();
        // The request body is the empty map; the reply is handled in the CusCallback below.
        xutilsHttp.xpostToData(ShopCartActivity.this, "user/shoppingCart", map, "购物车", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The data is a JSON array of shops, each with its goods list.
                groupList = gson.fromJson(data, new TypeToken<List<ShopCar>>() {
                }.getType());
                for (int i = 0; i < groupList.size(); i++) {
                    List<ShopCar.GoodsBean> list = groupList.get(i).getGoods();
                    // Two shops with the same id would share one map entry, the later list
                    // replacing the earlier.
                    childList.put(groupList.get(i).getId(), list);
                }
                shopCarAp = new ShopCarAp(getApplicationContext(), groupList, childList);
                carList.setAdapter(shopCarAp);
                // 设置为展开状态
                int groupCount = shopCarAp.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    carList.expandGroup(i);
                }

                if (groupList.size() == 0) {
                    clearState();
                }
                shopCarAp.notifyDataSetChanged();

                // Listeners are registered only after data and adapter exist, so their callbacks
                // never see a null groupList or adapter.
                carList.setOnChildClickListener(ShopCartActivity.this);
                carList.setOnItemLongClickListener(ShopCartActivity.this);
                shopCarAp.setModifyCountInterface(ShopCartActivity.this);
                shopCarAp.setCheckInterface(ShopCartActivity.this);


            }
        });
    }

    private void editShoppingCart_post(String cart_goods_id, String cart_goods_number) {
        // The URL is the base from the url string resource plus the path; both body fields use the
        // comma-ended form.
        RequestParams params = new RequestParams(getString(R.string.url) + "user/editShoppingCart");
        params.addBodyParameter("cart_goods_id", cart_goods_id);
        params.addBodyParameter("cart_goods_number", cart_goods_number);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String msg = result.getString("msg");
                    // Success is recognised only by this exact msg text; any other msg is shown to
                    // the user as it is.
                    if ("操作成功".equals(msg)) {

                        Toast.makeText(ShopCartActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ShopCartActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A reply without a msg key ends here with no message to the user.
                    e.printStackTrace();
                }
            }

            // Network errors show a message; cancellations show nothing. The local count has
            // already changed by this point.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ShopCartActivity.this, "网络错误，修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void deleteGoodsForCart(String cart_goods_id) {
        // Takes either the comma-ended list from edit mode or a single id with no trailing comma
        // from the long-press dialog.
        RequestParams params = new RequestParams(getString(R.string.url) + "user/deleteGoodsForCart");
        params.addBodyParameter("cart_goods_id", cart_goods_id);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String msg = result.getString("msg");
                    // Only the success text produces a message; other replies are silent.
                    if ("操作成功".equals(msg)) {

                        Toast.makeText(ShopCartActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The items were already removed locally, so after a failure the screen no longer
                // shows what the server still holds.
                Toast.makeText(ShopCartActivity.this, "网络错误，删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    // 长按删除
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Group and child positions are read from tags on the row view; a row lacking them would
        // fail when the null tag is unboxed.
        final int groupPos = (int) view.getTag(R.id.item_pro_shopname);
        final int childPos = (int) view.getTag(R.id.item_pro_spec);
        final CustomDialog delDialog = new CustomDialog(ShopCartActivity.this, "确定要删除吗?", "确定", "取消");
        delDialog.show();
        delDialog.setCanceledOnTouchOutside(false);
        delDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doOk() {
                delDialog.dismiss();
                // Removes the item locally, posts its cart-row id for deletion, and drops the shop
                // if it has no goods left.
                ShopCar group = shopCarAp.getGroup(groupPos);
                List<ShopCar.GoodsBean> list = childList.get(group.getId());
                String goodid = list.get(childPos).getId();
                list.remove(childPos);
                deleteGoodsForCart(goodid);
                if (list.size() == 0)
                    groupList.remove(groupPos);
                claulate();
                if (groupList.size() == 0) {
                    clearState();
                }
                shopCarAp.notifyDataSetChanged();
            }

            @Override
            public void doCancel() {
                delDialog.dismiss();
            }
        });


        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Opens the detail page by goods id, not cart-row id, and returns false.
        ShopCar group = shopCarAp.getGroup(groupPosition);
        List<ShopCar.GoodsBean> list = childList.get(group.getId());
        ShopCar.GoodsBean goodsBean = list.get(childPosition);
        String goodsId = goodsBean.getGoods_id();
        Intent intent = new Intent(ShopCartActivity.this, ShopingDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        startActivity(intent);
        return false;
    }
}
