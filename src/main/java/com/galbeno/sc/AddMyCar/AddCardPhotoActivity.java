/*
 * Lets the user fill two image slots, each from the camera or from a gallery picker, and then
 * saves both against a record id before moving to the next screen. A picked image is scaled to
 * 200x200, shown in its slot, written to a temp file and uploaded at once; the server's returned
 * url is kept in url1 or url2. ImgTpye is set before the popup opens, and it decides which slot
 * the later onActivityResult fills. The save and next buttons both call upAllImg, which reads url1
 * and url2 as they stand, so it relies on both uploads having answered first.
 */
package com.galbeno.sc.AddMyCar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.ImageConfig;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.XCallBack;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;
import com.galbeno.sc.Utils.FileUtil;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.SelectPicPopupWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardPhotoActivity extends BaseActivity {
    /**
     * Distinguishes the gallery picker's result from the camera, which is started with request
     * code 1.
     */
    private static final int REQUESTCODE_PICK = 111;
    private ImageCaptureManager captureManager;
    ImageView img1,img2;
    TextView add_1,add_2;
    private TextView save;
    private TextView next;
    /**
     * id arrives in the launching intent and is posted with both urls; urlpath and urlpath2 are
     * local temp files, and url1 and url2 are the urls the upload responses return.
     */
    String urlpath,id,url1,url2,urlpath2,type;
    public ArrayList<String> imagePaths = null;
    /**
     * Limits handed to the photo picker in onCreate and applied through setImageConfig.
     */
    ImageConfig config = new ImageConfig();
    private SelectPicPopupWindow menuWindow;
    /**
     * "1" routes the next picked or captured image to img1, and "2" routes it to img2; it starts
     * as "1".
     */
    String ImgTpye="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card_photo);
        id=getIntent().getStringExtra("id");
        // Picker limits: at least 400x400 pixels, JPEG or PNG only, and a minSize of 1048576,
        // which is 1024*1024.
        config.minHeight = 400;
        config.minWidth = 400;
        config.mimeType = new String[]{"image/jpeg", "image/png"};
        config.minSize = 1048576;
        init();
    }

    private void init() {
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        add_2 = (TextView) findViewById(R.id.add_2);
        add_1 = (TextView) findViewById(R.id.add_1);
        save = (TextView) findViewById(R.id.save);
        next = (TextView) findViewById(R.id.next);
        add_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the popup opens, because the result arrives later in
                // onActivityResult and is routed only by this value.
                ImgTpye="1";
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(AddCardPhotoActivity.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        add_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgTpye="2";
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(AddCardPhotoActivity.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" leads to DriveCardActivity after saving, and type "2" leads to
                // NewCarMessageActivity.
                upAllImg("1");
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upAllImg("2");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the slot keeps its add button and any
        // earlier image.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1 comes from the camera button in itemsOnClick; the captured file is
                // added to the gallery and then fills the slot chosen by ImgTpye.
                case 1:
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        ArrayList<String> photoPaths = new ArrayList<>();
                        photoPaths.add(captureManager.getCurrentPhotoPath());
                        if ("1".equals(ImgTpye)) {
                            refreshAdpater(photoPaths);
                        } else {
                            refreshAdpater2(photoPaths);
                        }
                    }
                    break;
                case REQUESTCODE_PICK:
                    if ("1".equals(ImgTpye)) {
                        // The picker returns its choice under "select_result"; only the first
                        // entry is used, since the picker is capped at one photo.
                        refreshAdpater(data.getStringArrayListExtra("select_result"));
                    } else {
                        refreshAdpater2(data.getStringArrayListExtra("select_result"));
                    }
                    break;
            }
        }
    }
    /**
     * Hides the add button, decodes the first path, scales it and writes it to "temphead.jpg"
     * through FileUtil, then uploads that file. A new pick for this slot reuses the same file
     * name.
     */
    private void refreshAdpater(ArrayList<String> paths){
        add_1.setVisibility(View.GONE);
        img1.setVisibility(View.VISIBLE);
        Bitmap newBitmap=null;
        // The target size is fixed, so aspect ratio is not kept; for example, a 3000x4000 photo
        // becomes 200x200 and is stretched horizontally. The final true turns on bilinear
        // filtering.
        newBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(paths.get(0)),200, 200, true);
        img1.setImageBitmap(newBitmap);
        urlpath = FileUtil.saveFile(this, "temphead.jpg", newBitmap);

        upImg(urlpath);
    }

    private void refreshAdpater2(ArrayList<String> paths){
        add_2.setVisibility(View.GONE);
        img2.setVisibility(View.VISIBLE);
        Bitmap newBitmap1=null;
        newBitmap1 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(paths.get(0)),200, 200, true);
        img2.setImageBitmap(newBitmap1);
        // A separate file name keeps slot two from overwriting slot one's temp file while both
        // uploads may be in flight.
        urlpath2 = FileUtil.saveFile(this, "temphead.jpg2", newBitmap1);

        upImg2(urlpath2);
    }

    /**
     * Uploads the file as multipart field "pic". The response's "data" is a string whose first and
     * last characters are stripped before it is parsed again. For example, "[{\"url\":\"a.jpg\"}]"
     * becomes {"url":"a.jpg"}, so url1 becomes "a.jpg".
     */
    private void upImg(String urlpath) {
        Map<String, File> params = new HashMap<>();
        params.put("pic", new File(urlpath));
        String url = getResources().getString(R.string.url) + "s1/Upload/save";
        xutilsHttp.upLoadFile(url, params, new XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    LogUtils.d("result", result);
                    JSONObject j = new JSONObject(result);
                    String c = j.getString("data");
                    LogUtils.d("url", url1);
                    j = new JSONObject(c.substring(1, c.length() - 1));
                    url1 = j.getString("url");
                    LogUtils.d("url", c);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorMsg, String whereRequest) {
                // A failed upload only shows the error text; the preview stays, but url1 is not
                // updated.
                Toast.makeText(AddCardPhotoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as upImg, but the parsed url goes into url2 for the second slot.
     */
    private void upImg2(String urlpath) {
        Map<String, File> params = new HashMap<>();
        params.put("pic", new File(urlpath));
        String url = getResources().getString(R.string.url) + "s1/Upload/save";
        xutilsHttp.upLoadFile(url, params, new XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    LogUtils.d("result", result);
                    JSONObject j = new JSONObject(result);
                    String c = j.getString("data");
                    LogUtils.d("url", url2);
                    j = new JSONObject(c.substring(1, c.length() - 1));
                    url2 = j.getString("url");
                    LogUtils.d("url", c);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorMsg, String whereRequest) {
                Toast.makeText(AddCardPhotoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts id, "positive" (url1) and "negative" (url2) to s1/Car/savePic; type only chooses where
     * to go once the call succeeds.
     */
    private void upAllImg(final String type) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("positive", url1);
        map.put("negative", url2);

        xutilsHttp.xpostToData1(this,"s1/Car/savePic",map,"上传驾驶证所有的证件",new CusCallback(){
            @Override
            public void result(String data) {
                // Closes every activity registered with ActivityTaskManager before starting the
                // next screen, and this one then finishes itself too.
                ActivityTaskManager.getInstance().closeAllActivity();
                if ("2".equals(type)) {
                    Intent in = new Intent(AddCardPhotoActivity.this, NewCarMessageActivity.class);
                    in.putExtra("id", id);
                    // NewCarMessageActivity receives the literal string "type" as its type extra,
                    // while the other branch sends "1".
                    in.putExtra("type", "type");
                    startActivity(in);
                    AddCardPhotoActivity.this.finish();
                }else{
                    Intent in = new Intent(AddCardPhotoActivity.this, DriveCardActivity.class);
                    in.putExtra("id", id);
                    in.putExtra("type", "1");
                    startActivity(in);
                    AddCardPhotoActivity.this.finish();
                }
            }
        });
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // Dismissed first, so the popup does not remain over the camera or picker screen.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍照
                    try {
                        // Created once and kept, because onActivityResult case 1 reads the current
                        // photo path from this same instance.
                        if (captureManager == null) {
                            captureManager = new ImageCaptureManager(AddCardPhotoActivity.this);
                        }
                        Intent intent = captureManager.dispatchTakePictureIntent();
                        startActivityForResult(intent, 1);
                    } catch (IOException e) {
                        Toast.makeText(AddCardPhotoActivity.this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
                case R.id.pickPhotoBtn:// 相册选择图片
                    PhotoPickerIntent intent = new PhotoPickerIntent(AddCardPhotoActivity.this);
                    // Multi-select mode is capped at one image by setMaxTotal, so the result list
                    // holds at most one path.
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(false); // 是否显示拍照
                    intent.setMaxTotal(1); // 最多选择照片数量
                    intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                    intent.setImageConfig(config);
                    startActivityForResult(intent, REQUESTCODE_PICK);
                    break;
                default:
                    break;
            }
        }

    };
}
