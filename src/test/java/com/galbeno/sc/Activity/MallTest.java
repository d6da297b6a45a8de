/*
 * Robolectric tests of the shop screens: the category picker and the in-shop search, which both
 * report the user's choice in a broadcast and then finish; the coupon centre's claim flow, checked
 * against the test server's tables; the paged list of ShopPingjia entries, driven by
 * pull-to-refresh; and the PopWinForStore drop-down. The helpers read the newest broadcast, read a
 * row's text and tap a row. pullUp and pullDown reach the pull widget's private refresh listener
 * by reflection, so a test can ask for the next or first page without performing a gesture. Login
 * and the server come from AppTest.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.Bean.ShopPingjia;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.PopWinForStore;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MallTest extends AppTest {

    /** The last broadcast the app sent. */
    private static Intent lastBroadcast() {
        // getBroadcastIntents holds every intent sent through the application in order, so the
        // last element is the newest; on an empty list get(-1) throws, so call this only after a
        // broadcast.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private static String text(ListView list, int row) {
        // The row itself is cast to TextView, so this fits only lists whose rows are bare
        // TextViews, and getChildAt only reaches rows that are laid out on screen.
        return ((TextView) list.getChildAt(row)).getText().toString();
    }

    private static void tap(ListView list, int row) {
        // The same number goes in as both position and id, so a listener that reads either one
        // gets the row index.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void picksAShopCategory() {
        DianpuCategory picker = start(DianpuCategory.class, new Intent().putExtra("merchant_id", "1"));
        ListView first = (ListView) picker.findViewById(R.id.category_lv1);
        ListView second = (ListView) picker.findViewById(R.id.category_lv2);
        // Both lists must fill before any tap; the second one starts out with the subcategories of
        // the first list's first entry.
        awaitRows(first, 2);
        awaitRows(second, 2);
        assertEquals("变速箱油", text(second, 1));
        // Tapping entry 1 of the first list reloads the second list, so waiting for two rows again
        // and then seeing different text at row 1 shows that the reload happened.
        tap(first, 1);
        awaitRows(second, 2);
        assertEquals("空气滤芯", text(second, 1));
        // Picking a subcategory sends the "category" broadcast with that entry's id and closes the
        // picker, as the next three checks require.
        tap(second, 1);
        assertEquals("category", lastBroadcast().getAction());
        assertEquals("6", lastBroadcast().getStringExtra("categoryid"));
        assertTrue(picker.isFinishing());

        // a shop without categories: the server's refusal is shown
        start(DianpuCategory.class, new Intent().putExtra("merchant_id", "3"));
        // Merchant "3" has no categories, so the only result to wait for is the server's refusal
        // shown as a toast.
        await(() -> "该店铺暂无分类".equals(lastToast()));
    }

    @Test
    public void searchesInAShop() {
        DPShopSearch search = start(DPShopSearch.class, new Intent());
        ((EditText) search.findViewById(R.id.shop_search)).setText("机油");
        // The search click broadcasts the typed text under "search" and finishes the screen;
        // nothing is sent if this click never happens.
        search.findViewById(R.id.search_tv).performClick();
        assertEquals("search", lastBroadcast().getAction());
        assertEquals("机油", lastBroadcast().getStringExtra("search"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void claimsAPlatformCouponOnce() {
        GetYouhqActivity centre = start(GetYouhqActivity.class, new Intent());
        ListView coupons = (ListView) centre.findViewById(R.id.lv);
        // Row 1 is the platform coupon that the rest of the test claims.
        awaitRows(coupons, 2);
        assertEquals("平台满减券", ((TextView) coupons.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("满300元可使用", ((TextView) coupons.getChildAt(1).findViewById(R.id.desc_price)).getText().toString());
        // Before login a tap only produces the login prompt, so the first claim has to come after
        // login().
        tap(coupons, 1);
        await(() -> "请先登录".equals(lastToast()));
        login();
        tap(coupons, 1);
        await(() -> "领取成功".equals(lastToast()));
        // The claim is checked in the server's user_coupons table; the logged-in seed user has id
        // "1".
        assertEquals("1", server.db.find("user_coupons", "coupon_id", "2").get("user_id"));
        // A second tap on the same coupon gets a refusal toast, and the count stays at 1, so
        // claiming twice stores no duplicate row.
        tap(coupons, 1);
        await(() -> "您已经领取过该优惠券".equals(lastToast()));
        assertEquals(1, server.db.where("user_coupons", "coupon_id", "2").size());
    }

    @Test
    public void pagesAGoodsReviews() throws Exception {
        PingJiaActivity reviews = start(PingJiaActivity.class, new Intent().putExtra("goods_id", "1"));
        PullToRefreshListView list = (PullToRefreshListView) reviews.findViewById(R.id.pj_listView);
        // The first page holds 10 entries.
        await(() -> shown(list) == 10);
        assertEquals("推荐给朋友了", review(list, 0).getContent());
        assertEquals("车友", review(list, 0).getNickname());
        // A pull from the end asks for page two; the total goes from 10 to 12, so the two new
        // entries are appended rather than replacing page one, and index 11 is the last of them.
        pullUp(list);
        await(() -> shown(list) == 12);
        assertEquals("油品很正，发动机声音小了", review(list, 11).getContent());
    }

    @Test
    public void pullingDownAfterTheReviewsFailedLoadsThem() throws Exception {
        // The goods row is removed so that the first load fails, and the same map is put back
        // afterwards so that the retry sees the original data.
        Map<String, Object> goods = server.db.find("goods", "id", "1");
        server.db.rows("goods").remove(goods);
        PingJiaActivity reviews = start(PingJiaActivity.class, new Intent().putExtra("goods_id", "1"));
        PullToRefreshListView list = (PullToRefreshListView) reviews.findViewById(R.id.pj_listView);
        await(() -> "商品不存在".equals(lastToast()));
        server.db.rows("goods").add(goods);
        // Pulling down after the failure requests the first page again, and this time the list
        // fills with the usual 10 entries.
        pullDown(list);
        await(() -> shown(list) == 10);
        assertEquals("推荐给朋友了", review(list, 0).getContent());
    }

    @Test
    public void dropDownMarksTheChosenOptionAndHandsOnTheTap() {
        Activity host = start(Activity.class, new Intent());
        List<HashMap<String, Object>> brands = new ArrayList<>();
        for (String name : new String[]{"壳牌", "美孚"}) {
            HashMap<String, Object> m = new HashMap<>();
            m.put("name", name);
            brands.add(m);
        }
        // An AtomicInteger lets the lambda record the tapped position; -1 means no tap has come
        // through yet.
        AtomicInteger picked = new AtomicInteger(-1);
        // With type "0" the first element of the last list, 1, marks row 1 as chosen; with type
        // "2" below, its third element, 1, does the same, and -1 marks nothing.
        PopWinForStore brand = new PopWinForStore(host, (parent, view, position, id) -> picked.set(position), brands, "0",
                Arrays.asList(1, -1, -1));
        ListView list = (ListView) brand.getContentView().findViewById(R.id.listView);
        // The popup is never shown, so the rows are built straight from its adapter instead of
        // being laid out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("美孚", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.isok)).getDrawable());
        // Only the chosen row gets a check-mark drawable; row 0 has none.
        assertNull(((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.isok)).getDrawable());
        list.performItemClick(row, 1, 1);
        assertEquals(1, picked.get());
        // type "2": the sales sorts, whatever list is given
        ListView sort = (ListView) new PopWinForStore(host, null, brands, "2", Arrays.asList(-1, -1, 1)).getContentView().findViewById(R.id.listView);
        View high = sort.getAdapter().getView(1, null, sort);
        assertEquals("销量从高到低", ((TextView) high.findViewById(R.id.name)).getText().toString());
        assertNotNull(((ImageView) high.findViewById(R.id.isok)).getDrawable());
    }

    /** Released after a pull from the end: the widget hands this to the screen's refresh listener. */
    @SuppressWarnings("unchecked")
    static <V extends android.view.View> void pullUp(PullToRefreshBase<V> view) throws Exception {
        // The widget keeps its OnRefreshListener2 in a private field, so it is read by reflection;
        // if the screen registered no such listener, the field is null and the call below throws.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<V>) listener.get(view)).onPullUpToRefresh(view);
    }

    /** Released after a pull from the start. */
    @SuppressWarnings("unchecked")
    static <V extends android.view.View> void pullDown(PullToRefreshBase<V> view) throws Exception {
        // This is the same reflective lookup as pullUp, but it calls the start-of-list callback,
        // which the screen uses for a first-page reload.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<V>) listener.get(view)).onPullDownToRefresh(view);
    }

    private static ShopPingjia.ListBean review(PullToRefreshListView list, int row) {
        // The pull list's inner ListView wraps the data adapter in a HeaderViewListAdapter for its
        // loading header, so it is unwrapped to make row indices match data indices.
        return (ShopPingjia.ListBean) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getItem(row);
    }

    private static int shown(PullToRefreshListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getRefreshableView().getAdapter();
        // Before the first load there is no adapter, so this returns 0 instead of throwing while
        // await polls.
        return adapter == null ? 0 : adapter.getWrappedAdapter().getCount();
    }
}
