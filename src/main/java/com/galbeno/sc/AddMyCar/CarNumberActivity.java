package com.galbeno.sc.AddMyCar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;
import com.galbeno.sc.Utils.LicenseKeyboardUtil;

import org.xutils.common.util.LogUtil;

/**
 * Collects a licence plate through a custom keyboard over eight boxes. It forwards the plate, with
 * the car details from the previous screen, to DriveCardActivity.
 */
public class CarNumberActivity extends BaseActivity {

    private LinearLayout type_in;
    private EditText inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7, input8;
    private LicenseKeyboardUtil keyboardUtil;
    ImageView new_input,car_image;
    TextView sure,car_name;
    String license = "",brand_id,myCarList,carTipDialog;
    /**
     * Action of the broadcast that carries the finished plate; the text is in extra
     * INPUT_LICENSE_KEY.
     */
    public static final String INPUT_LICENSE_COMPLETE
            = "me.kevingo.licensekeyboard.input.comp";
    public static final String INPUT_LICENSE_KEY = "LICENSE";
    String logo,name,system_name,displacement,yeartype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_number);
        // The system keyboard stays hidden, so input comes only from LicenseKeyboardUtil.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ActivityTaskManager.getInstance().putActivity("e", CarNumberActivity.this);
        brand_id=getIntent().getStringExtra("brand_id");
        myCarList=getIntent().getStringExtra("myCarList");
        carTipDialog=getIntent().getStringExtra("carTipDialog");
        logo = getIntent().getStringExtra("logo");
        name = getIntent().getStringExtra("name");
        system_name = getIntent().getStringExtra("system_name");
        displacement = getIntent().getStringExtra("displacement");
        yeartype = getIntent().getStringExtra("yeartype");
        inputbox1 = (EditText) findViewById(R.id.input1);
        inputbox2 = (EditText) findViewById(R.id.input2);
        inputbox3 = (EditText) findViewById(R.id.input3);
        inputbox4 = (EditText) findViewById(R.id.input4);
        inputbox5 = (EditText) findViewById(R.id.input5);
        inputbox6 = (EditText) findViewById(R.id.input6);
        inputbox7 = (EditText) findViewById(R.id.input7);
        input8 = (EditText) findViewById(R.id.input8);
        type_in = (LinearLayout) findViewById(R.id.type_in);
        sure = (TextView) findViewById(R.id.sure);
        car_name = (TextView) findViewById(R.id.car_name);
        car_image = (ImageView) findViewById(R.id.car_image);
        new_input = (ImageView) findViewById(R.id.new_input);
        UrlImageViewHelper.setUrlDrawable(car_image, getIntent().getStringExtra("logo"));
        car_name.setText(getIntent().getStringExtra("name"));
        init();
        keyboardUtil = new LicenseKeyboardUtil(CarNumberActivity.this,
                new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5,
                inputbox6, inputbox7, input8});
        keyboardUtil.showKeyboard();


        IntentFilter finishFilter = new IntentFilter(INPUT_LICENSE_COMPLETE);
        // Handles a single completion broadcast: it unregisters itself after the first one, even
        // when the plate is empty. Later broadcasts no longer reach license.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                license = intent.getStringExtra(INPUT_LICENSE_KEY);
                // An empty or missing plate leaves the keyboard and type_in on screen.
                if (license != null && license.length() > 0) {
                    // 车牌输入完成，隐藏键盘
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }
                    type_in.setVisibility(View.GONE);
                }
                unregisterReceiver(this);
            }
        };
        registerReceiver(receiver, finishFilter);
    }

    private void init() {
        new_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the eighth box for eight-character plates, then builds and shows a new
                // keyboard helper over the same boxes.
                new_input.setVisibility(View.GONE);
                input8.setVisibility(View.VISIBLE);
                keyboardUtil = new LicenseKeyboardUtil(CarNumberActivity.this,
                        new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5,
                        inputbox6, inputbox7, input8});
                keyboardUtil.showKeyboard();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // license stays "" until a completion broadcast arrives, so the user is asked to
                // press done first.
                if (license.length() == 0) {
                    Toast.makeText(CarNumberActivity.this, "填写车牌号后，请点击完成", Toast.LENGTH_SHORT).show();
                } else {
                    // Plate length follows input8 visibility: 8 characters when the eighth box is
                    // shown, otherwise 7. license must be at least that long or substring throws
                    // StringIndexOutOfBoundsException.
                    if (input8.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(CarNumberActivity.this, DriveCardActivity.class);
                        intent.putExtra("card_number", license.substring(0,8));
                        intent.putExtra("brand_id", brand_id);
                        intent.putExtra("myCarList", myCarList);
                        intent.putExtra("carTipDialog", carTipDialog);
                        intent.putExtra("logo", logo);
                        intent.putExtra("name", name);
                        intent.putExtra("type","2");
                        intent.putExtra("system_name", system_name);
                        intent.putExtra("displacement", displacement);
                        intent.putExtra("yeartype", yeartype);
                        LogUtil.d(license.substring(0,8));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CarNumberActivity.this, DriveCardActivity.class);
                        intent.putExtra("card_number", license.substring(0,7));
                        intent.putExtra("brand_id", brand_id);
                        intent.putExtra("myCarList", myCarList);
                        intent.putExtra("carTipDialog", carTipDialog);
                        intent.putExtra("logo", logo);
                        intent.putExtra("type","2");
                        intent.putExtra("name", name);
                        intent.putExtra("system_name", system_name);
                        intent.putExtra("displacement", displacement);
                        intent.putExtra("yeartype", yeartype);
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
