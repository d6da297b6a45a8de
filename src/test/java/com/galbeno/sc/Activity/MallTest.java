package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.Bean.ShopPingjia;
import com.galbeno.sc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

public class MallTest extends AppTest {

    /** The last broadcast the app sent. */
    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private static String text(ListView list, int row) {
        return ((TextView) list.getChildAt(row)).getText().toString();
    }

    private static void tap(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void picksAShopCategory() {
        DianpuCategory picker = start(DianpuCategory.class, new Intent().putExtra("merchant_id", "1"));
        ListView first = (ListView) picker.findViewById(R.id.category_lv1);
        ListView second = (ListView) picker.findViewById(R.id.category_lv2);
        awaitRows(first, 2);
        awaitRows(second, 2);
        assertEquals("变速箱油", text(second, 1));
        tap(first, 1);
        awaitRows(second, 2);
        assertEquals("空气滤芯", text(second, 1));
        tap(second, 1);
        assertEquals("category", lastBroadcast().getAction());
        assertEquals("6", lastBroadcast().getStringExtra("categoryid"));
        assertTrue(picker.isFinishing());

        // a shop without categories: the server's refusal is shown
        start(DianpuCategory.class, new Intent().putExtra("merchant_id", "3"));
        await(() -> "该店铺暂无分类".equals(lastToast()));
    }

    @Test
    public void searchesInAShop() {
        DPShopSearch search = start(DPShopSearch.class, new Intent());
        ((EditText) search.findViewById(R.id.shop_search)).setText("机油");
        search.findViewById(R.id.search_tv).performClick();
        assertEquals("search", lastBroadcast().getAction());
        assertEquals("机油", lastBroadcast().getStringExtra("search"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void claimsAPlatformCouponOnce() {
        GetYouhqActivity centre = start(GetYouhqActivity.class, new Intent());
        ListView coupons = (ListView) centre.findViewById(R.id.lv);
        awaitRows(coupons, 2);
        assertEquals("平台满减券", ((TextView) coupons.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("满300元可使用", ((TextView) coupons.getChildAt(1).findViewById(R.id.desc_price)).getText().toString());
        tap(coupons, 1);
        await(() -> "请先登录".equals(lastToast()));
        login();
        tap(coupons, 1);
        await(() -> "领取成功".equals(lastToast()));
        assertEquals("2", server.db.find("user_coupons", "user_id", "1").get("coupon_id"));
        tap(coupons, 1);
        await(() -> "您已经领取过该优惠券".equals(lastToast()));
        assertEquals(1, server.db.where("user_coupons", "user_id", "1").size());
    }

    @Test
    public void pagesAGoodsReviews() throws Exception {
        PingJiaActivity reviews = start(PingJiaActivity.class, new Intent().putExtra("goods_id", "1"));
        PullToRefreshListView list = (PullToRefreshListView) reviews.findViewById(R.id.pj_listView);
        await(() -> shown(list) == 10);
        assertEquals("推荐给朋友了", review(list, 0).getContent());
        assertEquals("车友", review(list, 0).getNickname());
        pullUp(list);
        await(() -> shown(list) == 12);
        assertEquals("油品很正，发动机声音小了", review(list, 11).getContent());
    }

    /** Released after a pull from the end: the widget hands this to the screen's refresh listener. */
    @SuppressWarnings("unchecked")
    static <V extends android.view.View> void pullUp(PullToRefreshBase<V> view) throws Exception {
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<V>) listener.get(view)).onPullUpToRefresh(view);
    }

    private static ShopPingjia.ListBean review(PullToRefreshListView list, int row) {
        return (ShopPingjia.ListBean) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getItem(row);
    }

    private static int shown(PullToRefreshListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getRefreshableView().getAdapter();
        return adapter == null ? 0 : adapter.getWrappedAdapter().getCount();
    }
}
