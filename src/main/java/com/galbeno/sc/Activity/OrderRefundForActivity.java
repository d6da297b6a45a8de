/*
 * Collects a refund request for one order item: service type, reason, amount, notes and up to
 * three photos. It posts the request and then uploads the photos against the refund id returned.
 * order_id and order_goods_id come from the launching intent. Tapping a photo slot records the
 * slot in sign_image and offers camera or gallery. The chosen image passes through the system crop
 * action, and setPicToView saves the cropped bitmap per slot into urlpaths. Submitting checks the
 * required fields and calls order/orderRefund. Its callback hands the refund id to
 * loadHeadPicture, which uploads the slots one request at a time in key order, then starts
 * MainActivity and finishes.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.RefundIDForJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.FileUtil;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.SelectPicPopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderRefundForActivity extends BaseActivity {
    private Context context;
    private Button up_bt;
    private ImageView image_a;
    private ImageView image_b;
    private ImageView image_c;
    /**
     * Slot of the photo being picked: "0", "1" or "2" for image_a, image_b and image_c. It is set
     * before the picker opens and read when the crop result arrives, so it must not change in
     * between.
     */
    private String sign_image = "0";
    private RelativeLayout why_all;
    private RelativeLayout type_all;
    /**
     * Choices for loadServiceDialog. Each opener replaces it before showing the dialog, and the
     * dialog's click handler reads it by index.
     */
    String[] items;
    private TextView why_context;
    private TextView type_context;
    /**
     * Filled from dialog choices. Submission reads the same text back from type_context and
     * why_context.
     */
    private String refundType = "";
    private String refundReason = "";
    private EditText price_context_text;
    private EditText des_context;
    private GridView gridview;
    private String order_id ="";
    private String order_goods_id ="";

    /**
     * These codes tell the three results apart in onActivityResult. The camera writes to
     * IMAGE_FILE_NAME in external storage, and that file is read back when REQUESTCODE_TAKE
     * returns.
     */
    private final static int REQUESTCODE_TAKE = 222;         // 拍照
    private final static int REQUESTCODE_PICK= 111;        // 选择相册
    private final static int REQUESTCODE_CUTTING = 333;     // 图片裁切
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    //定义控件
    private SelectPicPopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_refund_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        initListener();
    }

    private void initValues() {
        context = this;

        // Both values are sent with the refund request. getStringExtra returns null if the
        // launcher did not supply them.
        order_id = getIntent().getStringExtra("order_id");
        order_goods_id = getIntent().getStringExtra("order_goods_id");
    }

    private void initViews() {

        gridview = (GridView) findViewById(R.id.gridview);
        up_bt = (Button) findViewById(R.id.up_bt);
        image_a = (ImageView) findViewById(R.id.image_a);
        image_b = (ImageView) findViewById(R.id.image_b);
        image_c = (ImageView) findViewById(R.id.image_c);
        type_all = (RelativeLayout) findViewById(R.id.type_all);
        why_all = (RelativeLayout) findViewById(R.id.why_all);
        price_context_text = (EditText) findViewById(R.id.price_context_text);
        des_context = (EditText) findViewById(R.id.des_context);

        why_context = (TextView) findViewById(R.id.why_context);
        type_context = (TextView) findViewById(R.id.type_context);


    }
    //加载退款申请
    private void loadData(String refundReason,String refundAmount,String refundNotes,String refundService) {
        // The amount is sent as typed text. refund_service gets the label of the chosen service
        // type, not a code.
        Map<String,String> m = new HashMap<String,String>();
        m.put("order_id",order_id);
        m.put("order_goods_id",order_goods_id);
        m.put("refund_reason",refundReason);//退款原因
        m.put("refund_amount",refundAmount);//退款金额
        m.put("refund_notes",refundNotes);//退款描述
        m.put("refund_service",refundService);//服务类型
        LogUtils.d("can",order_id+"--"+order_goods_id+"--"+refundReason+"--"+refundAmount+"--"+refundNotes);
        xutilsHttp.xpostToData(OrderRefundForActivity.this, "order/orderRefund", m, "order-tuikuan", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<RefundIDForJB> jbList  = gson.fromJson(data,new TypeToken<List<RefundIDForJB>>() {}.getType());
                // The refund id from the first array element ties each photo upload to this
                // refund.
                String refund_id = jbList.get(0).getRefund_id();
                loadHeadPicture(refund_id);
            }
        });

    }

    //退款
    private void loadServiceDialog(final String type) {

        // type "1" stores and shows the service type, and type "2" stores and shows the reason.
        // Both use the tapped entry of items.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if ("1".equals(type)) {
                    refundType = items[which];
                    type_context.setText(refundType);
                }
                if ("2".equals(type)) {
                    refundReason = items[which];
                    why_context.setText(refundReason);
                }
            }
        });
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        // params belongs to the same window. With TOP gravity, y=200 moves the dialog 200 pixels
        // down from the top edge.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.y=200;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    private void initListener() {

        type_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items = new String[]{"仅退款","退货退款"};
                loadServiceDialog("1");
            }
        });
        why_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items = new String[]{"多拍/错拍/不想要","服务承诺","性能故障","功能缺失","商品少件/破损/污渍等","功能未达到标准","外观/型号/参数与描述不符","假冒品牌","卖家发错货","其它"};
                loadServiceDialog("2");
            }
        });
        //提交申请
        up_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: service type, then reason, then amount. The first
                // empty one shows a toast and nothing is sent. Notes may be empty.
                String yy =  type_context.getText().toString();
                String price = price_context_text.getText().toString();
                String des_con = des_context.getText().toString();
                String why_con = why_context.getText().toString();
                if ("".equals(yy.trim())) {
                    Toast.makeText(context,"请选择服务类型",Toast.LENGTH_SHORT).show();
                }else if ("".equals(why_con.trim())) {
                    Toast.makeText(context,"请选择退款原因",Toast.LENGTH_SHORT).show();
                }else if ("".equals(price.trim())){
                    Toast.makeText(context,"请输入退款金额",Toast.LENGTH_SHORT).show();
                }else {
                    loadData(why_con,price,des_con,yy);
                }
            }
        });
        image_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each slot records its index before opening the picker popup, anchored at the
                // bottom of the screen.
                sign_image="0";
                menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });
        image_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign_image="1";
                menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });
        image_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign_image="2";
                menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // The popup closes before either external activity is launched.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍照
                    // The camera writes the full image to one fixed file, replacing any earlier
                    // shot. onActivityResult reads that file back.
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intentFromCapture.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(),IMAGE_FILE_NAME)));
                    startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
                    break;
                case R.id.pickPhotoBtn:// 相册选择图片
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                    startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
                        break;
                default:
                    break;
            }
        }

    };



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is checked only for the camera. A gallery result with no intent makes data.getData() throw,
        // which is caught and logged, so nothing is cropped.
        switch (requestCode) {
            case REQUESTCODE_PICK:// 直接从相册获取
                try {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_TAKE:// 调用相机拍照
                // This path matches the file passed as EXTRA_OUTPUT when the camera was opened.
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/" + IMAGE_FILE_NAME);
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                // setPicToView needs the intent that carries the cropped bitmap. When data is null
                // the method returns without calling super.
                if (data != null) {
                    setPicToView(data);
                }else if(!(data != null && !"".equals(data))){
                    return ;
                }
                break;
        }

        // Reached for pick, take, non-null crop results and any other request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        /*
         * 调用系统自带的图片裁剪功能，Action 为 "com.android.camera.action.CROP"
         */
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例，这里设置的是正方形（从API文档中截的）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX，outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data asks the crop activity to return the 300×300 square bitmap in the result's
        // "data" extra, which setPicToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * Path of the latest cropped picture. Each slot saves to its own file, kept by slot until it
     * is uploaded.
     */
    private String urlpath;
    /**
     * Keys are slot strings, so TreeMap order "0" < "1" < "2" makes pollFirstEntry upload
     * image_a's slot first. Picking a slot again replaces its entry.
     */
    private final TreeMap<String, String> urlpaths = new TreeMap<>();
    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // Bitmap returned by the crop activity under the "data" extra.
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);
            // The file name includes the slot, so slots do not overwrite each other. For example,
            // slot "1" saves temphead1.jpg, and the returned path is kept under key "1".
            urlpath = FileUtil.saveFile(context, "temphead" + sign_image + ".jpg", photo);
            urlpaths.put(sign_image, urlpath);
            LogUtils.d("pass",urlpath);
            if ("0".equals(sign_image)) {
                    image_a.setImageDrawable(drawable);
            }
            if ("1".equals(sign_image)) {
                    image_b.setImageDrawable(drawable);

            }
            if ("2".equals(sign_image)) {
                    image_c.setImageDrawable(drawable);

            }
        }
    }
    /*
   上传图片的逻辑
    */
    private void loadHeadPicture(final String refundId){
        // This branch runs only when no photo was picked. Nested calls happen only while entries
        // remain, so the refund counts as done and the screen leaves at once.
        if (urlpaths.isEmpty()) {
            showRefundSubmitted("提交成功");
            return;
        }

        // Upload address: the base URL from the string resource plus plugin/upload.
        String url = getResources().getString(R.string.url)+"plugin/upload";
        RequestParams param = new RequestParams(url);
        param.setMultipart(true);
        //上传文件 文件类型
        param.addBodyParameter("key_type","3");
        //退款id
        param.addBodyParameter("key_id", refundId);
        //图片路径
        param.addBodyParameter("pic", new File(urlpaths.pollFirstEntry().getValue()));
        // pollFirstEntry has already removed the file added above from urlpaths, so each call
        // sends exactly one slot. For example, with slots "0" and "2" the first call sends slot 0
        // and leaves only "2".
        x.http().post(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtils.d("jsonObject--上传头像---", jsonObject.toString());
                jsonObject.toString();
                try {
                    // The response must hold a "data" array. If it does not, a JSONException goes
                    // to the catch below, which reports the refund as submitted with the photo
                    // upload failed.
                    JSONArray array_data = jsonObject.getJSONArray("data");
                    // An empty array runs no step, and the screen stays open.
                    int count = array_data.length();
                    LogUtils.d("上传头像--length：", "" + count);
                    // The next slot's picture goes up first. Then, for each returned entry,
                    // success is shown, MainActivity starts with "activity" = "m" and this screen
                    // finishes; the refund photo is not the user's avatar. With several entries,
                    // each one repeats these steps.
                    if (count > 0) {
                        if (!urlpaths.isEmpty()) {
                            loadHeadPicture(refundId);
                            return;
                        }
                        for (int i= 0; i < count; i++) {

                            // A missing "url" key throws here and also ends in the catch.
                            String  uri_image = array_data.getJSONObject(i).getString("url");
                            LogUtils.d("头像 前-----",uri_image);
                            Toast.makeText(OrderRefundForActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                            finishNotThis();
                            Intent intent = new Intent(OrderRefundForActivity.this,MainActivity.class);
                            intent.putExtra("activity","m");
                            startActivity(intent);
                            OrderRefundForActivity.this.finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // This can also follow uploads of earlier slots that succeeded, so the message
                    // covers a partial upload.
                    showRefundSubmitted("退款已提交，图片上传失败");
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // A request failure for any slot ends the flow. Entries still in urlpaths are not
                // sent.
                showRefundSubmitted("退款已提交，图片上传失败");
            }
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Shows msg, calls finishNotThis, starts MainActivity with "activity" = "m" and finishes this
     * screen. These are the same steps the success loop runs.
     */
    private void showRefundSubmitted(String msg) {
        Toast.makeText(OrderRefundForActivity.this, msg, Toast.LENGTH_SHORT).show();
        finishNotThis();
        Intent intent = new Intent(OrderRefundForActivity.this, MainActivity.class);
        intent.putExtra("activity", "m");
        startActivity(intent);
        OrderRefundForActivity.this.finish();
    }

}
