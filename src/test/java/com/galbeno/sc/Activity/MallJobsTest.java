/*
 * Walks the mall screens against the test server: category and goods lists with sorting, brand
 * filters and paging, keyword and merchant search, the goods detail with specs, cart, favourite
 * and share, flash sales, the cart's selection and deletion, and a shop's coupons, search and
 * categories. Each step taps a view and idles the main looper, then either polls with await()
 * until the adapter shows the expected rows or reads the next started screen with opened().
 * names() reads every row's bean through a reflective getName(), so the asserts compare names
 * rather than views. Started intents are consumed as they are read, so clicks and opened() calls
 * must come in the order the screens start.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.server.Db.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.Bean.MiaoshaBean;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.Fragment.DPDetailFragment;
import com.galbeno.sc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The mall's jobs from the mall tab and the screens it opens: categories, goods lists, search, detail, cart, shops. */
public class MallJobsTest extends AppTest {

    /** xUtils drops a click within 300 ms of the last one. */
    private static void click(View v) {
        try {
            // Sleeps 320 ms, just past the 300 ms window, before every click, so each tap through
            // this helper costs that much time.
            Thread.sleep(320);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure, since the helper cannot throw the checked
            // exception.
            throw new AssertionError(e);
        }
        v.performClick();
        // Idling runs the work the click posted before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signedIn(String phone) {
        login(phone);
        // login(phone) from the base test sets up the account; the islogin flag is added to
        // login_config with commit(), so it is stored before the next screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).edit().putBoolean("islogin", true).commit();
    }

    private static void tapItem(AdapterView<?> list, int position) {
        // The item listener is called with a null view and the position as id. Where a
        // pull-to-refresh list wraps its adapter with a header, position 0 is that header and the
        // first item sits at position 1.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a row of the drop-down the last tap opened. */
    private static void pick(int position) {
        // getLatestPopupWindow returns the most recently shown popup, so pick must come right
        // after the tap that opened the drop-down.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View list = pop.getContentView().findViewById(R.id.lv1);
        // The drop-downs use either lv1 or listView as their list id; lv1 is tried first.
        tapItem((AdapterView<?>) (list != null ? list : pop.getContentView().findViewById(R.id.listView)), position);
    }

    /** The names of the goods (or shops) the list shows. */
    private static List<String> names(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Object a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            // Unwrapping drops the header rows, so indices into the returned names start at the
            // first real item.
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        // A null adapter gives an empty list, so await conditions on it stay false instead of
        // throwing while the data loads.
        for (int i = 0; a != null && i < ((ListAdapter) a).getCount(); i++) {
            Object bean = ((ListAdapter) a).getItem(i);
            try {
                // Every row bean must have a public getName(); any reflection failure fails the
                // test.
                out.add(String.valueOf(bean.getClass().getMethod("getName").invoke(bean)));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the activity opened last, past its requests for permissions. */
    private static Intent opened(Activity from, Class<? extends Activity> type) {
        Intent intent;
        do {
            // Polls with peek, so await does not consume the intent it is waiting for; the intent
            // is popped on the next line.
            await(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null || intent.getComponent().getPackageName().contains("permissioncontroller"));
        // Fails unless that first remaining screen is of the given type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mallTabCategoryGoodsSortLayoutAndPage() throws Exception {
        // twelve more engine oils, so that the category has two pages
        for (int i = 0; i < 12; i++) {
            // Twelve goods in category 4, priced 300 to 311 with sold counts 0 to 11. With the
            // category's two seeded goods they make 14, so page one shows 10 and a pull-up adds 4.
            server.db.insert("goods", row("merchant_id", "1", "name", "机油 " + i, "price", "" + (300 + i), "stock", "5",
                    "sold_count", "" + i, "status", "0", "category_id", "4", "brand_id", "5", "none_postage", "1"));
        }
        MainActivity main = start(MainActivity.class, new Intent());
        // ll_shopping switches the main frame to the mall tab, whose fragment holds the two
        // category lists.
        click(main.findViewById(R.id.ll_shopping));
        View tab = main.getFragmentManager().findFragmentById(R.id.frame).getView();
        ListView first = (ListView) tab.findViewById(R.id.list_item_1);
        GridView second = (GridView) tab.findViewById(R.id.list_item_2);
        // The first list holds 3 top categories and the grid the children of the one selected; the
        // first shows 3 children, the second 2.
        await(() -> first.getAdapter() != null && first.getAdapter().getCount() == 3 && second.getAdapter() != null);
        assertEquals(3, second.getAdapter().getCount());
        tapItem(first, 1);
        assertEquals(2, second.getAdapter().getCount());
        // Back to the first top category, then its first child, which opens the goods list for
        // category id 4.
        tapItem(first, 0);
        tapItem(second, 0);
        Intent intent = opened(main, ShopingActivity.class);
        assertEquals("4", intent.getStringExtra("id"));

        ShopingActivity goods = start(ShopingActivity.class, intent);
        GridView grid = (GridView) goods.findViewById(R.id.sf_gridView);
        await(() -> names(grid).size() == 10);
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) goods.findViewById(R.id.pull_view);
        // The pull-up loads the second page, which is appended to the first.
        MallTest.pullUp(pull);
        await(() -> names(grid).size() == 14);
        // list and grid
        assertEquals(1, grid.getNumColumns());
        click(goods.findViewById(R.id.sf_qiehuan));
        assertEquals(2, grid.getNumColumns());
        // price low to high, then sales high to low: the grid keeps two columns
        click(goods.findViewById(R.id.ll_jiage));
        pick(1);
        // Waiting on both the count and the tenth name tells the re-sorted page apart from the
        // earlier one, which also had ten rows.
        await(() -> names(grid).size() == 10 && names(grid).get(9).equals("机油 7"));
        assertEquals("半合成机油 10W-40 4L", names(grid).get(0));
        assertEquals("价格从低到高", ((TextView) goods.findViewById(R.id.sf_jiage)).getText().toString());
        assertEquals(2, grid.getNumColumns());
        click(goods.findViewById(R.id.ll_sales));
        pick(0);
        // Sales high to low puts a different oil in tenth place, which again marks the new order.
        await(() -> names(grid).size() == 10 && names(grid).get(9).equals("机油 4"));
        // a brand: 美孚's oil only
        click(goods.findViewById(R.id.ll_pinpai));
        pick(1);
        // The brand row narrows the category to the one seeded oil of that brand.
        await(() -> names(grid).size() == 1);
        assertEquals("半合成机油 10W-40 4L", names(grid).get(0));
        // a pull-down keeps the brand within the category
        MallTest.pullDown(pull);
        await(() -> names(grid).size() == 1);
        tapItem(grid, 0);
        // This grid has no header, so position 0 is the first goods, whose id is 3.
        assertEquals("3", opened(goods, ShopingDetailActivity.class).getStringExtra("goodsId"));
        // back forgets the filters
        click(goods.findViewById(R.id.back));
        assertTrue(goods.isFinishing());
        // After back, the category preference file is empty, so a later visit starts without
        // filters.
        assertTrue(goods.getSharedPreferences("category", 0).getAll().isEmpty());
    }

    @Test
    public void goodsSearchByKeywordWithFilters() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main.findViewById(R.id.ll_shopping));
        click(main.getFragmentManager().findFragmentById(R.id.frame).getView().findViewById(R.id.re_search));
        IndexSearchForGoodsActivity search = start(IndexSearchForGoodsActivity.class, opened(main, IndexSearchForGoodsActivity.class));
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.listview)).getRefreshableView();
        // With no keyword, the list first shows ten goods.
        await(() -> names(list).size() == 10);
        search.findViewById(R.id.search_bt).performClick();
        assertEquals("请输入关键词", lastToast());
        ((EditText) search.findViewById(R.id.et_seaarch)).setText("机油");
        search.findViewById(R.id.search_bt).performClick();
        // Three goods match the keyword.
        await(() -> names(list).size() == 3);
        // price low to high, within the keyword
        search.findViewById(R.id.price_all).performClick();
        pick(1);
        // Waiting for the cheapest match in first place shows the sort ran within the keyword,
        // since the count stays 3.
        await(() -> names(list).size() == 3 && "机油滤清器".equals(names(list).get(0)));
        assertEquals("全合成机油 5W-30 4L", names(list).get(2));
        // a brand: 博世's oil filter only
        search.findViewById(R.id.brand_all).performClick();
        pick(2);
        // The third brand row leaves only that brand's oil filter.
        await(() -> names(list).size() == 1);
        // a pull-down keeps the brand
        PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.listview);
        MallTest.pullDown(pull);
        await(() -> names(list).size() == 1);
        // Position 1 because the refreshable ListView has its header at 0; the single goods has id
        // 4.
        tapItem(list, 1);
        assertEquals("4", opened(search, ShopingDetailActivity.class).getStringExtra("goodsId"));
    }

    @Test
    public void brandsOpenTheirGoods() {
        PinpaiActivity brands = start(PinpaiActivity.class, new Intent());
        GridView grid = (GridView) brands.findViewById(R.id.gv);
        // Five brands; the third one is tapped.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        tapItem(grid, 2);
        PinpaiGoods goods = start(PinpaiGoods.class, opened(brands, PinpaiGoods.class));
        GridView list = ((PullToRefreshGridView) goods.findViewById(R.id.gv_miaosha)).getRefreshableView();
        await(() -> names(list).size() == 3);
        // toString of the names checks the exact three goods of that brand and their order.
        assertEquals("[无骨雨刮器 一对, 机油滤清器, 空气滤清器]", names(list).toString());
        tapItem(list, 1);
        assertEquals("4", opened(goods, ShopingDetailActivity.class).getStringExtra("goodsId"));
    }

    @Test
    public void goodsDetailSpecsCartFavouriteShareAndItsButtons() {
        // Not logged in yet: adding to the cart opens the login screen, which is only consumed,
        // and the test then signs in without leaving the detail.
        ShopingDetailActivity detail = start(ShopingDetailActivity.class, new Intent().putExtra("goodsId", "6"));
        await(() -> "冰丝座垫 四季通用".equals(text(detail, R.id.d_sname)));
        click(detail.findViewById(R.id.d_addtocar));
        opened(detail, LoginForActivity.class);
        signedIn("13800000101");

        GridView colour = (GridView) detail.findViewById(R.id.grid1);
        GridView seats = (GridView) detail.findViewById(R.id.grid2);
        // The second spec grid fills once the detail loads; its label names the seat spec.
        await(() -> seats.getAdapter().getCount() == 2);
        assertEquals("座位:", text(detail, R.id.spec2));
        tapItem(colour, 1);
        tapItem(seats, 1);
        // Choosing the second colour and the second seat selects one spec, whose price and stock
        // the page then shows; the cart row later stores this pair as 7_9.
        await(() -> "¥298.00".equals(text(detail, R.id.d_price)));
        assertEquals("10", text(detail, R.id.kucun_tv));
        click(detail.findViewById(R.id.d_add));
        click(detail.findViewById(R.id.d_add));
        // Two adds and one reduce from a starting count of 1 leave 2.
        click(detail.findViewById(R.id.d_reduce));
        assertEquals("2", text(detail, R.id.d_count));
        click(detail.findViewById(R.id.d_addtocar));
        await(() -> "加入成功".equals(lastToast()));
        // The cart row for goods 6 must carry the chosen spec, the count and the user signed in
        // above.
        Map<String, Object> cart = server.db.find("cart", "goods_id", "6");
        assertEquals("7_9", cart.get("spec"));
        assertEquals("2", cart.get("num"));
        assertEquals("101", cart.get("user_id"));

        // share: the sheet, then the system's share with the goods' name
        click(detail.findViewById(R.id.d_share));
        // The share tap shows a popup sheet; its wx_image entry starts the system share.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.wx_image).performClick();
        Intent sent = shadowOf(detail).getNextStartedActivity();
        // The chooser wraps the share intent, whose subject is the goods name.
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        assertEquals("冰丝座垫 四季通用", ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

        // each pinned id lands on its case
        click(detail.findViewById(R.id.evaluate_btn));
        assertEquals("6", opened(detail, PingJiaActivity.class).getStringExtra("goods_id"));
        click(detail.findViewById(R.id.shops_btn));
        assertEquals("2", opened(detail, DianpuActivity.class).getStringExtra("merchant_id"));
        click(detail.findViewById(R.id.d_gouwu));
        opened(detail, ShopCartActivity.class);
        click(detail.findViewById(R.id.ll_kefu));
        // The customer-service button opens a chat URI rather than an activity class, so only the
        // start of its data is checked.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat"));
        click(detail.findViewById(R.id.d_buy));
        Intent buy = opened(detail, DecisionBuyActivity.class);
        // Buy passes the chosen spec as keyid, the count as an int extra and the spec price
        // without the currency sign.
        assertEquals("7_9", buy.getStringExtra("keyid"));
        assertEquals(2, buy.getIntExtra("num", 0));
        assertEquals("298.00", buy.getStringExtra("price"));
        click(detail.findViewById(R.id.ll_shoucang));
        // The toast is asserted at once, while the stored favourite row is awaited before its key
        // is read.
        assertEquals("收藏成功", lastToast());
        await(() -> server.db.where("collections", "user_id", "101").size() == 1);
        assertEquals("6", server.db.where("collections", "user_id", "101").get(0).get("key_id"));
        click(detail.findViewById(R.id.d_back));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void goodsWithoutPicturesShowsThePlaceholder() {
        // img_url is empty, so the detail has no picture of its own to show.
        String id = server.db.insert("goods", row("merchant_id", "1", "name", "玻璃水 2L", "img_url", "", "price", "15.00",
                "stock", "5", "sold_count", "0", "status", "0", "none_postage", "1"));
        ShopingDetailActivity detail = start(ShopingDetailActivity.class, new Intent().putExtra("goodsId", id));
        ViewGroup banner = (ViewGroup) detail.findViewById(R.id.d_siv);
        // the banner (RollHeaderView) holds its pager, which holds the one picture
        await(() -> banner.getChildCount() == 1 && ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildCount() == 1);
        ImageView picture = (ImageView) ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // getCreatedFromResId tells which resource the drawable was made from; it must be the
        // zhanwei mipmap.
        assertEquals(R.mipmap.zhanwei, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void flashSaleSellsAtItsPriceOnlyWhileRunning() {
        signedIn("13800000101");
        MainActivity main = start(MainActivity.class, new Intent());
        click(main.getFragmentManager().findFragmentById(R.id.frame).getView().findViewById(R.id.more_miaosha));
        // The sale screen is started from the intent MainActivity sent, so its extras decide which
        // session is shown.
        Intent running = opened(main, MiaoShaActivity.class);
        MiaoShaActivity sale = start(MiaoShaActivity.class, running);
        GridView grid = ((PullToRefreshGridView) sale.findViewById(R.id.gv_miaosha)).getRefreshableView();
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The first bean is read before the tap, so its flash-sale id and price can be compared
        // with the detail and the cart row.
        MiaoshaBean.ListBean first = (MiaoshaBean.ListBean) grid.getAdapter().getItem(0);
        tapItem(grid, 0);
        Intent goods = opened(sale, ShopingDetailActivity.class);
        assertEquals(first.getSeckill_product_id(), goods.getStringExtra("seckill_product_id"));

        ShopingDetailActivity detail = start(ShopingDetailActivity.class, goods);
        // The detail shows the flash-sale price with the currency sign in front.
        await(() -> ("¥" + first.getPrice()).equals(text(detail, R.id.d_price)));
        click(detail.findViewById(R.id.d_addtocar));
        await(() -> "加入成功".equals(lastToast()));
        // The cart row must keep the flash-sale id and price, not the goods' normal price.
        Map<String, Object> cart = server.db.find("cart", "goods_id", first.getId());
        assertEquals(first.getSeckill_product_id(), cart.get("seckill_product_id"));
        assertEquals(first.getPrice(), cart.get("price"));

        // a session that has not begun
        MiaoShaActivity later = start(MiaoShaActivity.class, new Intent().putExtra("b_m", false));
        GridView waiting = ((PullToRefreshGridView) later.findViewById(R.id.gv_miaosha)).getRefreshableView();
        await(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > 0);
        tapItem(waiting, 0);
        assertEquals("秒杀未开始", lastToast());
    }

    @Test
    public void aFlashSaleThatStartsWhileShownSellsAtItsPrice() {
        MiaoShaActivity sale = start(MiaoShaActivity.class, new Intent().putExtra("b_m", false));
        GridView grid = ((PullToRefreshGridView) sale.findViewById(R.id.gv_miaosha)).getRefreshableView();
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Posting the start event on the default EventBus while the waiting session is shown must
        // make the next tap open the detail with the flash-sale id.
        EventBus.getDefault().post(new EventBean("秒杀开始"));
        MiaoshaBean.ListBean first = (MiaoshaBean.ListBean) grid.getAdapter().getItem(0);
        tapItem(grid, 0);
        assertEquals(first.getSeckill_product_id(), opened(sale, ShopingDetailActivity.class).getStringExtra("seckill_product_id"));
    }

    @Test
    public void cartSelectsChangesQuantityDeletesAndChecksOut() {
        signedIn("13800000101");
        ShopCartActivity cart = start(ShopCartActivity.class, new Intent());
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.cartlist);
        // The cart loads as two groups, and all reads wait until both are there.
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter shops = list.getExpandableListAdapter();
        // getChildView builds a fresh row view for group 0, child 0; clicks on that view act on
        // the adapter's data, not on a row on screen.
        View row = shops.getChildView(0, 0, false, null, list);
        row.findViewById(R.id.item_pro_add).performClick();
        // Adding on a row that is not chosen is refused with a toast.
        assertEquals("请选择商品", lastToast());
        row.findViewById(R.id.item_pro_box).performClick();
        assertEquals("78.0", text(cart, R.id.tv_cart_total));
        row.findViewById(R.id.item_pro_add).performClick();
        // Choosing the row gives 78.0 and one more unit gives 117.0, so the unit price is 39 and
        // the count goes from 2 to 3, which the awaited server row confirms.
        assertEquals("117.0", text(cart, R.id.tv_cart_total));
        await(() -> "3".equals(server.db.find("cart", "id", "101").get("num")));
        // a row not chosen keeps its own count on the server too
        shops.getChildView(1, 0, false, null, list).findViewById(R.id.item_pro_add).performClick();
        await(() -> "2".equals(server.db.find("cart", "id", "102").get("num")));
        assertEquals("117.0", text(cart, R.id.tv_cart_total));
        click(cart.findViewById(R.id.tv_cart_buy_or_del));
        Intent buy = opened(cart, MoreShopBuyActivity.class);
        // shop_id carries the chosen cart ids, each followed by a comma, and the cart screen
        // finishes after checkout.
        assertEquals("101,", buy.getStringExtra("shop_id"));
        assertTrue(cart.isFinishing());

        // all, then delete one in edit mode
        ShopCartActivity again = start(ShopCartActivity.class, new Intent());
        ExpandableListView list2 = (ExpandableListView) again.findViewById(R.id.cartlist);
        await(() -> list2.getExpandableListAdapter() != null && list2.getExpandableListAdapter().getGroupCount() == 2);
        // checkAll selects both rows, so both ids are passed on.
        click(again.findViewById(R.id.checkAll));
        click(again.findViewById(R.id.tv_cart_buy_or_del));
        assertEquals("101,102,", opened(again, MoreShopBuyActivity.class).getStringExtra("shop_id"));
        ShopCartActivity edit = start(ShopCartActivity.class, new Intent());
        ExpandableListView list3 = (ExpandableListView) edit.findViewById(R.id.cartlist);
        await(() -> list3.getExpandableListAdapter() != null && list3.getExpandableListAdapter().getGroupCount() == 2);
        // subtitle switches to edit mode, which relabels the bottom button.
        click(edit.findViewById(R.id.subtitle));
        assertEquals("删除", text(edit, R.id.tv_cart_buy_or_del));
        // Chooses the row of group 1, cart 102, for deletion.
        list3.getExpandableListAdapter().getChildView(1, 0, false, null, list3).findViewById(R.id.item_pro_box).performClick();
        click(edit.findViewById(R.id.tv_cart_buy_or_del));
        await(() -> "删除成功".equals(lastToast()));
        assertEquals(1, server.db.where("cart", "user_id", "101").size());
        // The server keeps one cart row for the user, and the list now shows one group.
        assertEquals(1, list3.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void shopCouponsFavouriteGoodsSearchCategoriesAndDetails() {
        signedIn("13800000101");
        DianpuActivity shop = start(DianpuActivity.class, new Intent().putExtra("merchant_id", "1"));
        await(() -> "车神养护旗舰店".equals(text(shop, R.id.d_dianpu_name)));
        AdapterView<?> coupons = (AdapterView<?>) shop.findViewById(R.id.gouwuquan);
        await(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 2);
        // The first tap on coupon 0 claims it and the second is refused; the user must end up
        // holding coupon 3 only once.
        tapItem(coupons, 0);
        await(() -> "领取成功".equals(lastToast()));
        tapItem(coupons, 0);
        await(() -> "您已经领取过该优惠券".equals(lastToast()));
        assertEquals(1, server.db.where("user_coupons", "user_id", "101").stream().filter(c -> "3".equals(c.get("coupon_id"))).count());
        click(shop.findViewById(R.id.d_layout_collect));
        await(() -> server.db.where("collections", "user_id", "101").size() == 1);
        // The favourite made on the shop page is stored with type 1.
        assertEquals("1", server.db.where("collections", "user_id", "101").get(0).get("type"));

        GridView goods = (GridView) shop.findViewById(R.id.dp_grid);
        await(() -> names(goods).size() == 4);
        click(shop.findViewById(R.id.price_sort));
        // The price sort is confirmed by the first name, since the count stays 4.
        await(() -> names(goods).size() == 4 && "全合成机油 5W-30 4L".equals(names(goods).get(0)));
        // its search and its categories, through their screens
        click(shop.findViewById(R.id.search_title));
        DPShopSearch search = start(DPShopSearch.class, opened(shop, DPShopSearch.class));
        ((EditText) search.findViewById(R.id.shop_search)).setText("机油");
        search.findViewById(R.id.search_tv).performClick();
        // Results of the search screen show up in the shop's own grid: three goods match.
        await(() -> names(goods).size() == 3);
        // a sort keeps the search term
        click(shop.findViewById(R.id.price_sort));
        // Sorting again keeps the search term, so the grid still shows three goods.
        await(() -> names(goods).size() == 3);
        click(shop.findViewById(R.id.d_fenglei));
        DianpuCategory category = start(DianpuCategory.class, opened(shop, DianpuCategory.class));
        ListView first = (ListView) category.findViewById(R.id.category_lv1);
        ListView second = (ListView) category.findViewById(R.id.category_lv2);
        awaitRows(first, 2);
        // The second top category, then its second child, narrows the shop grid to one goods with
        // id 5.
        tapItem(first, 1);
        awaitRows(second, 2);
        tapItem(second, 1);
        await(() -> names(goods).size() == 1);
        assertEquals("空气滤清器", names(goods).get(0));
        tapItem(goods, 0);
        assertEquals("5", opened(shop, ShopingDetailActivity.class).getStringExtra("goodsId"));
        ((RadioButton) shop.findViewById(R.id.all_dianpu)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Checking all_dianpu only takes effect once the looper runs, which swaps the content
        // fragment to DPDetailFragment.
        assertTrue(shop.getFragmentManager().findFragmentById(R.id.d_content) instanceof DPDetailFragment);
    }

    @Test
    public void merchantSearchOpensAShop() {
        DianpuSearch search = start(DianpuSearch.class, new Intent());
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv)).getRefreshableView();
        // The merchant list starts with five shops; the keyword search leaves one.
        await(() -> names(list).size() == 5);
        ((EditText) search.findViewById(R.id.et_seaarch)).setText("养护");
        click(search.findViewById(R.id.bt_s));
        await(() -> names(list).size() == 1);
        assertEquals("车神养护旗舰店", names(list).get(0));
        // Position 1 because the refreshable list has its header at 0; that row is merchant 1.
        tapItem(list, 1);
        assertEquals("1", opened(search, DianpuActivity.class).getStringExtra("merchant_id"));
    }
}
