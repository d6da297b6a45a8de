/*
 * Tests MainActivity's home tab against the stub server. It finds views inside the fragment in
 * R.id.frame, clicks them, and reads the intents recorded as started. open must run first because
 * it sets main and controller. signedIn logs in on the server and writes the login_config values
 * the app reads locally. Most checks follow one path: a click or item click, then opened takes the
 * next started intent and assertOpens compares its target class. Location, storage and camera
 * permissions are granted before each test.
 */
package com.galbeno.sc.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galbeno.server.Db.row;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.Activity.BaoKaoJiaXiaoForActivity;
import com.galbeno.sc.Activity.CheckForWeiZhangActivity;
import com.galbeno.sc.Activity.ChexianActivity;
import com.galbeno.sc.Activity.ChoiceDetailActivity;
import com.galbeno.sc.Activity.ChongzhiActivity;
import com.galbeno.sc.Activity.DaiBanNianShenForActivity;
import com.galbeno.sc.Activity.DaijiaForActivity;
import com.galbeno.sc.Activity.ErShouCarForActivity;
import com.galbeno.sc.Activity.ExclusiveActivity;
import com.galbeno.sc.Activity.GetYouhqActivity;
import com.galbeno.sc.Activity.IndexSearchForGoodsActivity;
import com.galbeno.sc.Activity.JiHuoActivity;
import com.galbeno.sc.Activity.JiuYuanTuoCheForActivity;
import com.galbeno.sc.Activity.LoginForActivity;
import com.galbeno.sc.Activity.MainActivity;
import com.galbeno.sc.Activity.MiaoShaActivity;
import com.galbeno.sc.Activity.MyCarForWDACActivity;
import com.galbeno.sc.Activity.NewJYKchongzActivity;
import com.galbeno.sc.Activity.PinpaiGoods;
import com.galbeno.sc.Activity.QiXiuSchoolForActivity;
import com.galbeno.sc.Activity.ShopingActivity;
import com.galbeno.sc.Activity.ShopingDetailActivity;
import com.galbeno.sc.Activity.SingInActivity;
import com.galbeno.sc.Activity.StoreDetailsForActivity;
import com.galbeno.sc.Activity.StoreDetailsProForActivity;
import com.galbeno.sc.Activity.YHQForActivity;
import com.galbeno.sc.Activity.Yikatong;
import com.galbeno.sc.AppTest;
import com.galbeno.sc.Bean.MiaoshaBean;
import com.galbeno.sc.R;
import com.galbeno.sc.SoftListview.CityActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** The home tab: its sections and their links, the service tiles, and the daily sign-in behind the message icon. */
public class HomeTest extends AppTest {
    /**
     * Kept so a test can pause and resume MainActivity after changing the login state.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private void signedIn() {
        login();
        RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).edit().putBoolean("islogin", true)
                .putString("score", "200").commit();
    }

    private View home(int id) {
        // Searches inside whichever fragment R.id.frame holds now, so after a tab switch it looks
        // in the new fragment.
        return main.getFragmentManager().findFragmentById(R.id.frame).getView().findViewById(id);
    }

    private void open() {
        // setup runs MainActivity through create, start and resume, which sends the home tab's
        // requests as it opens.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = controller.get();
    }

    /** Taps the view and answers the screen it opened. */
    private Intent tap(int id) {
        home(id).performClick();
        return opened();
    }

    private Intent opened() {
        // getNextStartedActivity removes the intent from the queue, so each click's intent is read
        // once, and a click that opened nothing fails here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue("nothing opened", intent != null);
        return intent;
    }

    private static void assertOpens(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private Intent tapRow(int listId, int position) {
        final AdapterView<?> list = (AdapterView<?>) home(listId);
        // Waits until the adapter is set and more than position children are laid out, then clicks
        // that child, passing position as the id too.
        await(() -> list.getAdapter() != null && list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
        return opened();
    }

    @Test
    public void sectionsShowTheServersRowsAndOpenTheirPages() {
        signedIn();
        // the home banners: the coupon centre, a store, and the offer page behind the login
        server.db.find("banners", "id", "192").putAll(row("key_type", "11", "key_id", "3"));
        // a coupon of the user's that ends in two days, and an article the user keeps
        long now = System.currentTimeMillis() / 1000;
        server.db.insert("user_coupons", row("user_id", "1", "coupon_id", "1601", "status", "0",
                "start_time", "" + now, "end_time", "" + (now + 2 * 86400)));
        // Keeping article 11 (type 3) is what makes the news line send collect as true.
        server.db.insert("collections", row("user_id", "1", "type", "3", "key_id", "11"));
        open();

        final FrameLayout banner = (FrameLayout) home(R.id.frame);
        // The pages sit two levels under the frame. ViewPager keeps the current page and one
        // neighbour attached, so two children means the first two banners are laid out.
        await(() -> banner.getChildCount() > 0 && ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildCount() == 2);
        ViewGroup pages = (ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        pages.getChildAt(0).performClick();
        assertOpens(GetYouhqActivity.class, opened());
        pages.getChildAt(1).performClick();
        Intent bannerStore = opened();
        assertOpens(StoreDetailsForActivity.class, bannerStore);
        assertEquals("3", bannerStore.getStringExtra("id"));
        ((ViewPager) pages).setCurrentItem(2, false);
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        Intent offer = opened();
        assertOpens(ExclusiveActivity.class, offer);
        assertEquals("http://127.0.0.1:18080/exclusive/1", offer.getStringExtra("jump_link"));
        assertEquals("专属优惠", offer.getStringExtra("link_title"));

        // the flash sale running now: a tap opens the goods at the sale's price
        assertEquals("(正在秒杀)", ((TextView) home(R.id.txt_tishi)).getText().toString());
        AdapterView<?> sale = (AdapterView<?>) home(R.id.gv_miaosha);
        Intent goods = tapRow(R.id.gv_miaosha, 0);
        assertOpens(ShopingDetailActivity.class, goods);
        // The first sale item is read from the grid's own adapter after the click, so the ids are
        // compared without being written into the test.
        MiaoshaBean.ListBean first = (MiaoshaBean.ListBean) sale.getAdapter().getItem(0);
        assertEquals(first.getId(), goods.getStringExtra("goodsId"));
        assertEquals(first.getSeckill_product_id(), goods.getStringExtra("seckill_product_id"));

        Intent brand = tapRow(R.id.gv_pinpai, 0);
        assertOpens(PinpaiGoods.class, brand);
        assertEquals("1", brand.getStringExtra("id"));
        // The store row opens its page with the id under the key id_pro, not id.
        Intent store = tapRow(R.id.lv_faxian, 0);
        assertOpens(StoreDetailsProForActivity.class, store);
        assertEquals("1", store.getStringExtra("id_pro"));

        // the news line: the recommended articles, the one the user keeps marked so
        final ViewGroup news = (ViewGroup) home(R.id.marqueeView);
        await(() -> news.getChildCount() > 0);
        assertEquals("春季洗车的三个误区", ((TextView) news.getChildAt(0)).getText().toString());
        // The marquee's first child is the first recommended article; clicking it opens article
        // 11.
        news.getChildAt(0).performClick();
        Intent article = opened();
        assertOpens(ChoiceDetailActivity.class, article);
        assertEquals("11", article.getStringExtra("id"));
        assertTrue(article.getBooleanExtra("collect", false));

        final TextView expiring = (TextView) home(R.id.youhuiyuqn_tv);
        // The notice stays hidden until the coupon request answers, so visibility is awaited
        // before the text is read.
        await(() -> expiring.getVisibility() == View.VISIBLE);
        assertEquals("您有1优惠券快过期了！赶快去使用吧！", expiring.getText().toString());
        assertOpens(YHQForActivity.class, tap(R.id.youhuiyuqn_tv));

        final TextView car = (TextView) home(R.id.default_text);
        // The default car's text is filled only after the server answers, so the wait ends once it
        // is not empty.
        await(() -> car.getText().length() > 0);
        assertEquals("丰田-凯美瑞-2.5L 209马力 L4-2019款", car.getText().toString());
        assertOpens(MyCarForWDACActivity.class, tap(R.id.re_mycar));
    }

    @Test
    public void tilesAndLinksOpenTheirScreens() {
        open();
        Object[][] tiles = {{R.id.re_chexian, ChexianActivity.class}, {R.id.re_chongzhi, ChongzhiActivity.class},
                {R.id.re_jiaxiao, BaoKaoJiaXiaoForActivity.class}, {R.id.re_chaxun, CheckForWeiZhangActivity.class},
                {R.id.re_taocakajihuo, JiHuoActivity.class}, {R.id.re_daiban, DaiBanNianShenForActivity.class},
                {R.id.re_jiuyuan, JiuYuanTuoCheForActivity.class}, {R.id.re_daijia, DaijiaForActivity.class},
                {R.id.re_to_more, ErShouCarForActivity.class}, {R.id.re_xuexiao, QiXiuSchoolForActivity.class},
                {R.id.re_youhuiquan, YHQForActivity.class}, {R.id.chongzhika_lv, NewJYKchongzActivity.class},
                {R.id.re_search, IndexSearchForGoodsActivity.class}, {R.id.ll_local, CityActivity.class}};
        // Each pair is tapped in turn and its intent taken from the queue, so a tile that opens
        // nothing fails at the first check in opened.
        for (Object[] t : tiles) {
            assertOpens((Class<? extends Activity>) t[1], tap((Integer) t[0]));
        }
        // The three card tiles open the same Yikatong screen and differ only in the activity
        // extra, compared as strings.
        Object[][] cards = {{R.id.lv_xicheka, "1"}, {R.id.lv_yikatong, "3"}, {R.id.lv_baoyangka, "2"}};
        for (Object[] c : cards) {
            Intent card = tap((Integer) c[0]);
            assertOpens(Yikatong.class, card);
            assertEquals(c[1], card.getStringExtra("activity"));
        }
        Intent cars = tap(R.id.re_diandongjiaoche);
        assertOpens(ShopingActivity.class, cars);
        assertEquals("120", cars.getStringExtra("id"));
        Intent sale = tap(R.id.more_miaosha);
        assertOpens(MiaoShaActivity.class, sale);

        // the tyre tile opens the stores tab on tyre shops; 更多 of the daily specials the mall tab
        home(R.id.re_luntai).performClick();
        // The tyre tile starts no screen: it sets sid to 12 at once, and StoreFragment fills the
        // frame only after the looper runs.
        assertEquals("12", main.getSid());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame) instanceof StoreFragment);
        // Returning to home first matters because home() searches whichever fragment fills the
        // frame, and more_tejia is only on the home tab.
        main.findViewById(R.id.ll_home).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home(R.id.more_tejia).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame) instanceof ShopFragment);
    }

    @Test
    public void tilesShowAgainWhenTheHomeTabIsShownAgain() {
        open();
        // tapping home while it is shown builds it again, as coming back from another tab does
        main.findViewById(R.id.ll_home).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A tile click after the rebuild checks that the new fragment's click handlers are bound
        // again.
        assertOpens(BaoKaoJiaXiaoForActivity.class, tap(R.id.re_jiaxiao));
    }

    @Test
    public void pickedCityShowsOnTheHomeTab() {
        open();
        // The location tile's intent is used to start CityActivity itself.
        CityActivity city = start(CityActivity.class, tap(R.id.ll_local));
        final ListView cities = (ListView) city.findViewById(R.id.listview);
        // Once loaded, the city list holds four rows.
        await(() -> cities.getAdapter().getCount() == 4);
        // 广州市: the home tab opens again on it
        cities.performItemClick(null, 3, 3);
        // next checks that the picker starts MainActivity and starts it with the picker's intent,
        // so main now refers to the new instance.
        main = next(city, MainActivity.class);
        assertEquals("广州市", ((TextView) home(R.id.dingwei)).getText().toString());
    }

    @Test
    public void cityOfTheSameNameAsItsProvinceIsConfirmedAsTheCity() {
        final SharedPreferences city = RuntimeEnvironment.getApplication().getSharedPreferences("city", 0);
        // the name the city picker keeps, which the home tab confirms by the name alone
        city.edit().putString("cityName", "北京市").commit();
        open();
        // Only cityName is stored beforehand. cityId appears in the same preferences once the home
        // tab has confirmed the name, 8 in this case.
        await(() -> !city.getString("cityId", "").isEmpty());
        assertEquals("8", city.getString("cityId", ""));
    }

    @Test
    public void dailySignInGivesItsPointsOnceADayToTheSignedInUser() {
        open();
        // Without a login, the message icon sends the user to the login screen with a toast.
        assertOpens(LoginForActivity.class, tap(R.id.message));
        assertEquals("请登录", lastToast());

        signedIn();
        // signedIn writes the preferences while MainActivity runs. The activity is paused and
        // resumed before the second tap, which then opens the sign-in screen.
        controller.pause().resume();
        SingInActivity signIn = start(SingInActivity.class, tap(R.id.message));
        final TextView score = (TextView) signIn.findViewById(R.id.tv_score);
        assertEquals("200", score.getText().toString());
        signIn.findViewById(R.id.bt_sign).performClick();
        // Signing in adds 5 points: 200 becomes 205, both on screen and in the server's user row.
        await(() -> "205".equals(score.getText().toString()));
        assertEquals("签到成功，获得5积分", ((TextView) signIn.findViewById(R.id.tv_sign_msg)).getText().toString());
        assertEquals("205", server.user("13800000001").get("score"));

        signIn.findViewById(R.id.bt_sign).performClick();
        // A second sign-in the same day only shows a toast and leaves the server score at 205.
        await(() -> "今天已经签到过了".equals(lastToast()));
        assertEquals("205", server.user("13800000001").get("score"));
    }
}
