/*
 * Shows RechargeDetailsBean entries as selectable tiles from R.layout.item_newjyc, each with the
 * money value and its extra description. The tile at index mSelect gets the pressed background and
 * text_new text, and the rest get the normal background with black and txtcolor text. Callers move
 * the selection through changeSelected, which redraws only when the index actually changes.
 * Recycled views keep their child lookups in a tag holder.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeno.sc.Bean.RechargeDetailsBean;
import com.galbeno.sc.R;

import java.util.List;

public class GoRechargeAdapter extends BaseAdapter {


    List<RechargeDetailsBean> appList;
    private Context context;
    private static int ROW_NUMBER = 3;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first item is highlighted before any changeSelected call.
     */
    int mSelect = 0;
    public GoRechargeAdapter(Context context,
                          List<RechargeDetailsBean> appList) {
        this.appList = appList;
        mInflater = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public int getCount() {
    	System.out.println("去支付走了getCount()=============");
        // A null list yields zero items.
        return appList != null ? appList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return appList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    public void changeSelected(int positon) { //刷新方法
        // Equal positions are skipped to avoid a full redraw: with 2 selected, changeSelected(2)
        // does nothing, while changeSelected(4) stores 4 and refreshes.
        if(positon != mSelect){
        	mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
    	System.out.println("去支付走了getView(=============");
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_newjyc, null);
            viewHolder.ll_jyk = (LinearLayout) view.findViewById(R.id.ll_jyk);
            // The holder field tv_rechargem is bound to the view with id tv_decountdesc, and
            // tv_givingm is bound to tv_desc; JykDecountAdapter inflates the same layout.
            viewHolder.tv_rechargem = (TextView) view.findViewById(R.id.tv_decountdesc);
            viewHolder.tv_givingm=(TextView) view.findViewById(R.id.tv_desc);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        String money=appList.get(i).getMoney();
        String extra_desc=appList.get(i).getExtra_desc();
        viewHolder.tv_rechargem.setText(money);
        viewHolder.tv_givingm.setText(extra_desc);
        // Both branches set the background and both text colors, so a recycled view never keeps
        // the previous row's selected look.
        if (mSelect == i) {
            viewHolder.ll_jyk.setBackgroundResource(R.drawable.dia_quan_newjyk_p);
            viewHolder.tv_rechargem.setTextColor(context.getResources().getColor(R.color.text_new));
            viewHolder.tv_givingm.setTextColor(context.getResources().getColor(R.color.text_new));
        } else {
            viewHolder.ll_jyk.setBackgroundResource(R.drawable.dia_quan_newjyk);
            viewHolder.tv_rechargem.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_givingm.setTextColor(context.getResources().getColor(R.color.txtcolor));
        }

        return view;
    }

    public class ViewHolder {
        public LinearLayout ll_jyk;
        public TextView tv_rechargem,tv_givingm;
        
    }
}
