/*
 * Shows one brand's goods in a pull-to-refresh grid, paged. onCreate reads the "id" and "name"
 * extras, sets the title and loads page "1". Each response appends its items to m_list. A page-1
 * response installs a new adapter over m_list, and later pages notify the adapter already
 * installed. The click and refresh listeners are set again on every response. Pull-down resets
 * i_page, clears m_list and reloads page 1. Pull-up increments i_page and requests that page.
 * Tapping an item copies ten of its fields into an intent for ShopingDetailActivity.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.galbeno.sc.Adapter.TeJiaAp;
import com.galbeno.sc.Bean.TejiaBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pinpai_goods)
public class PinpaiGoods extends BaseActivity {
    @ViewInject(R.id.title)
    TitleLayout title;
    @ViewInject(R.id.gv_miaosha)
    PullToRefreshGridView gv_m ;
    /**
     * Counts pages for pull-up, while miaoshaView itself takes the page as a string.
     */
    int i_page =1;
    String id ="";
    /**
     * Shared by the adapter, the click listener and the refresh listener.
     */
    List<TejiaBean.ListBean> m_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        title.setText(getIntent().getStringExtra("name"));
        // Passes the literal "1" while i_page is already 1.
        miaoshaView("1");
    }



    /**
     * page is final because the callback reads it to choose between setAdapter and notify.
     */
    private void miaoshaView(final String page){
        Map<String, String> m = new HashMap<>();
        m.put("page",page);
        m.put("brand",id);
        xutilsHttp. xpostToData(PinpaiGoods.this, "mall/ShopList", m, "品牌商品", new CusCallback() {

            @Override
            public void result(String data) {
                Gson gson=new Gson();
                List<TejiaBean> appList=gson.fromJson(data,new TypeToken<List<TejiaBean>>() {
                }.getType());
                // Appending comes before the adapter choice, so on later pages the installed
                // adapter sees the new items through the same m_list.
                m_list.addAll(appList.get(0).getList());
                // A new adapter is built on every response, but only a page-1 response installs
                // it.
                final TeJiaAp adapter= new TeJiaAp(PinpaiGoods.this,m_list);
                // For page "3" the else branch runs, and the cast expects the TeJiaAp installed by
                // an earlier page-1 response.
                if("1".equals(page)) {
                    gv_m.setAdapter(adapter);
                }else{
                    ((TeJiaAp) gv_m.getRefreshableView().getAdapter()).notifyDataSetChanged();
                }

                // Reads m_list at click time, so positions match the list as it is then.
                gv_m.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String name = m_list.get(position).getName();
                        String imageUrl = m_list.get(position).getImg_url();
                        String goods_number = m_list.get(position).getGoods_number();
                        String goodsId = m_list.get(position).getId();
                        String none_postage = m_list.get(position).getNone_postage();
                        String sold_count = m_list.get(position).getSold_count();
                        String original_price = m_list.get(position).getOriginal_price();
                        String price =m_list.get(position).getPrice();
                        String merchant_id = m_list.get(position).getMerchant_id();
                        String content = m_list.get(position).getContent();

                        Intent intent = new Intent(PinpaiGoods.this,ShopingDetailActivity.class);
                        // The none_postage value travels under the key "postage".
                        intent.putExtra("name",name);
                        intent.putExtra("imageUrl",imageUrl);
                        intent.putExtra("goods_number",goods_number);
                        intent.putExtra("goodsId",goodsId);
                        intent.putExtra("postage",none_postage);
                        intent.putExtra("sold_count",sold_count);
                        intent.putExtra("price",price);
                        intent.putExtra("original_price",original_price);
                        intent.putExtra("merchant_id",merchant_id);
                        intent.putExtra("content",content);

                        startActivity(intent);
                    }
                });

                // Setting the mode and listener on each response replaces the earlier ones.
                gv_m.setMode(PullToRefreshBase.Mode.BOTH);
                gv_m.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                            i_page =1;
                            // Clearing and notifying before the request empties the grid at once.
                            // The page-1 response then installs a fresh adapter over the same
                            // m_list.
                            m_list.clear();
                            ((TeJiaAp) gv_m.getRefreshableView().getAdapter()).notifyDataSetChanged();
                            miaoshaView("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                            // For example, i_page goes from 1 to 2 and the request sends "2".
                            i_page=i_page +1;
                            miaoshaView(i_page+"");

                    }

                });
                // Ends the refresh indicator after the grid is updated.
                gv_m.onRefreshComplete();
            }
        });
    }



}
