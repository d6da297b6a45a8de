package com.galbeno.sc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start (README: {@code mvn -q test -Dtest=Launch}): with the server stand-in running, starts the activity the
 * manifest marks MAIN/LAUNCHER under the manifest's Application, follows the screens it opens (on this first run the
 * guide, whose last page's button it taps, then the splash) until MainActivity shows its home tab, prints the resumed
 * activity and the texts on screen, and saves the screen to target/launch.png. Not a test: surefire runs it only by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(pkg, launchers.get(0).activityInfo.name);
        Activity current = start(main);
        while (!current.getClass().getSimpleName().equals("MainActivity")) {
            View guide = current.findViewById(R.id.yindao_pager);
            if (guide != null) {
                ViewPager pager = (ViewPager) guide;
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                current.findViewById(R.id.bt_start).performClick();
            }
            current = start(next(current));
        }
        final ListView stores = (ListView) current.findViewById(R.id.lv_faxian);
        await(() -> stores.getAdapter() != null);
        View screen = current.getWindow().getDecorView();
        System.out.println("Resumed: " + current.getClass().getName());
        System.out.println("On screen:");
        printTexts(screen);

        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File(System.getProperty("buildDir", "target"), "launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
    }

    /** The next screen the activity opens; the permission requests, which a person answers, are passed by. */
    private static Intent next(final Activity from) {
        while (true) {
            await(() -> shadowOf(from).peekNextStartedActivity() != null);
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent.getComponent() != null) {
                return intent;
            }
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
