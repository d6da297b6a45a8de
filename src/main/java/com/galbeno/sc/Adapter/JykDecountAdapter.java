/*
 * Shows two parallel string lists as selectable tiles in R.layout.item_newjyc: discount_descList
 * fills tv_decountdesc, and desc fills tv_desc at the same index. Selection works through mSelect,
 * which marks the single highlighted tile, and changeSelected, which redraws only when the index
 * really changes. The row count comes from discount_descList alone.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeno.sc.R;

import java.util.List;

public class JykDecountAdapter extends BaseAdapter {


    private List<String> discount_descList;
    private List<String> desc;
    private Context context;
    private static int ROW_NUMBER = 3;
    private LayoutInflater mInflater;
    private GridView mGv;
    int mSelect = 0;
    /**
     * Both lists must be non-null, since toString is called on desc here and size on
     * discount_descList later. desc needs at least as many entries as discount_descList because
     * getView reads desc.get(i) for every row; for example, 4 discounts with 3 descriptions throw
     * IndexOutOfBoundsException at row 3.
     */
    public JykDecountAdapter(Context context, GridView gv,
                             List<String> discount_descList,List<String> desc) {
        mInflater = LayoutInflater.from(context);
        this.mGv = gv;
        this.context = context;
        this.discount_descList=discount_descList;
        this.desc=desc;
        System.out.println("JykDecountAdapter11111============"+desc.toString());
    }

    @Override
    public int getCount() {
        // Both branches come to discount_descList.size(); the desc list does not affect the count.
        return discount_descList.size()==0?0:discount_descList.size();
    }

    @Override
    public Object getItem(int i) {
        return discount_descList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    public void changeSelected(int positon) { //刷新方法
        // With tile 0 selected, changeSelected(1) repaints with tile 1 highlighted, and a second
        // changeSelected(1) does nothing.
        if(positon != mSelect){
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
    	System.out.println("JykDecountAdapter============"+desc.toString());
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_newjyc, null);
            viewHolder.ll_jyk = (LinearLayout) view.findViewById(R.id.ll_jyk);
            viewHolder.tv_decountdesc = (TextView) view.findViewById(R.id.tv_decountdesc);
            viewHolder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.tv_decountdesc.setText(discount_descList.get(i));
        viewHolder.tv_desc.setText(desc.get(i));

        // Both branches reset the background and both text colors, so recycled tiles lose the
        // previous highlight.
        if (mSelect == i) {
            viewHolder.ll_jyk.setBackgroundResource(R.drawable.dia_quan_newjyk_p);
            viewHolder.tv_decountdesc.setTextColor(context.getResources().getColor(R.color.text_new));
            viewHolder.tv_desc.setTextColor(context.getResources().getColor(R.color.text_new));
        } else {
            viewHolder.ll_jyk.setBackgroundResource(R.drawable.dia_quan_newjyk);
            viewHolder.tv_decountdesc.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_desc.setTextColor(context.getResources().getColor(R.color.txtcolor));
        }

        return view;
    }

    public class ViewHolder {
        public LinearLayout ll_jyk;
        public TextView tv_decountdesc;
        public TextView tv_desc;
    }
}
