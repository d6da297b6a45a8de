/*
 * Walks the store features against the test server: the stores tab's filters, sort, search,
 * paging, banner and city change, then a store's page. It also covers buying a store product with
 * a coupon and an SMS code, and paying a store by member card or from the balance. Before each
 * test, located() grants permissions and stores a city and coordinates in the "city" preferences,
 * which the list and pages read. The pay tests log in through signedIn(). List helpers unwrap the
 * pull-to-refresh list's adapter and wait for an exact row count, and pick() drives a tab's
 * drop-down popup by position.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.server.Db.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbeno.sc.AddMyCar.MyCarForAddActivity;
import com.galbeno.sc.AppTest;
import com.galbeno.sc.Bean.MyCarsDetailsJB;
import com.galbeno.sc.Bean.StoreJB;
import com.galbeno.sc.Custom.CarTipDialog;
import com.galbeno.sc.R;
import com.galbeno.sc.SoftListview.CityActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stores tab, a store's page, buying its product, and paying at the store by card or from the balance. */
public class StoreJobsTest extends AppTest {

    @Before
    public void located() {
        // CALL_PHONE is granted as well, for the store page's call button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE);
        // The test is placed in the city with id 2 at these coordinates, from which the list
        // measures nearness.
        RuntimeEnvironment.getApplication().getSharedPreferences("city", 0).edit().putString("cityId", "2")
                .putString("cityName", "济南市").putString("Latitude", "36.6512").putString("Longitude", "117.1201").commit();
    }

    private void signedIn() {
        login();
        // The islogin flag is set after login(), so screens that read it treat the user as signed
        // in.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).edit().putBoolean("islogin", true).commit();
    }

    private static ListAdapter rows(PullToRefreshListView ptr) {
        // The list inside PullToRefreshListView wraps the app's adapter once headers are added, so
        // it is unwrapped here to reach the rows; list positions are still offset by the header.
        ListAdapter a = ptr.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The names of the stores the list shows, in its order, once it shows the given number. */
    private static List<String> stores(final PullToRefreshListView ptr, final int count) {
        // Waits until an adapter is set and its count is exactly the one given, so a shorter or
        // longer list keeps the wait going.
        await(() -> ptr.getRefreshableView().getAdapter() != null && rows(ptr).getCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each row item must be a StoreJB.ListBean, or the cast fails.
            names.add(((StoreJB.ListBean) rows(ptr).getItem(i)).getName());
        }
        return names;
    }

    /** Opens a drop-down of the tab and picks its row. */
    private static void pick(View tab, int dropDown, int position) {
        // The click opens a PopupWindow; the latest one is taken as that drop-down, and its row is
        // clicked by position with no view.
        tab.findViewById(dropDown).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView().findViewById(R.id.listView);
        list.performItemClick(null, position, position);
    }

    private static void assertOpens(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void storesTabFiltersSortsSearchesPagesAndOpensAStore() {
        // MainActivity is built directly here, rather than through the start helper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.ll_store).performClick();
        // Idling lets the switch to the stores fragment finish before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getFragmentManager().findFragmentById(R.id.frame);
        View v = tab.getView();
        assertEquals("济南市", ((TextView) v.findViewById(R.id.name_city)).getText().toString());
        PullToRefreshListView ptr = (PullToRefreshListView) v.findViewById(R.id.listview);
        // the nearest first
        assertEquals("[历下快修保养, 车神洗车(历下店), 泉城轮胎服务中心, 海滨洗车(市南店)]", stores(ptr, 4).toString());

        // the districts of the city, then the wash type within it, then sorted by sales
        await(() -> ((List<?>) ReflectionHelpers.getField(tab, "list_address")).size() == 2
                && ((List<?>) ReflectionHelpers.getField(tab, "list_store")).size() == 3);
        // Position 0 of the districts, which the top label then names.
        pick(v, R.id.address_all, 0);
        assertEquals("历下区", ((TextView) v.findViewById(R.id.area_top)).getText().toString());
        assertEquals("[历下快修保养, 车神洗车(历下店)]", stores(ptr, 2).toString());
        // Type position 2 leaves only the wash store of that district.
        pick(v, R.id.type_all, 2);
        assertEquals("[车神洗车(历下店)]", stores(ptr, 1).toString());
        server.db.find("stores", "id", "3").put("type_id", "14"); // the repair shop washes too: two to sort
        pick(v, R.id.sort_all, 0);
        assertEquals("销量从低到高", ((TextView) v.findViewById(R.id.default_top)).getText().toString());
        // Sorting by sales from low to high puts the wash store first.
        assertEquals("[车神洗车(历下店), 历下快修保养]", stores(ptr, 2).toString());

        // the keyword within the district and type chosen
        ((EditText) v.findViewById(R.id.editText)).setText("快修");
        v.findViewById(R.id.img_search).performClick();
        assertEquals("[历下快修保养]", stores(ptr, 1).toString());

        // a pull down starts over without the keyword, in the district and type chosen; a pull up adds the next page
        ((EditText) v.findViewById(R.id.editText)).setText("");
        for (int i = 0; i < 9; i++) {
            Map<String, Object> copy = new HashMap<>(server.db.find("stores", "id", "1"));
            copy.remove("id");
            copy.put("name", "分店" + i);
            server.db.insert("stores", copy);
        }
        // The refresh listener is read from the view and called directly, and read again before
        // each pull so the call always goes to the listener set at that moment.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        pull.onPullDownToRefresh(ptr);
        stores(ptr, 10);
        pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        pull.onPullUpToRefresh(ptr);
        stores(ptr, 11);
        // a pick starts the paging over: the next pull up adds page 2 again
        pick(v, R.id.type_all, 2);
        stores(ptr, 10);
        pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        pull.onPullUpToRefresh(ptr);
        stores(ptr, 11);

        // Position 1 is row item 0, because the header takes position 0.
        ptr.getRefreshableView().performItemClick(null, 1, 1);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertOpens(StoreDetailsForActivity.class, store);
        assertEquals(((StoreJB.ListBean) rows(ptr).getItem(0)).getId(), store.getStringExtra("id"));
        v.findViewById(R.id.store_search).performClick();
        assertOpens(MapActivity.class, shadowOf(main).getNextStartedActivity());

        // the banner: a store's page, or the link of an offer
        final FrameLayout banner = (FrameLayout) v.findViewById(R.id.convenientBanner);
        await(() -> banner.getChildCount() > 0);
        // The banner's first child holds the pager whose children are the pages: page 0 links a
        // store and page 1 an offer.
        ViewGroup pages = (ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent bannerStore = shadowOf(main).getNextStartedActivity();
        assertOpens(StoreDetailsForActivity.class, bannerStore);
        assertEquals("1", bannerStore.getStringExtra("id"));
        pages.getChildAt(1).performClick();
        // The offer page opens its link address.
        assertEquals("http://127.0.0.1:18080/img/store_banner2.html", shadowOf(main).getNextStartedActivity().getDataString());

        // another city: the tab opens again on it, with its districts
        v.findViewById(R.id.loc_all).performClick();
        CityActivity city = next(main, CityActivity.class);
        final ListView cities = (ListView) city.findViewById(R.id.listview);
        // Waits for the four cities before picking one.
        await(() -> cities.getAdapter().getCount() == 4);
        cities.performItemClick(null, 1, 1);
        assertEquals("青岛市", ((TextView) cities.getAdapter().getView(1, null, cities).findViewById(R.id.name)).getText().toString());
        MainActivity again = next(city, MainActivity.class);
        final Fragment qingdao = again.getFragmentManager().findFragmentById(R.id.frame);
        assertEquals("青岛市", ((TextView) qingdao.getView().findViewById(R.id.name_city)).getText().toString());
        PullToRefreshListView there = (PullToRefreshListView) qingdao.getView().findViewById(R.id.listview);
        // Waits for the first page of 10 in the new city, then for its single district.
        stores(there, 10);
        await(() -> ((List<?>) ReflectionHelpers.getField(qingdao, "list_address")).size() == 1);
        pick(qingdao.getView(), R.id.address_all, 0);
        // Only one store lies in that district.
        assertEquals("[海滨洗车(市南店)]", stores(there, 1).toString());
    }

    @Test
    public void storePageShowsPhotosReviewsAndProductsCallsAndNavigates() {
        // Store id 1 is the seeded wash store.
        final StoreDetailsForActivity store = start(StoreDetailsForActivity.class, new Intent().putExtra("id", "1"));
        final TextView name = (TextView) store.findViewById(R.id.names);
        await(() -> name.getText().length() > 0);
        assertEquals("车神洗车(历下店)", name.getText().toString());
        final TextView photos = (TextView) store.findViewById(R.id.num_image);
        // The photo count label reads 3 pictures once loaded.
        await(() -> "共3张".equals(photos.getText().toString()));
        final ListView products = (ListView) store.findViewById(R.id.listview_pro);
        // Two product rows; the second opens the product page with id_pro "2".
        await(() -> products.getAdapter() != null && products.getChildCount() == 2);
        products.performItemClick(products.getChildAt(1), 1, 1);
        Intent product = shadowOf(store).getNextStartedActivity();
        assertOpens(StoreDetailsProForActivity.class, product);
        assertEquals("2", product.getStringExtra("id_pro"));

        store.findViewById(R.id.store_pj).performClick();
        final ListView reviews = (ListView) store.findViewById(R.id.listview_pj);
        // Six reviews are loaded and the more-reviews button is shown.
        await(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 6);
        assertEquals(View.VISIBLE, store.findViewById(R.id.more_pj).getVisibility());
        store.findViewById(R.id.more_pj).performClick();
        assertOpens(StoreDetailsForPJActivity.class, shadowOf(store).getNextStartedActivity());
        store.findViewById(R.id.cycle_image).performClick();
        assertOpens(StorePicForProActivity.class, shadowOf(store).getNextStartedActivity());

        store.findViewById(R.id.phone_bt).performClick();
        // Confirming the call dialog starts the call after the looper runs, dialling the store
        // row's phone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + server.db.find("stores", "id", "1").get("phone"), call.getDataString());
        store.findViewById(R.id.bt_navigation).performClick();
        // The navigation link carries the store's coordinates and name.
        assertTrue(shadowOf(store).getNextStartedActivity().getDataString().startsWith("baidumap://map/navi?location=36.6650,117.0250&title=车神洗车(历下店)"));
    }

    @Test
    public void buysAProductWithACouponAndTheSmsCode() {
        signedIn();
        StoreDetailsProForActivity product = start(StoreDetailsProForActivity.class, new Intent().putExtra("id_pro", "2"));
        final TextView name = (TextView) product.findViewById(R.id.name);
        await(() -> "打蜡养护".equals(name.getText().toString()));
        product.findViewById(R.id.price_bt).performClick();
        // The buy screen is started with the intent the product page sent.
        BuyDetailsForActivity buy = start(BuyDetailsForActivity.class, shadowOf(product).getNextStartedActivity());
        TextView pay = (TextView) buy.findViewById(R.id.price_pay);
        buy.findViewById(R.id.re_quan).performClick();
        // The coupon picker is started with the buy screen's intent, so its result goes back
        // there.
        YHQForActivity coupons = start(YHQForActivity.class, shadowOf(buy).getNextStartedActivity());
        final ListView list = (ListView) ((PullToRefreshListView) coupons.findViewById(R.id.listview)).getRefreshableView();
        // Child 1 is the coupon row that is clicked; the picker finishes on the pick.
        await(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        assertTrue(coupons.isFinishing());
        // Idling delivers the picked coupon back to the buy screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The label shows the goods total less the discount: 98.00-20, then 2 × 98 = 196.0-20
        // after the plus button.
        assertEquals("98.00-20", pay.getText().toString());
        buy.findViewById(R.id.d_add).performClick();
        assertEquals("196.0-20", pay.getText().toString());

        ((EditText) buy.findViewById(R.id.phone_edit)).setText("13800000001");
        buy.findViewById(R.id.phone_bt).performClick();
        // Asks for the SMS code, then types the code the server stored for that phone.
        await(() -> "获取成功".equals(lastToast()));
        ((EditText) buy.findViewById(R.id.yzm_edit)).setText((String) server.db.find("codes", "phone", "13800000001").get("code"));
        buy.findViewById(R.id.up_order).performClick();
        ShopZhifuActivity zhifu = next(buy, ShopZhifuActivity.class);
        Map<String, Object> order = server.db.find("orders", "id", zhifu.getIntent().getStringExtra("orderid"));
        // 196 less 20 gives 176.00, unpaid with status "0", with a quantity of 2 and coupon 1601
        // spent.
        assertEquals("176.00", order.get("amount"));
        assertEquals("0", order.get("status"));
        assertEquals("2", server.db.where("order_goods", "order_id", order.get("id")).get(0).get("number"));
        assertEquals("1", server.db.find("user_coupons", "id", "1601").get("status"));

        // the coupon was that purchase's alone: the next one goes without it
        product.findViewById(R.id.price_bt).performClick();
        BuyDetailsForActivity again = start(BuyDetailsForActivity.class, shadowOf(product).getNextStartedActivity());
        again.findViewById(R.id.up_order).performClick();
        // Without the coupon, the order is the single price of 98.00.
        assertEquals("98.00", server.db.find("orders", "id", next(again, ShopZhifuActivity.class).getIntent().getStringExtra("orderid")).get("amount"));
    }

    @Test
    public void paysWithAMemberCardOnceTheUserHasACar() {
        signedIn();
        // Removes user 1's cars, so that the wash card's car check stops the first attempt.
        server.db.rows("user_cars").removeIf(c -> "1".equals(c.get("user_id")));
        StoreDetailsForActivity store = start(StoreDetailsForActivity.class, new Intent().putExtra("id", "1"));
        await(() -> ((TextView) store.findViewById(R.id.names)).getText().length() > 0);
        // The pay button leads to the page with the ways to pay: cash opens the cash page, and
        // member card opens the card list.
        store.findViewById(R.id.pay_bt_top).performClick();
        PayForYHActivity how = start(PayForYHActivity.class, shadowOf(store).getNextStartedActivity());
        how.findViewById(R.id.pay_xj_bt).performClick();
        assertOpens(PayForXianJinActivity.class, shadowOf(how).getNextStartedActivity());
        how.findViewById(R.id.pay_hyk_bt).performClick();
        PayYHForDetailsActivity cards = start(PayYHForDetailsActivity.class, shadowOf(how).getNextStartedActivity());
        final ListView wash = (ListView) cards.findViewById(R.id.listview_xiche);
        // One wash card is listed, and the wash card section is shown.
        await(() -> wash.getChildCount() == 1);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.xiche_car).getVisibility());

        // a wash card needs a car first
        wash.getChildAt(0).findViewById(R.id.pay_bt).performClick();
        // CarTipDialog runs as an activity, and its button leads to adding a car.
        CarTipDialog tip = next(cards, CarTipDialog.class);
        tip.findViewById(R.id.ll_carbtn).performClick();
        assertOpens(MyCarForAddActivity.class, shadowOf(tip).getNextStartedActivity());

        // A default car for user 1 lets the next press go through.
        server.db.insert("user_cars", row("user_id", "1", "brand_name", "丰田", "is_default", "1"));
        wash.getChildAt(0).findViewById(R.id.pay_bt).performClick();
        // Waits for the confirmation dialog, whose positive button uses the card.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PayOkForStoreActivity ok = next(cards, PayOkForStoreActivity.class);
        // One use of the card leaves remain_times at 4.
        assertEquals("4", server.db.find("user_cards", "id", "1").get("remain_times"));
        paidPage(ok);

        // the use leads the card's records: my cards, then the card
        ok.findViewById(R.id.imb_checkorder).performClick();
        MyCarsForActivity mine = next(ok, MyCarsForActivity.class);
        PullToRefreshListView cardList = (PullToRefreshListView) mine.findViewById(R.id.csk_listview);
        await(() -> cardList.getRefreshableView().getAdapter() != null && rows(cardList).getCount() == 1);
        // Position 1 is the first card, past the header.
        cardList.getRefreshableView().performItemClick(null, 1, 1);
        PullToRefreshListView uses = (PullToRefreshListView) next(mine, MyCarsDetailsForActivity.class).findViewById(R.id.listview);
        await(() -> uses.getRefreshableView().getAdapter() != null);
        // The card's use record carries the store's address.
        assertEquals("济南市历下区泉城路100号", ((MyCarsDetailsJB.ListBean) rows(uses).getItem(0)).getAddress());
    }

    /** The paid page: the invite tips, rating the visit, and my cards. */
    private void paidPage(PayOkForStoreActivity ok) {
        final TextView tip = (TextView) ok.findViewById(R.id.tv_pay_c3);
        // The invite tip is filled in from a later answer, so the test waits for it.
        await(() -> tip.getText().length() > 0);
        assertEquals("3. 好友注册成功，您即可获得积分奖励", tip.getText().toString());
        ok.findViewById(R.id.pj_bt).performClick();
        Intent rate = shadowOf(ok).getNextStartedActivity();
        assertOpens(PJOderForStoreActivity.class, rate);
        // The store payment's order has type "3".
        assertEquals("3", server.db.find("orders", "id", rate.getStringExtra("order_id")).get("type"));
        assertEquals("payOk", rate.getStringExtra("payOk"));
        // The button starts two activities in order, the card list then MainActivity with "m", and
        // both are read off in that order.
        ok.findViewById(R.id.imb_checkorder).performClick();
        assertOpens(MyCarsForActivity.class, shadowOf(ok).getNextStartedActivity());
        Intent main = shadowOf(ok).getNextStartedActivity();
        assertOpens(MainActivity.class, main);
        assertEquals("m", main.getStringExtra("activity"));
    }

    @Test
    public void paysFromTheBalanceOrIsSentToRecharge() {
        signedIn();
        StoreDetailsForActivity store = start(StoreDetailsForActivity.class, new Intent().putExtra("id", "1"));
        await(() -> ((TextView) store.findViewById(R.id.names)).getText().length() > 0);
        // The button opens the balance-pay popup, which fetches and shows the balance.
        store.findViewById(R.id.navigation_bt).performClick();
        final PopupWindow low = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final TextView balance = (TextView) low.getContentView().findViewById(R.id.tv_balance);
        await(() -> balance.getText().length() > 0);
        assertEquals("(￥100.00)", balance.getText().toString());
        ((EditText) low.getContentView().findViewById(R.id.et_paym)).setText("150");
        low.getContentView().findViewById(R.id.bt_pay).performClick();
        await(() -> !low.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        assertOpens(GoRechargeActivity.class, shadowOf(store).getNextStartedActivity());
        assertEquals("100.00", server.user("13800000001").get("balance"));

        store.findViewById(R.id.navigation_bt).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_paym)).setText("35");
        pop.getContentView().findViewById(R.id.bt_pay).performClick();
        PayOkForStoreActivity ok = next(store, PayOkForStoreActivity.class);
        assertEquals("65.00", server.user("13800000001").get("balance"));
        assertEquals("35.00", server.db.find("orders", "id", ok.getIntent().getStringExtra("id")).get("amount"));
    }
}
