/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and a link to the address
 * screen. Values come from the login SharedPreferences on create and again on resume, and a change
 * confirmed by the server is written back there. An avatar change is a chain of activity results:
 * the popup starts the camera or the gallery, either result is sent to the system crop activity,
 * and the cropped bitmap is saved to a file and uploaded as multipart. Gender is posted straight
 * from a radio dialog, while nickname and address editing are handed to other activities.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.CircleImageView;
import com.galbeno.sc.Utils.Delect;
import com.galbeno.sc.Utils.FileUtil;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.SelectPicPopupWindow;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InfoForActivity extends BaseActivity {
    /**
     * Clickable row containers; each one gets its click handler in initListener.
     */
    private RelativeLayout img_head_all;
    private RelativeLayout nick_name_all;
    private RelativeLayout gender_all;
    private RelativeLayout tv_info_adress;
    private CircleImageView head_img;
    private TextView sex;
    private TextView name;
    private Context context;
    private String headImage; // 获取头像的网址
    private String nickname;//获取昵称
    private String gender; // 获取性别
    private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
    /**
     * Local path of the cropped avatar returned by FileUtil.saveFile. setPicToView sets it before
     * loadHeadPicture reads it to build the upload file.
     */
    private String urlpath;
    /**
     * Read only in initValues and not re-read in onResume, so the address row uses the login state
     * from when the screen was created.
     */
    private boolean islogin; //登录标识
    /* 头像文件 */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    /* 请求码 */
    private static final int REQUESTCODE_PICK = 111; //相册
    /**
     * Distinct request codes let onActivityResult tell the three launched activities apart. A
     * camera or gallery result feeds the crop step, and a crop result feeds the upload.
     */
    private static final int REQUESTCODE_TAKE = 222; //拍照
    private static final int REQUESTCODE_CUTTING = 333; // 图片切割

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_list);
        init();
    }

    /**
     * Values load before views because initViews fills the avatar and text fields from them. Views
     * come before listeners because initListener attaches to the row views.
     */
    private void init() {
        initValues();
        initViews();
        initListener();
    }

    /**
     * @Title: InitVlues
     * @Description: 获取参数值
     */
    private void initValues() {
        context = this;
        // Missing keys fall back to empty strings, so the text views show blank and Picasso gets
        // an empty avatar URL.
        SharedPreferences share = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
        headImage = share.getString("avatar", "");
        nickname = share.getString("nickname", "");
        gender = share.getString("gender", "");
        islogin = share.getBoolean("islogin",false);
    }

    private void initViews() {
        img_head_all = (RelativeLayout) findViewById (R.id.img_head_all);
        nick_name_all = (RelativeLayout) findViewById(R.id.nick_name_all);
        gender_all = (RelativeLayout) findViewById(R.id.gender_all);
        tv_info_adress = (RelativeLayout)findViewById(R.id.tv_info_adress);
        head_img = (CircleImageView) findViewById(R.id.head_img);
        Delect.clearAllCache(context);
        try {
            // Picasso's cache is cleared before the avatar load. Any exception from clearing or
            // loading is swallowed, which leaves the image view as inflated.
            Picasso.with(context).clearCache();
            Picasso.with(context).load(headImage).into(head_img); // 显示头像
        } catch (Exception e) {
        }
        sex = (TextView) findViewById(R.id.tv_sex);
        sex.setText(gender);
        name = (TextView) findViewById(R.id.tv_name);
        name.setText(nickname);
    }

    /**
     * Runs on every return to this screen, for example after NickNameForChangeActivity. All three
     * fields are re-read, but only the nickname text is redrawn here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences share = getSharedPreferences(getResources().getString(R.string.login_share),Context.MODE_PRIVATE);
        headImage = share.getString("avatar", "");
        nickname = share.getString("nickname", "");
        gender = share.getString("gender", "");
        LogUtils.d("-------","------resume----");
        name.setText(nickname);
    }

    private void initListener() {
        img_head_all.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click and kept in menuWindow so that itemsOnClick
                // can dismiss it.
                menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
            }
        });
        gender_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog_sex();
            }

        });

        nick_name_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NickNameForChangeActivity.class);
                startActivity(intent);
            }
        });
        tv_info_adress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The address screen opens only when the stored login flag was true. Otherwise a
                // short toast asks the user to log in.
                if (islogin) {
                    Intent intent = new Intent(InfoForActivity.this, AddressForActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(InfoForActivity.this, "请登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * @Title: dialog_sex
     * @Description: 对话框选择性别
     */
    private void dialog_sex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择性别");
        View view = LayoutInflater.from(this).inflate(R.layout.activity_set_sex,null);
        // sex is a one-element array so the anonymous listeners can overwrite it. It starts with a
        // fixed default label, so confirming without touching the radio group posts that default.
        final String sex[] = {"男"};
        RadioGroup group = (RadioGroup) view.findViewById(R.id.gendergroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                // The posted value is the checked button's visible text, so the button labels in
                // the layout are exactly what the server receives.
                RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
                sex[0] = rb.getText().toString();
            }

        });
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.d("---sex----","----sex:"+sex[0]);
                // Only the positive button posts; dismissing the dialog sends nothing.
                http_post(sex[0]);
            }
        });
        builder.show();
    }
    /**
     * Posts the gender to user/saveUserProfile under the base URL from resources. The label and
     * the stored preference change only when msg equals the server's fixed success text. Errors,
     * cancels and finish are ignored, so a failed request leaves everything unchanged.
     */
    private void http_post(final String sex) {
        String url = getResources().getString(R.string.url) + "user/saveUserProfile";
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("gender", sex);
        x.http().post(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtils.d("setsex",jsonObject.toString());
                try {
                    String msg = jsonObject.getString("msg").toString();
                    // Reading data makes a response without that key throw a JSONException, which
                    // is caught below, so nothing is updated.
                    jsonObject.getString("data").toString();
                    if ("操作成功".equals(msg)) {
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        TextView tv = (TextView) findViewById(R.id.tv_sex);
                        tv.setText(sex);
                        SharedPreferences.Editor editor = context.getSharedPreferences(context.getResources().getString(R.string.login_share), Context.MODE_PRIVATE).edit();
                        editor.putString("gender", sex);
                        // commit writes synchronously, so onResume and other screens see the new
                        // gender at once.
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed before branching; any id other than the two buttons only
            // closes it.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍照
                    Intent intent_take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to IMAGE_FILE_NAME at the external storage
                    // root. onActivityResult rebuilds the same path to find it.
                    intent_take.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    startActivityForResult(intent_take, REQUESTCODE_TAKE);
                    break;
                case R.id.pickPhotoBtn:// 相册选择图片
                    Intent intent_pick = new Intent(Intent.ACTION_PICK, null);
                    intent_pick.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent_pick, REQUESTCODE_PICK);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera branch checks resultCode; the others act on the request code alone.
        switch (requestCode) {
            // On a cancelled pick data is null and data.getData() throws a NullPointerException.
            // It is caught, so a cancel does nothing.
            case REQUESTCODE_PICK:// 直接从相册获取
                try {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_TAKE:// 调用相机拍照
                // Same path as the camera's EXTRA_OUTPUT. The crop starts only when the camera
                // reports RESULT_OK.
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/" + IMAGE_FILE_NAME);
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                // When data is null the else branch returns at once, so super.onActivityResult is
                // skipped for that case only.
                if (data != null) {
                    setPicToView(data);
                }else {
                    if (data==null || "".equals(data)){
                        return;
                    }
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Asks the crop activity for a 1:1 square scaled to 300 by 300. return-data true requests
        // the bitmap in the result extras under "data", which setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * Shows the cropped bitmap at once, saves it as temphead.jpg and uploads it. If the result has
     * no extras, nothing happens.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);
            urlpath = FileUtil.saveFile(context, "temphead.jpg", photo);
            LogUtils.d("pass",urlpath);
            head_img.setImageDrawable(drawable);
            loadHeadPicture();
        }
    }

    /**
     * Uploads the saved file as the multipart field pic with fixed key_type 1 and key_id 0. On
     * success each entry in the data array writes its url to the avatar preference and posts an
     * EventBean on the default EventBus. With two entries, both events fire and the second url is
     * the one left stored. An empty array changes nothing.
     */
    private void loadHeadPicture() {
        String url = getResources().getString(R.string.url) + "plugin/upload";
        RequestParams param = new RequestParams(url);
        param.setMultipart(true);
        param.addBodyParameter("key_type", "1");
        param.addBodyParameter("key_id", "0");
        param.addBodyParameter("pic", new File(urlpath));
        x.http().post(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtils.d("jsonObject--上传头像---", jsonObject.toString());
                jsonObject.toString();
                try {
                    JSONArray array_data = jsonObject.getJSONArray("data");
                    int l = array_data.length();
                    LogUtils.d("上传头像--length：", l + "");
                    if (l > 0) {
                        for (int i = 0; i < l; i++) {
                            SharedPreferences.Editor edit = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE).edit();
                            String uri_image = array_data.getJSONObject(i).getString("url");
                            edit.putString("avatar", uri_image);
                            LogUtils.d("头像 前-----", uri_image);
                            edit.commit();
                            EventBus.getDefault ().post(new EventBean(uri_image));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the old avatar URL from the preferences is loaded again. This
                // replaces the cropped preview that setPicToView had already shown.
                Toast.makeText(context, "头像上传失败", Toast.LENGTH_SHORT).show();
                try {
                    Picasso.with(context).load(headImage).into(head_img);
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
