/*
 * Walks the car-adding flows through their screens: brand, series, engine and year lists, the
 * plate keyboard, the licence card, the photo upload, the insurance form and an older
 * single-screen form. Helpers click list rows, keyboard keys and pop-up items the way a user does,
 * and next() and awaitNext() take up the activity each step starts, so control passes from screen
 * to screen as in the app. Results are checked in the server's user_cars rows, with several fields
 * joined into one string so a single assert compares them all. The refusal test checks the toast
 * that each incomplete or duplicate input yields.
 */
package com.galbeno.sc.AddMyCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.galbeno.sc.Activity.MyCarForWDACActivity;
import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class AddMyCarTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static android.view.View popup() {
        // The photo menu and the province grid both open as pop-up windows, and this returns the
        // content of the latest one the application shadow recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits until the activity has started the next screen, as a server reply makes it. */
    private static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued, so next() can still take it once the
        // server reply has started the screen.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    private static void pick(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.listview);
        // Rows come from the server, so it waits until row position exists; the click passes no
        // view and uses position as the id.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(null, position, position);
    }

    private static void press(AdapterView<?> keys, String... labels) {
        // Labels are pressed in order and each one is matched against every key, so the two 8s of
        // a plate are listed twice and a label with no key presses nothing.
        for (String label : labels) {
            for (int i = 0; i < keys.getAdapter().getCount(); i++) {
                if (label.equals(keys.getAdapter().getItem(i))) {
                    keys.performItemClick(null, i, i);
                }
            }
        }
    }

    @Test
    public void addsACarFromBrandToPlate() {
        login();
        MyCarForWDACActivity cars = start(MyCarForWDACActivity.class, new Intent());
        cars.findViewById(R.id.addCar_bt).performClick();
        MyCarForAddActivity brands = next(cars, MyCarForAddActivity.class);
        pick(brands, 0);
        MyCarDetailsForTypeActivity series = next(brands, MyCarDetailsForTypeActivity.class);
        ListView makers = (ListView) series.findViewById(R.id.listview);
        awaitRows(makers, 2);
        // The first maker row holds child views in all_pro, and the first one's name_pro opens the
        // engine list.
        ViewGroup speedy = (ViewGroup) makers.getChildAt(0).findViewById(R.id.all_pro);
        speedy.getChildAt(0).findViewById(R.id.name_pro).performClick();
        MyCarDetailsForModelActivity engines = next(series, MyCarDetailsForModelActivity.class);
        pick(engines, 1);
        MyCarDetailsForTimeActivity years = next(engines, MyCarDetailsForTimeActivity.class);
        pick(years, 1);
        CarNumberActivity plate = next(years, CarNumberActivity.class);
        // The keys spell 京A88668 and the last key ends the input, after which type_in is hidden.
        press((AdapterView<?>) plate.findViewById(R.id.keyboard), "京", "A", "8", "8", "6", "6", "8", "完成");
        await(() -> plate.findViewById(R.id.type_in).getVisibility() != android.view.View.VISIBLE);
        plate.findViewById(R.id.sure).performClick();
        DriveCardActivity card = next(plate, DriveCardActivity.class);
        assertEquals("车牌号：京A88668", text(card, R.id.card_number));

        card.findViewById(R.id.save).performClick();
        DriveCardActivity saved = awaitNext(card, DriveCardActivity.class);
        // The new car gets id 3; its fields joined with spaces give one line to compare.
        Map<String, Object> car = server.db.find("user_cars", "id", "3");
        assertEquals("大众 速腾 1.4T 150马力 L4 2019款 京 A88668", car.get("brand_name") + " " + car.get("model_name") + " "
                + car.get("engine") + " " + car.get("generated_year") + " " + car.get("plate_prefix") + " " + car.get("plate_nu"));
        assertEquals("3", saved.getIntent().getStringExtra("id"));
        // the flow's screens are closed
        assertTrue(brands.isFinishing() && series.isFinishing() && years.isFinishing() && plate.isFinishing());
    }

    /** Chooses a picture through the pop-up and the picker, as a user does. */
    private static void choosePhoto(AddCardPhotoActivity a, int addButton) {
        a.findViewById(addButton).performClick();
        popup().findViewById(R.id.pickPhotoBtn).performClick();
        // The pick intent is taken from the queue and used to start the picker, so its result can
        // be returned against the same intent.
        Intent pickIntent = shadowOf(a).getNextStartedActivity();
        PhotoPickerActivity picker = start(PhotoPickerActivity.class, pickIntent);
        // The picker's views are reached by position under its content root: child 1 is the photo
        // grid, child 2 the view pressed to finish the choice.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        AdapterView<?> grid = (AdapterView<?>) root.getChildAt(1);
        // The gallery holds only the one photo this test wrote.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        root.getChildAt(2).performClick();
        // The picker's result intent goes back to the host as the reply to pickIntent; the host's
        // url field is set from there, and the test waits for it.
        shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void uploadsTheTwoLicencePhotos() throws Exception {
        // a photo in the gallery, big enough for the picker's settings (400x400, 1 MiB)
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "licence.png");
        photo.getParentFile().mkdirs();
        // Random pixels compress poorly, so the PNG stays large, and seed 1 gives the same file on
        // every run.
        BufferedImage noise = new BufferedImage(640, 640, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int i = 0; i < 640 * 640; i++) {
            // i walks the image row by row: x = i % 640, y = i / 640, so i = 641 is pixel (1, 1).
            noise.setRGB(i % 640, i / 640, random.nextInt());
        }
        ImageIO.write(noise, "png", photo);
        login();
        AddCardPhotoActivity a = start(AddCardPhotoActivity.class, new Intent().putExtra("id", "1").putExtra("type", "1"));
        choosePhoto(a, R.id.add_1);
        await(() -> a.url1 != null);
        choosePhoto(a, R.id.add_2);
        await(() -> a.url2 != null);
        a.findViewById(R.id.save).performClick();
        assertEquals("1", awaitNext(a, DriveCardActivity.class).getIntent().getStringExtra("type"));
        Map<String, Object> car = server.db.find("user_cars", "id", "1");
        // The two uploaded urls are stored as the car's positive and negative images, in that
        // order.
        assertEquals(a.url1 + " " + a.url2, car.get("positive") + " " + car.get("negative"));
    }

    @Test
    public void entersTheInsuranceDetails() {
        login();
        NewCarMessageActivity form = start(NewCarMessageActivity.class, new Intent().putExtra("id", "1").putExtra("type", "type"));
        // Waits for form.list before the company dialog is opened.
        await(() -> form.list != null);
        form.findViewById(R.id.company_car).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) form.findViewById(R.id.car_km)).setText("12000");
        ((EditText) form.findViewById(R.id.ed_car_name)).setText("李四");
        form.findViewById(R.id.ed_city).performClick();
        SelectPriovubceforCarActivity provinces = next(form, SelectPriovubceforCarActivity.class);
        pick(provinces, 0);
        SelectCityForCarActivity cities = next(provinces, SelectCityForCarActivity.class);
        pick(cities, 0);
        SelectAreaForcarActivity areas = next(cities, SelectAreaForcarActivity.class);
        pick(areas, 0);
        // The area screen starts a fresh NewCarMessageActivity, and the values entered before the
        // province step appear in it again.
        NewCarMessageActivity back = next(areas, NewCarMessageActivity.class);
        assertEquals("平安保险 12000 济南市", text(back, R.id.company_car) + " " + text(back, R.id.car_km) + " " + text(back, R.id.ed_city));

        EditText id = (EditText) back.findViewById(R.id.ed_id);
        // Focus is set on the view and in the shadow alike, so the activity's current focus is the
        // id field when the date picker opens.
        id.requestFocus();
        shadowOf(back).setCurrentFocus(id);
        id.setText("37010219900101123X");
        back.findViewById(R.id.ed_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_finish).performClick();
        // Finishing the picker without scrolling gives today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(back, R.id.ed_time));
        back.findViewById(R.id.tv_gh).performClick();
        // Item 0 of this dialog is stored as is_transfer 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        back.findViewById(R.id.car_sure).performClick();
        awaitNext(back, DriveCardActivity.class);
        Map<String, Object> car = server.db.find("user_cars", "id", "1");
        assertEquals("平安保险 李四 山东省 济南市 1", car.get("car_insurance_name") + " " + car.get("owner") + " " + car.get("province")
                + " " + car.get("city") + " " + car.get("is_transfer"));
    }

    @Test
    public void editsACarInTheOlderForm() {
        login();
        // the extras the car list gives a car it opens
        NewMyCar form = start(NewMyCar.class, new Intent().putExtra("editor", "editor").putExtra("id", "2")
                .putExtra("brand_id", "2").putExtra("name", "丰田").putExtra("myCarList", "myCarList"));
        // The plate fields fill from the server's reply for car 2.
        await(() -> text(form, R.id.et_carnum).length() > 0);
        // The prefix view and the number field together hold the stored plate.
        assertEquals("鲁B66666", text(form, R.id.tv_province) + text(form, R.id.et_carnum));
        form.findViewById(R.id.tv_province).performClick();
        AdapterView<?> grid = (AdapterView<?>) popup().findViewById(R.id.cs_gridview);
        press(grid, "京");
        form.findViewById(R.id.cb_select).performClick();
        form.findViewById(R.id.bt_save).performClick();
        awaitNext(form, DriveCardActivity.class);
        Map<String, Object> car = server.db.find("user_cars", "id", "2");
        // Saving with cb_select ticked stores car 2 as default (1) and car 1 as 0, and the plate
        // prefix is now 京.
        assertEquals("京B66666 1 0", car.get("plate_prefix") + "" + car.get("plate_nu") + " " + car.get("is_default") + " "
                + server.db.find("user_cars", "id", "1").get("is_default"));
    }

    @Test
    public void refusesAnEmptyPlateAndMissingFields() {
        login();
        CarNumberActivity plate = start(CarNumberActivity.class, new Intent().putExtra("brand_id", "1").putExtra("name", "大众"));
        // Confirming before the keyboard's final key is pressed is refused.
        plate.findViewById(R.id.sure).performClick();
        assertEquals("填写车牌号后，请点击完成", lastToast());
        // Three characters are too few for a plate, so the final key is refused.
        press((AdapterView<?>) plate.findViewById(R.id.keyboard), "京", "A", "1", "完成");
        assertEquals("请输入完整的车牌号", lastToast());

        NewMyCar older = start(NewMyCar.class, new Intent());
        older.findViewById(R.id.bt_save).performClick();
        // With no brand and no plate the older form refuses to save.
        assertEquals("爱车品牌或车牌号不能为空", lastToast());

        // a plate the user has already
        DriveCardActivity card = start(DriveCardActivity.class, new Intent().putExtra("type", "2").putExtra("brand_id", "1")
                .putExtra("name", "大众").putExtra("system_name", "速腾").putExtra("displacement", "1.4T 150马力 L4")
                .putExtra("yeartype", "2019款").putExtra("card_number", "鲁A12345"));
        // The plate in the extras belongs to a car the user already has, so the server reply
        // refuses it.
        card.findViewById(R.id.save).performClick();
        await(() -> "该车牌号已添加".equals(lastToast()));

        // the insurance form without a city
        NewCarMessageActivity form = start(NewCarMessageActivity.class, new Intent().putExtra("id", "1").putExtra("type", "type"));
        await(() -> form.list != null);
        form.findViewById(R.id.company_car).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) form.findViewById(R.id.car_km)).setText("100");
        ((EditText) form.findViewById(R.id.ed_car_name)).setText("李四");
        // The form is refused because no city was chosen.
        form.findViewById(R.id.car_sure).performClick();
        await(() -> "请选择所在城市".equals(lastToast()));
        // The table still holds 2 rows, so none of the refused saves added a car.
        assertEquals(2, server.db.rows("user_cars").size());
    }
}
