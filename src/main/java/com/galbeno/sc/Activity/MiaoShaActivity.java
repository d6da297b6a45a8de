/*
 * Lists the items of a flash-sale session in a pull-to-refresh grid and opens a purchase screen
 * for a tapped item. miaoshaView posts mall/getSeckillSessionList160 with a page number, appends
 * the first session's items to m_list, and reinstalls the refresh and item-click listeners on
 * every reply. Pulling down clears m_list and reloads page 1, while pulling up requests the next
 * page. Whether a tap opens a screen depends on the "b_m" intent extra; otherwise taps show a
 * toast until an EventBus event with message "秒杀开始" replaces the listener. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.galbeno.sc.Adapter.MiaoshaGvAdapter;
import com.galbeno.sc.Bean.MiaoshaBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 秒杀专场的界面
 */
@ContentView(R.layout.activity_miao_sha)
public class MiaoShaActivity extends BaseActivity {
    @ViewInject(R.id.gv_miaosha)
    PullToRefreshGridView gv_m;
    /**
     * Reused by the b_m click listener for each tap; it is reassigned before every startActivity.
     */
    private Intent intent;
    /**
     * Last page number requested; pull-down resets it to 1 and pull-up increments it before asking
     * for that page.
     */
    int i_page = 1;
    /**
     * Holds the items of every loaded page in order, and the click listeners look items up here by
     * grid position.
     */
    List<MiaoshaBean.ListBean> m_list = new ArrayList<>();
    private MiaoshaGvAdapter m_adapter;
    /**
     * Copied from the launching intent's "b_m" extra on every request, default false.
     */
    boolean b_m = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested before registering with EventBus, so a "秒杀开始" event posted
        // before the register call is not delivered here.
        miaoshaView("1");
        EventBus.getDefault().register(this);

    }

    private void miaoshaView(final String page) {

        b_m = getIntent().getBooleanExtra("b_m", false);
        Map<String, String> m = new HashMap<>();
        m.put("page", page);
        xutilsHttp.xpostToData(this, "mall/getSeckillSessionList160", m, "秒杀", new CusCallback() {
            @Override
            public void result(String data) {

                Gson gson = new Gson();
                // The reply is a JSON array of session entries; only the first entry's session and
                // item list are used.
                List<MiaoshaBean> appList = gson.fromJson(data, new TypeToken<List<MiaoshaBean>>() {}.getType());
                System.out.println("maioshaactivity中的data" + data);
                MiaoshaBean.SessionBean sBean = appList.get(0).getSession();
                String session_id = sBean.getId();
                String s_starttime = sBean.getStart_time();
                String s_endtime = sBean.getEnd_time();
                String status = sBean.getStatus();
                // Items are appended before the adapter decision below, so a pull-up reply extends
                // the list already shown.
                m_list.addAll(appList.get(0).getList());

                // A new adapter is built on every reply but installed only for page "1" or when
                // none exists yet; for example, a reply to page "3" with m_adapter already set
                // only calls notifyDataSetChanged. The session status is passed to the adapter.
                MiaoshaGvAdapter adapter = new MiaoshaGvAdapter(MiaoShaActivity.this, m_list, false,status);
                if ("1".equals(page) || m_adapter == null) {
                    m_adapter = adapter;
                    gv_m.setAdapter(adapter);
                } else {
                    m_adapter.notifyDataSetChanged();
                }
                // Mode BOTH enables pull-down and pull-up; setting the listener again on each
                // reply replaces the previous one.
                gv_m.setMode(PullToRefreshBase.Mode.BOTH);
                gv_m.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                        // Pull-down example: i_page becomes 1, m_list is emptied and the adapter
                        // notified, so the grid is empty until the page 1 reply arrives.
                        i_page = 1;
                        m_list.clear();
                        m_adapter.notifyDataSetChanged();
                        miaoshaView("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                        // Pull-up example: after page 2, i_page becomes 3 and "3" is requested;
                        // i_page advances whether or not that page has items.
                        i_page++;
                        miaoshaView(i_page + "");
                    }
                });
                // Ends the pull indicator after the reply has been applied.
                gv_m.onRefreshComplete();
                // With b_m true a tap opens the item's purchase screen; with false the toast-only
                // listener below is installed.
                if (b_m) {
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
                            String price = m_list.get(position).getPrice();
                            String merchant_id = m_list.get(position).getMerchant_id();
                            String content = m_list.get(position).getContent();
                            String shopId= m_list.get(position).getId();
                            String seckill_product_id=m_list.get(position).getSeckill_product_id();
                            String old_price=m_list.get(position).getOld_price();
                            String type=m_list.get(position).getType();
                            System.out.println("点击位置的type========="+type);
                            System.out.println("点击位置的position========="+position);

                            //判断是商品还是卡
                            if ("4".equals(type)) {
                                intent = new Intent(MiaoShaActivity.this, ShopingDetailActivity.class);
                            }else{
                                intent= new Intent(MiaoShaActivity.this, KaBuyActivity.class);
                                intent.putExtra("id",shopId);
                            }
                            intent.putExtra("goodsId", shopId);
                            intent.putExtra("seckill_product_id", seckill_product_id);
                            intent.putExtra("old_price", old_price);

                            intent.putExtra("name", name);
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("goods_number", goods_number);
                            intent.putExtra("goodsId", goodsId);
                            intent.putExtra("postage", none_postage);
                            intent.putExtra("sold_count", sold_count);
                            intent.putExtra("price", price);
                            intent.putExtra("original_price",original_price);
                            intent.putExtra("merchant_id", merchant_id);
                            intent.putExtra("content", content);
                            startActivity(intent);
                        }
                    });
                } else {
                    gv_m.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Toast.makeText(MiaoShaActivity.this, "秒杀未开始", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

    }

    @Subscribe
    public void onEventMainThread(EventBean event) {
        String msg = "秒杀界面收到了消息：" + event.getMsg();
        LogUtils.d("eventBus", msg);
        // Only an exact match of the event message switches the listener; other EventBean messages
        // are just logged.
        if ("秒杀开始".equals(event.getMsg())) {
            // The "秒杀开始" event replaces the toast-only listener. This listener opens the screen
            // matching the item type and sends seckill_product_id, but no old_price or type.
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
                    String price = m_list.get(position).getPrice();
                    String merchant_id = m_list.get(position).getMerchant_id();
                    String content = m_list.get(position).getContent();
                    String seckill_product_id = m_list.get(position).getSeckill_product_id();
                    String type = m_list.get(position).getType();
                    Intent intent;
                    if ("4".equals(type)) {
                        intent = new Intent(MiaoShaActivity.this, ShopingDetailActivity.class);//商品的
                    } else {
                        intent = new Intent(MiaoShaActivity.this, KaBuyActivity.class);//卡购买的
                        intent.putExtra("id", goodsId);
                    }
                    intent.putExtra("seckill_product_id", seckill_product_id);
                    intent.putExtra("name", name);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("goods_number", goods_number);
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("postage", none_postage);
                    intent.putExtra("sold_count", sold_count);
                    intent.putExtra("price", price);
                    intent.putExtra("original_price",original_price);
                    intent.putExtra("merchant_id", merchant_id);
                    intent.putExtra("content", content);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
