/*
 * Collects a phone number, SMS verification code, plate number, engine number, ID or organization
 * code, name and vehicle size, checks the code with the server, then submits the application and
 * shows a confirmation dialog. Tapping the get-code label requests a code and starts a 60-second
 * cooldown. During the cooldown a Handler posts message 1 to itself every second and shares the
 * `time` counter with the click listener. Submitting first posts the phone and code to
 * index/checkVerifyCode. Only inside that result callback are all fields validated and loadData
 * called. The radio group listener keeps car_type current, and loadData reads it at submission
 * time.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.DiaLogForDesc;

import java.util.HashMap;
import java.util.Map;

public class DaiBanNianShenForActivity extends BaseActivity{

    private RadioGroup car_type_all;
    private EditText tv_name;
    private Context context;
    private EditText ed_phone;
    private EditText ed_yanhengma;
    private EditText ed_carnumber;
    private EditText ed_number;
    private EditText ed_usernumber;
    private TextView get_yanzhengma;
    private Button up_bt;
    /**
     * Seconds left in the verification-code cooldown; 0 means a new code may be requested. The
     * click listener sets it and the handler counts it down.
     */
    private int time =0;
    /**
     * Value sent as car_type if the radio group never reports a change.
     */
    private String car_type = "small";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dai_ban_nian_shen_list);
        init();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages stops the countdown chain from touching get_yanzhengma after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        initValues();
        initViews();
        initListener();
    }

    private void initListener() {
        up_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ed_phone.getText().toString();
                String yzm_num = ed_yanhengma.getText().toString();

                // Only the phone and code are checked before the network call; the remaining
                // fields are checked after the code has been verified.
                if("".equals(phone.trim())){
                    Toast.makeText(context,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else  if("".equals(yzm_num.trim())){
                    Toast.makeText(context,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else{
                    loadDataForYZM(phone,yzm_num);
                }
            }
        });

        get_yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ed_phone.getText().toString();
                if("".equals(phone.trim())){
                    Toast.makeText(context,"请先填写手机号",Toast.LENGTH_SHORT).show();
                }else{
                    // The time==0 gate blocks a second request during the cooldown. Trace: a click
                    // shows "60S" and sets time to 59; one second later the handler shows "59S"
                    // and sets time to 58; after it shows "1S" time is 0, so the next tick
                    // restores the label, 60 seconds after the click.
                    if(time==0){
                        loadHttpForYZM(phone);
                        // The label is set to 60 here and time starts at 59 because each handler
                        // tick displays time before decrementing it.
                        get_yanzhengma.setText("60S");
                        time =59;
                        handler.sendEmptyMessageDelayed(1,1000);
                    }else{
                        Toast.makeText(context,"验证码已经发送了，请耐心等待",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void loadHttpForYZM(String username) {
        Map<String,String>  params = new HashMap<>();
        params.put("username",username);
        // The result data is not read; any callback simply shows the success toast.
        xutilsHttp.xpostToData(this, "index/getVerifyCode", params, "register_验证码", new CusCallback() {
            @Override
            public void result(String data) {
                Toast.makeText(context,"获取成功",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadDataForYZM( String username,String verifyCode) {
        Map<String,String>  params = new HashMap<>();
        params.put("username",username);
        params.put("verify_code",verifyCode);
        // The callback reads every field again from the views rather than using the arguments, so
        // edits made while the check is in flight are what get validated and submitted.
        xutilsHttp.xpostToData(this, "index/checkVerifyCode", params, "验证`````验证码", new CusCallback() {
            @Override
            public void result(String data) {
                String phone = ed_phone.getText().toString();
                String yzm_num = ed_yanhengma.getText().toString();
                String car_num = ed_carnumber.getText().toString();
                String fdj_nim = ed_number.getText().toString();
                String user_num = ed_usernumber.getText().toString();

                if("".equals(phone.trim())){
                    Toast.makeText(context,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else  if("".equals(yzm_num.trim())){
                    Toast.makeText(context,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else  if("".equals(car_num.trim())){
                    Toast.makeText(context,"请输入车牌号",Toast.LENGTH_SHORT).show();
                }else  if("".equals(fdj_nim.trim())){
                    Toast.makeText(context,"请输入发动机号",Toast.LENGTH_SHORT).show();
                }else  if("".equals(user_num.trim())){
                    Toast.makeText(context,"请输入身份证号或机构代码",Toast.LENGTH_SHORT).show();
                }else{
                    loadData(phone,car_num,fdj_nim,user_num,yzm_num);
                }
            }
        });
    }

    // Counts the verification-code cooldown down once per second
    private  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each message 1 either restores the label when time is 0, ending the chain, or shows
            // the count, decrements it and schedules the next tick; other message codes are
            // ignored.
            switch (msg.what){
                case 1:
                    if(time==0){
                        get_yanzhengma.setText("获取验证码");
                    }else{
                        get_yanzhengma.setText(time+"S");
                        time--;
                        handler.sendEmptyMessageDelayed(1,1000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void initValues() {
        // Kept so the anonymous listeners and callbacks can show toasts against this activity.
        context = this;
    }

    private void initViews() {
        car_type_all = (RadioGroup) findViewById(R.id.car_type_all);
        car_type_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps radio IDs to API values: car_small sends "small", car_big sends "middle",
                // car sends "large"; any other ID leaves car_type unchanged.
                switch (checkedId){
                    case R.id.car_small:
                        car_type = "small";
                        break;
                    case R.id.car_big:
                        car_type = "middle";
                        break;
                    case R.id.car:
                        car_type = "large";
                        break;
                }
            }
        });

        tv_name = (EditText) findViewById(R.id.tv_name);
        ed_phone= (EditText) findViewById(R.id.ed_phone);
        ed_yanhengma= (EditText) findViewById(R.id.ed_yanhengma);
        ed_carnumber= (EditText) findViewById(R.id.ed_carnumber);
        ed_number= (EditText) findViewById(R.id.ed_number);
        ed_usernumber= (EditText) findViewById(R.id.ed_usernumber);
        get_yanzhengma= (TextView) findViewById(R.id.get_yanzhengma);
        up_bt= (Button) findViewById(R.id.up_bt);
    }
    /**
     * Builds the submission from the validated fields plus car_type and the name field, and shows
     * the confirmation dialog once the request reports a result.
     */
    private void loadData( String phone, String carNum, String engineNum, String userNum,String verifyCode) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("car_no",carNum);
        params.put("car_type",car_type);
        params.put("car_engine",engineNum);
        params.put("user_card",userNum);
        // The name is read here without any emptiness check, so an empty string can be sent.
        params.put("name",tv_name.getText().toString());
        params.put("verify_code",verifyCode);
        xutilsHttp.xpostToData(this, "AgentExame/index", params, "-----daibannianshen----list",
                new CusCallback() {
                    @Override
                    public void result(String data) {
                        show_dialog_a();
                    }
                });
    }
    private void show_dialog_a() {
        DiaLogForDesc.Builder builder = new DiaLogForDesc.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您的信息已提交！客服会在24小时之内与您联系，请保持电话畅通。");
        // The negative button is given an empty label, and its handler only dismisses the dialog.
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
