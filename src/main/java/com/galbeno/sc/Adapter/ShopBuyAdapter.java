/*
 * Shows a checkout list grouped by merchant. Each group row shows the merchant name, and its
 * children are that merchant's goods followed by one extra trailing row for a coupon. Goods rows
 * forward quantity taps to a ModifyCountInterface and each requests its postage from the server.
 * The trailing row requests the merchant's usable coupons, shows the first one and, on a tap,
 * marks it applied in lb and notifies a UseCouponInterface. childList is keyed by group id, both
 * listeners must be set before rows are tapped, and child views are rebuilt on each bind, so both
 * requests run again whenever a row is shown.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.ShopCar;
import com.galbeno.sc.Bean.UsableYHQ;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShopBuyAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private List<ShopCar> groupList;
    private Map<String, List<ShopCar.GoodsBean>> childList;
    private LayoutInflater layoutInflater;
    /**
     * One applied-coupon flag per group index, all false at construction. A flag only turns true
     * from the coupon row's click, and nothing here sets it back.
     */
    List<Boolean> lb = new ArrayList<>();
    private ModifyCountInterface modifyCountInterface;
    private UseCouponInterface useCouponInterface;
    /**
     * Shared options that stretch every product picture to fill its view.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).build();

    public ShopBuyAdapter(Context context, List<ShopCar> groupList, Map<String, List<ShopCar.GoodsBean>> childList){
        this.context=context;
        this.groupList=groupList;
        this.childList=childList;
        this.layoutInflater = LayoutInflater.from(context);
        lb.clear();
        // lb is sized from groupList only here, so groups added later have no flag. The coupon
        // binding checks the index before reading it.
        for (int i=0;i<groupList.size();i++){
            lb.add(false);
        }
    }

    public interface UseCouponInterface {

        /**
         * showCountView is an int here. The coupon row passes 1 together with the user coupon id
         * and merchant id of the displayed coupon.
         */
        public void GouponClick(int groupPosition, int childPosition, int showCountView, String UserCouponId, String mcId);
    }

    public void setUseCouponInterface(UseCouponInterface useCouponInterface) {
        this.useCouponInterface = useCouponInterface;
    }

    public interface ModifyCountInterface{
        /**
         * The quantity TextView is passed so the listener can write the new count straight into
         * the row.
         */
        public void doIncrease(int groupPosition, int childPosition, TextView showCountView);
        public  void doDecrease(int groupPosition, int childPosition, TextView showCountView);
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface){
        this.modifyCountInterface = modifyCountInterface;
    }

    public ModifyCountInterface getModifyCountInterface() {
        return modifyCountInterface;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String groupId = groupList.get(groupPosition).getId();
        // Adds one for the coupon row. For example, a group with 3 goods returns 4: positions 0 to
        // 2 are goods and position 3 is the coupon. childList must hold a list for every group id,
        // or this throws NullPointerException.
        return childList.get(groupId).size()+1;
    }

    @Override
    public ShopCar getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public ShopCar.GoodsBean getChild(int groupPosition, int childPosition) {
        // Valid only below the goods count. The coupon row's index has no GoodsBean and would be
        // out of range.
        List<ShopCar.GoodsBean> childs = childList.get(groupList.get(groupPosition).getId());
        return childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so rows are not tracked by id across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if(convertView == null){
        convertView = layoutInflater.inflate(R.layout.item_shopbuy_group,null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        }else {
            groupViewHolder =(GroupViewHolder) convertView.getTag();
        }
        ShopCar group = getGroup(groupPosition);
        groupViewHolder.groupName.setText(group.getMerchant_name());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //子项视图控件引用
        final LinearLayout layout = new LinearLayout(context);
        // A new wrapper is built on every call and is what gets returned. The convertView the list
        // later hands back is this wrapper, whose tag is not a ChildViewHolder.
        layout.setOrientation(LinearLayout.VERTICAL);
        //商品视图控件引用
        final ChildViewHolder childViewHolder;
        // 回收的视图是外层 LinearLayout，没有 ChildViewHolder 时重新创建
        if(convertView==null || !(convertView.getTag() instanceof ChildViewHolder)){
            convertView = layoutInflater.inflate(R.layout.item_shopbuy_product,null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
            layout.addView(convertView);
        }else{
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }
        //设置显示数据
        String groupId = groupList.get(groupPosition).getId();
        // Only goods positions bind product data. The coupon position skips this block and reaches
        // the equality check below.
        if(childPosition<childList.get(groupId).size()){
            final ShopCar.GoodsBean child = getChild(groupPosition,childPosition);
            childViewHolder.proNum.setText(child.getGoods_number());
            childViewHolder.specName.setText(child.getGoods_spec_name());
            childViewHolder.proName.setText(child.getGoods_name());
            childViewHolder.proPrice.setText("¥"+child.getGoods_price());
            x.image().bind(childViewHolder.proPic,child.getImg_url(),imageOptions);

            //点击增加商品数量圆点
            final ChildViewHolder holder = childViewHolder;
            // The final holder copy lets these listeners and the postage callback reach this row's
            // views after getChildView has returned.
            childViewHolder.proAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // groupPosition and childPosition are final, so each tap reports the row it
                    // was bound for. The listener must be set, since it is called without a check.
                    modifyCountInterface.doIncrease(groupPosition,childPosition,holder.proNum);
                }
            });

            //点击减少商品数量圆点
            childViewHolder.proReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    modifyCountInterface.doDecrease(groupPosition,childPosition,holder.proNum);
                }
            });

            //请求该商品邮费
            RequestParams p = new RequestParams(context.getString(R.string.url)+"mall/getKuaidiFee");
            // Sends the merchant id and this item's unit price. The request runs on every bind of
            // a goods row, and its callback updates only this row's views.
            p.addBodyParameter("merchant_id",groupId);
            p.addBodyParameter("amount",child.getGoods_price());
            x.http().post(p, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        // data is read as a string and parsed again as a JSON array, and only the
                        // first element's fee is used. For example, fee "0" shows the
                        // free-shipping badge, while fee "12" shows the postage badge with the
                        // text 12.
                        String data = result.getString("data");
                        JSONArray array = new JSONArray(data);
                        String free = array.getJSONObject(0).getString("fee");
                        //0為包邮
                        if("0".equals(free)){
                            holder.refree.setVisibility(View.VISIBLE);
                        }else{
                            holder.renofree.setVisibility(View.VISIBLE);
                            holder.feightTv.setText(free);
                        }
                    } catch (JSONException e) {
                        // A missing key or an empty array ends up here and is only printed, so
                        // neither badge is made visible.
                        e.printStackTrace();
                    }
                }
                // Errors and cancellations are ignored, leaving the row without a postage badge.
                @Override
                public void onError(Throwable ex, boolean isOnCallback){}
                @Override
                public void onCancelled(Callback.CancelledException cex){}
                @Override
                public void onFinished(){
                }
            });
        }
        //设置显示优惠卷数据
        if(childPosition==childList.get(groupId).size()){
            // The product view inflated above stays in the wrapper but hidden, and the coupon
            // layout is added beneath it.
            convertView.setVisibility(View.GONE);//商品隐藏
            View view = layoutInflater.inflate(R.layout.item_shopbuy_end,null);
            final TextView name = (TextView) view.findViewById(R.id.name);
            final TextView desc = (TextView) view.findViewById(R.id.desc);
            final TextView time = (TextView) view.findViewById(R.id.time);
            final TextView desc_price = (TextView) view.findViewById(R.id.desc_price);
            final TextView price = (TextView) view.findViewById(R.id.price);
            final RelativeLayout relayout = (RelativeLayout) view.findViewById(R.id.item_relayout);
            final RelativeLayout bg = (RelativeLayout) view.findViewById(R.id.bg);

            //请求可用优惠卷
            String id = groupList.get(groupPosition).getId();
            // Asks for the usable coupons of this row's merchant.
            RequestParams p = new RequestParams(context.getString(R.string.url)+"user/getUsableCoupon");
            p.addBodyParameter("merchant_id",id);
            x.http().post(p, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                     LogUtils.d("youhui", result.toString());
                        String data = result.getString("data");
                        Gson gson = new Gson();
                        // Gson maps the data string to a list of UsableYHQ.
                        List<UsableYHQ> ydd = gson.fromJson(data, new TypeToken<List<UsableYHQ>>() {
                        }.getType());
                        // Only the first usable coupon is displayed. With an empty list the coupon
                        // area keeps its inflated visibility and gets no click handler.
                        if(ydd.size()>0){
                            relayout.setVisibility(View.VISIBLE);
                            // A group already marked applied shows the used background at once.
                            // This matters because the coupon row is rebuilt on every bind.
                            if(groupPosition<lb.size() && lb.get(groupPosition)){
                                relayout.setBackground(context.getResources().getDrawable(R.mipmap.yhq_use));
                                bg.setBackgroundColor(Color.parseColor("#00000000"));
                            }
                            final UsableYHQ item = ydd.get(0);
                            price.setText("¥"+item.getAmount());
                            name.setText(item.getName());
                            desc_price.setText("满"+item.getFull()+"元可使用");
                            // Start and end are parsed as long values and formatted by TimeUtil,
                            // then shown as "start-end".
                            String starttime = TimeUtil.getFormatedDateTime(Long.valueOf(item.getStart_time()));
                            String endtime = TimeUtil.getFormatedDateTime(Long.valueOf(item.getEnd_time()));
                            time.setText(starttime+"-"+endtime);
                            desc.setText(item.getUse_note());
                            relayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only the first tap acts. Removing and re-adding at the same
                                    // index swaps the flag to true without changing lb's size, so
                                    // later taps on this group do nothing.
                                    if(!lb.get(groupPosition)){
                                        lb.remove(groupPosition);
                                        lb.add(groupPosition,true);
                                        relayout.setBackground(context.getResources().getDrawable(R.mipmap.yhq_use));
                                        bg.setBackgroundColor(Color.parseColor("#00000000"));
                                        useCouponInterface.GouponClick(groupPosition,childPosition,1,item.getUser_coupon_id(),item.getMerchant_id());
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Parsing failures are only printed, and the coupon layout stays as
                        // inflated.
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback){
                }
                @Override
                public void onCancelled(Callback.CancelledException cex){}
                @Override
                public void onFinished(){
                }
            });
            layout.addView(view);
        }
        // Holds either the product view, or for the coupon position the hidden product view plus
        // the coupon layout.
        return layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every row is selectable, including the trailing coupon row.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    //组项 ViewHolder
    class GroupViewHolder{
        TextView groupName;
        public GroupViewHolder(View view){
            groupName = (TextView) view.findViewById(R.id.item_groupname);
        }
    }
    //子项商品 ViewHolder
    class ChildViewHolder{
        ImageView proPic;
        ImageView proAdd;
        ImageView proReduce;
        TextView proName;
        TextView proNum;
        TextView proPrice;
        TextView specName;
        /**
         * Free-shipping badge, paid-shipping badge and postage text. Only the postage callback
         * shows them, and it never hides them again; fresh rows are inflated on every bind.
         */
        RelativeLayout refree;
        RelativeLayout renofree;
        TextView feightTv;
        public ChildViewHolder(View view){
            proPic = (ImageView) view.findViewById(R.id.item_pro_pic);
            proName = (TextView) view.findViewById(R.id.item_pro_shopname);
            proNum = (TextView) view.findViewById(R.id.item_pro_num);
            proPrice = (TextView) view.findViewById(R.id.item_pro_price);
            proAdd = (ImageView) view.findViewById(R.id.item_pro_add);
            proReduce = (ImageView) view.findViewById(R.id.item_pro_reduce);
            specName = (TextView) view.findViewById(R.id.item_pro_spec);
            refree = (RelativeLayout) view.findViewById(R.id.re_free);
            renofree = (RelativeLayout) view.findViewById(R.id.re_nofree);
            feightTv = (TextView) view.findViewById(R.id.buy_feight);
        }
    }
}
