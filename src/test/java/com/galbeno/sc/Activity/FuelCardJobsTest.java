/*
 * Walks the fuel-card purchase from the home tab through the plan picker, the holder form and the
 * payment screen, left unpaid. It checks the original, discounted and saved totals at each step
 * and the fuel_orders row stored. A second test covers the older paged picker, started directly.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.sc.Fragment.ForumTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The fuel-card jobs as the app reaches them: the plan picker with its amounts and savings, the holder form, paying. */
public class FuelCardJobsTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The original, discounted and saved totals the picker shows. */
    private static String totals(NewJYKchongzActivity picker) {
        // Joins three texts with spaces so that one assert checks all of them together.
        return text(picker, R.id.tv_old_p) + " " + text(picker, R.id.tv_new_p) + " " + text(picker, R.id.tv_save_p);
    }

    @Test
    public void picksAPlanAndAmountFillsTheHolderFormAndPaysUnpaid() {
        login();
        // Writes only islogin, leaving any stored score as it was.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).edit().putBoolean("islogin", true).commit();
        NewJYKchongzActivity picker = CardsJobsTest.fromTab(0, R.id.chongzhika_lv, NewJYKchongzActivity.class);
        // The default plan: 600.0 − 588.0 = 12.0 saved.
        await(() -> "600.0 588.0 12.0".equals(totals(picker)));
        assertEquals("200元/月", text(picker, R.id.jyk_count));
        assertEquals("首月当日到账，其余每月同日到账", text(picker, R.id.tv_cztip));
        // Reducing at the 200 minimum is refused with a toast, and the amount stays at 200.
        tap(picker.findViewById(R.id.jyk_reduce));
        assertEquals("当前折扣每月充值金额不少于200元", lastToast());

        // the 6 months' plan starts at its own minimum; 100 more a month
        AdapterView<?> plans = (AdapterView<?>) picker.findViewById(R.id.jyk_gridview);
        // Waits for all four plans to be laid out before clicking one.
        await(() -> plans.getChildCount() == 4);
        plans.performItemClick(plans.getChildAt(1), 1, 1);
        // The six-month plan at 300 a month: 1800.0, discounted to 1728.0, saving 72.0.
        assertEquals("1800.0 1728.0 72.0", totals(picker));
        tap(picker.findViewById(R.id.jyk_add));
        assertEquals("400元/月", text(picker, R.id.jyk_count));
        // 400 × 6 = 2400.0. 2400 × 0.96 = 2304.0, saving 96.0.
        assertEquals("2400.0 2304.0 96.0", totals(picker));
        assertEquals("6", text(picker, R.id.tv_moth_detailms));

        tap(picker.findViewById(R.id.jyk_next));
        BuyJYKActivity form = next(picker, BuyJYKActivity.class);
        assertEquals("￥2304.0", text(form, R.id.tv_detail_nowMoney));
        tap(form.findViewById(R.id.jyk_buy_next));
        // All fields are empty, so the form refuses before checking formats.
        assertEquals("请补全所需信息", lastToast());
        type(form, R.id.et_buy_cardnum, "1000113200012345678");
        type(form, R.id.et_buy_name, "张三");
        // A ten-digit phone number fails the format check.
        type(form, R.id.et_buy_phonenum, "1380000000");
        type(form, R.id.et_id_card, "370202198506154327");
        tap(form.findViewById(R.id.jyk_buy_next));
        assertEquals("请输入正确手机号或身份证号", lastToast());
        type(form, R.id.et_buy_phonenum, "13800000001");
        // the check digit of another number
        type(form, R.id.et_id_card, "370202198506154320");
        tap(form.findViewById(R.id.jyk_buy_next));
        // A bad ID check digit starts no screen.
        assertNull(shadowOf(form).getNextStartedActivity());
        type(form, R.id.et_id_card, "370202198506154327");
        tap(form.findViewById(R.id.jyk_buy_next));

        JYKZhifuActivity pay = next(form, JYKZhifuActivity.class);
        assertEquals("￥2304.0", text(pay, R.id.tv_total));
        // Taken before paying, so get(before) is this order.
        int before = server.db.rows("fuel_orders").size();
        // the user's 200 points pay 2 yuan of the order
        ((CheckBox) pay.findViewById(R.id.checkbox)).setChecked(true);
        tap(pay.findViewById(R.id.bt_pay));
        await(() -> "支付已取消".equals(lastToast()));
        Map<String, Object> order = server.db.rows("fuel_orders").get(before);
        // product_id "2" is the plan picked, and price is the monthly amount. 2304 − 2 = 2302.00.
        assertEquals("2", order.get("product_id"));
        assertEquals("400", order.get("price"));
        assertEquals("2302.00", order.get("amount"));
        assertEquals("0", order.get("status"));
    }

    /** The older plan picker (nothing in the app opens it now: its entries open NewJYKchongzActivity). */
    @Test
    public void theOlderPickerPagesThroughThePlansInWholeYuan() {
        JYKchongzActivity picker = start(JYKchongzActivity.class, new Intent());
        // The first page shows 1500 in whole yuan, with no decimal part.
        await(() -> "1500".equals(text(picker, R.id.tv_old_p)));
        ((ViewPager) picker.findViewById(R.id.vp_jyk)).setCurrentItem(3);
        assertEquals("6000 5580 420", text(picker, R.id.tv_old_p) + " " + text(picker, R.id.tv_new_p) + " " + text(picker, R.id.tv_save_p));
        // Reducing lowers the monthly amount to 400 and the discounted total to 4464.
        tap(picker.findViewById(R.id.jyk_reduce));
        assertEquals("400元/月", text(picker, R.id.jyk_count));
        assertEquals("4464", text(picker, R.id.tv_new_p));
        tap(picker.findViewById(R.id.jyk_next));
        BuyJYKActivity form = next(picker, BuyJYKActivity.class);
        // Page 3 maps to product_id "4". price again holds the monthly amount.
        assertEquals("4", form.getIntent().getStringExtra("product_id"));
        assertEquals("400", form.getIntent().getStringExtra("price"));
        assertEquals("￥4464", text(form, R.id.tv_detail_nowMoney));
    }
}
