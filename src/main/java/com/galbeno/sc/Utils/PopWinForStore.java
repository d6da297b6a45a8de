/*
 * Full-screen popup with a transparent background that lists choices in a ListView through
 * PWForStoreAdapter. Type "2" shows two built-in sales-order options from getData. Any other type
 * shows a copy of the caller's list. Item clicks go to the caller's listener. On release, a touch
 * above the top of pop_layout dismisses the window.
 */
package com.galbeno.sc.Utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeno.sc.Adapter.PWForStoreAdapter;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopWinForStore extends PopupWindow
{
    private View view;

    private ListView listView;

    List<HashMap<String,Object>> list_sort;
    List<HashMap<String,Object>> list_price;

    private PWForStoreAdapter adapter;

    /**
     * Filled in the constructor and shown for every type except "2".
     */
    List<HashMap<String,Object>> list=new ArrayList<>();

    List<Integer> pos_list;

    TextView cancel;

    public PopWinForStore(Context mContext, AdapterView.OnItemClickListener itemsOnClick,List<HashMap<String,Object>> list,String type,List<Integer> pos_list)
    {
        this.view= LayoutInflater.from(mContext).inflate(R.layout.store_pop_win,null);
        listView=(ListView) view.findViewById(R.id.listView);
        this.pos_list=pos_list;

        // addAll copies only the references, so later additions or removals in the caller's list
        // are not seen here, but changes inside its maps are.
        this.list.clear();
        this.list.addAll(list);

        List<HashMap<String, Object>> list2 = new ArrayList<>();

        String[] from ={"text","image"};
        int[] to={R.id.text,R.id.image};
        for(int i=0; i<list.size(); i++){

        }
        LogUtils.d("-----type-----","---type-----:"+type);
        // type must not be null, or equals throws NullPointerException.
        if(type.equals("2")){
            // getData must run first, because it creates list_sort. The returned list1 is that
            // same list.
            List<HashMap<String, Object>> list1 = getData();
            LogUtils.d("-----size-----","---list_sort-----:"+list_sort.size());
            adapter=new PWForStoreAdapter(mContext,list_sort,pos_list,type);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else {
            adapter=new PWForStoreAdapter(mContext,this.list,pos_list,type);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(itemsOnClick);
            // 设置外部可点击
        this.setOutsideTouchable(true);
        // view添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
        this.view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout's top, within the popup's root view, marks where the visible panel
                // begins. Touches with a smaller y fall in the area above it.
                int height =PopWinForStore. this.view.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        PopWinForStore. this.dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, not only the ones that
                // dismiss.
                return true;
            }
        });
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.view);
        // 设置弹出窗体的宽和高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // Matching the parent in both directions lets the transparent window cover the screen, so
        // taps outside the panel still reach the touch listener.
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * 获取销量排序选项
     * @return
     */
    private List<HashMap<String,Object>> getData(){
        // Each call replaces list_sort with a new list of two maps, each holding its label under
        // the key "name".
        list_sort=new ArrayList<>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name","销量从低到高");
        list_sort.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("name","销量从高到低");
        list_sort.add(map1);
        return list_sort;

    }
    private List<HashMap<String,Object>> getDataForPrice(){
        list_price=new ArrayList<>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name","价格从低到高");
        list_price.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("name","价格从高到低");
        list_price.add(map1);
        return list_price;

    }
}
