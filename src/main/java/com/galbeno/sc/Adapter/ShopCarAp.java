/*
 * Feeds an expandable shopping-cart list. Each group is a ShopCar whose id is the key of its
 * GoodsBean rows in childList, and group and child rows reuse views through holders kept in each
 * view's tag. Checkbox, plus and minus clicks on a child row are not handled here. They are
 * forwarded with the row's group and child positions to the CheckInterface and
 * ModifyCountInterface the caller sets, so both setters must be called before any row is clicked.
 * On each bind the checkbox's touch area is widened with addDefaultScreenArea.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.ShopCar;
import com.galbeno.sc.R;

import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShopCarAp extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener {

    // 上下文
    private Context context;
    /**
     * Groups in display order; each group's getId() must be a key in childList, because child
     * lookups go through that id rather than through the position.
     */
    private List<ShopCar> groupList;
    /**
     * Maps a group id to that group's goods. Every group id needs an entry, since getChildrenCount
     * calls size() on the looked-up list.
     */
    private Map<String, List<ShopCar.GoodsBean>> childList;
    private LayoutInflater layoutInflater;
    /**
     * Receives checkbox changes from getChildView; it stays null until setCheckInterface is
     * called.
     */
    private CheckInterface checkInterface;
    /**
     * Receives plus and minus clicks. The callee gets the row's count TextView, so it can change
     * the shown number itself.
     */
    private ModifyCountInterface modifyCountInterface;
    /**
     * Shared by every child image bind; FIT_XY stretches the picture to the ImageView's bounds.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).build();
    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public ModifyCountInterface getModifyCountInterface() {
        return modifyCountInterface;
    }

    /**
     * The list and map are kept by reference, so changes the caller makes to them show after
     * notifyDataSetChanged.
     */
    public ShopCarAp(Context context, List<ShopCar> groupList, Map<String, List<ShopCar.GoodsBean>> childList) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
        layoutInflater = LayoutInflater.from(context);
    }

    // 增加数量的接口
    public interface ModifyCountInterface {
        /**
         * showCountView is the row's number TextView and isChecked is the checkbox state at click
         * time, so the callee can update both the shown count and any checked total.
         */
        void doIncrease(int groupPosition, int childPosition, TextView showCountView, boolean isChecked);

        void doDecrease(int groupPosition, int childPosition, TextView showCountView, boolean isChecked);
    }

    // 筛选的接口
    public interface CheckInterface {
        /**
         *
         * @ param groupPosition 组元素的位置
         * @ param childPosition 子元素的位置
         * @ param isChecked 子条目是否被选中
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For a group whose id is "12", the count is childList.get("12").size().
        String groupId = groupList.get(groupPosition).getId();
        return childList.get(groupId).size();
    }

    @Override
    public ShopCar getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public ShopCar.GoodsBean getChild(int groupPosition, int childPosition) {
        List<ShopCar.GoodsBean> childs = childList.get(groupList.get(groupPosition).getId());
        return childs.get(childPosition);
    }

    /**
     * Ids are plain positions and change when items move, which matches hasStableIds returning
     * false.
     */
    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_shopcart_group, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Stores the group position on the name view under the item_groupname key; it is set again
        // on every bind, recycled or not.
        groupViewHolder.groupName.setTag(R.id.item_groupname,groupPosition);

        ShopCar group = (ShopCar)getGroup(groupPosition);
        groupViewHolder.groupName.setText(group.getMerchant_name());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_shopcart_product, null);
            childViewHolder = new ChildViewHolder(convertView);
            // The keyed tags set next are stored apart from this plain tag, so getTag() on reuse
            // still returns the holder.
            convertView.setTag(childViewHolder);
            // 为convertView 设置Tag
            convertView.setTag(R.id.item_pro_shopname,groupPosition);
            convertView.setTag(R.id.item_pro_spec,childPosition);
        } else {
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }

        // Final so the click listeners created below can capture this bean.
        final ShopCar.GoodsBean child = getChild(groupPosition,childPosition);
        childViewHolder.proNum.setText(child.getGoods_number());
        childViewHolder.specName.setText(child.getGoods_spec_name());
        childViewHolder.proName.setText(child.getGoods_name());
        childViewHolder.proPrice.setText("¥"+child.getGoods_price());
        // The checked state is read from the bean on each bind, so a recycled row does not show
        // the state of its previous item.
        childViewHolder.checkBox.setChecked(child.isChoosed());
        // Runs on each bind, posted to the parent so it happens after layout, when the hit rect is
        // known. Example: a 40x40 hit rect grows to 80 wide and 140 tall with 50 added above, 50
        // below, 20 left and 20 right.
        addDefaultScreenArea(childViewHolder.checkBox,50,50,20,20);
        x.image().bind(childViewHolder.proPic,child.getImg_url(),imageOptions);
        // New listeners replace the ones from the view's previous position on every bind, so
        // clicks report the positions currently shown.
        final ChildViewHolder holder = childViewHolder;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {  // 如果点击了checkbox 会调用接口改变整个checkbox的值

            @Override
            public void onClick(View v) {
                // The bean is updated before the callback, so checkChild sees data that already
                // holds the new state.
                child.setIsChoosed(((CheckBox) v).isChecked());
                holder.checkBox.setChecked(((CheckBox) v).isChecked());
                checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked());
            }
        });

        // 增加数量
        holder.proAdd.setOnClickListener(new View.OnClickListener() {   // 点击加号 更改数量的接口

            @Override
            public void onClick(View v) {
                modifyCountInterface.doIncrease(groupPosition, childPosition, holder.proNum, holder.checkBox.isChecked());
            }
        });

        // 删减数量
        holder.proReduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(groupPosition, childPosition, holder.proNum, holder.checkBox.isChecked());
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView groupName;

        public GroupViewHolder(View view) {
            groupName = (TextView)view.findViewById(R.id.item_groupname);
        }
    }

    class ChildViewHolder {
        CheckBox checkBox;
        ImageView proPic;
        TextView proName;
        TextView proNum;
        TextView proPrice;
        ImageView proAdd;
        ImageView proReduce;
        TextView  specName;

        public ChildViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.item_pro_box);
            proPic = (ImageView)view.findViewById(R.id.item_pro_pic);
            proName = (TextView)view.findViewById(R.id.item_pro_shopname);
            proNum = (TextView)view.findViewById(R.id.item_pro_num);
            proPrice = (TextView)view.findViewById(R.id.item_pro_price);
            proAdd = (ImageView)view.findViewById(R.id.item_pro_add);
            proReduce = (ImageView)view.findViewById(R.id.item_pro_reduce);
            specName = (TextView)view.findViewById(R.id.item_pro_spec);
        }
    }



    /**
     * Has no body; child clicks are handled by the per-row listeners set in getChildView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * The view must already have a parent, because getParent() is used at once to post. The four
     * amounts are pixels added to each side of the view's hit rect in parent coordinates.
     */
    public static void addDefaultScreenArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent(); // 缺陷：item的父节点需要是行布局
        parent.post(new Runnable() {
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds); // 扩大点击区域的尺寸（上下左右四方向）
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // The parent is read again when the runnable runs. setTouchDelegate replaces any
                // earlier delegate on that parent, so only one child per parent is widened this
                // way.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate); // 增大父节点所能接收的mTouchDelegate尺寸
                }
            }

        });
    }
}
