/*
 * Lets a signed-in user write a forum post with a title, text and up to three photos, then publish
 * it. Each of the three image slots opens the photo picker with its own request code (1, 2 or 3).
 * onActivityResult stores the chosen path in the matching loadpath field and shows a thumbnail.
 * Pressing push checks the title and then the content, and to_push posts the text to
 * "forum/sendMoment". The moment id in that reply is what uploadFile needs, and it sends one
 * multipart request per filled slot. The screen finishes right after the uploads start, without
 * waiting for them.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lling.photopicker.PhotoPickerActivity;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.AnFQNumEditText;
import com.galbeno.sc.Utils.CircleTransform;
import com.galbeno.sc.Utils.LogUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout and the annotated views are bound by xUtils injection, which must have run before
 * initView reads any of these fields.
 */
@ContentView(R.layout.activity_fa_biao)
public class FaBiaoActivity extends BaseActivity {

    @ViewInject(R.id.ed_title)
    private EditText mTitle;
    @ViewInject(R.id.ed_content)
    private AnFQNumEditText mContent;
    @ViewInject(R.id.push)
    private TextView push;
    @ViewInject(R.id.img_1)
    private ImageView img1;
    @ViewInject(R.id.img_2)
    private ImageView img2;
    @ViewInject(R.id.img_3)
    private ImageView img3;
    @ViewInject(R.id.uiv)
    private ImageView uHead;
    /**
     * Local path of the photo picked for each slot. An empty string marks a slot with no photo,
     * and uploadFile skips it.
     */
    String loadpath1 = "";
    String loadpath2 = "";
    String loadpath3 = "";
    List<String> pathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        // The avatar URL comes from the login preferences file under the key "avatar" and is drawn
        // cropped to a circle.
        String avatar = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE).getString("avatar", "");
        Picasso.with(this).load(avatar).transform(new CircleTransform()).into(uHead);
        // Sets up the counting text field with a hint, a minimum height and length setting of 200,
        // the "Percentage" type and a divider colour; show() applies these settings.
        mContent.setEtHint("说点什么吧")
                .setEtMinHeight(200)
                .setLength(200)
                .setType("Percentage")
                .setLineColor("#f0f0f0")
                .show();

    }


    /**
     * xUtils sends clicks on these five ids to this method. A new clickable view needs its id
     * added here as well as a case in the switch.
     */
    @Event({R.id.back, R.id.push, R.id.img_1, R.id.img_2, R.id.img_3})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.push:
                String title = mTitle.getText().toString();
                String content = mContent.getEtContent().getText().toString();
                // The title is checked before the content, so when both are empty only the title
                // prompt appears.
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    to_push(title, content);
                }
                break;
            case R.id.img_1:
                // Each slot uses its own request code (1, 2 or 3) so onActivityResult knows which
                // slot to fill. The three cases differ only in that code and otherwise use the
                // same picker extras.
                Intent intent_2 = new Intent(FaBiaoActivity.this, PhotoPickerActivity.class);
                intent_2.putExtra("is_show_camera", true);
                intent_2.putExtra("select_mode", 0);
                startActivityForResult(intent_2, 1);
                break;
            case R.id.img_2:
                Intent intent_3 = new Intent(FaBiaoActivity.this, PhotoPickerActivity.class);
                intent_3.putExtra("is_show_camera", true);
                intent_3.putExtra("select_mode", 0);
                startActivityForResult(intent_3, 2);
                break;
            case R.id.img_3:
                Intent intent_4 = new Intent(FaBiaoActivity.this, PhotoPickerActivity.class);
                intent_4.putExtra("is_show_camera", true);
                intent_4.putExtra("select_mode", 0);
                startActivityForResult(intent_4, 3);
                break;
            default:
                break;
        }
    }

    private void to_push(String title, String content) {
        LogUtils.d("pathSize", "" + pathList.size());
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        // Photos can only be sent after this request returns, because each upload needs the moment
        // id that the server assigns.
        xutilsHttp.xpostToData(this, "forum/sendMoment", map, "发表", new CusCallback() {
            @Override
            public void result(String data) {
                LogUtils.d("发表data", data);
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(data);
                    // The reply is read as a JSON array whose first object carries user_moment_id.
                    // A parse failure is only printed, which leaves the screen open and sends no
                    // photos.
                    JSONObject job = jsonArray.getJSONObject(0);
                    String user_moment_id = job.getString("user_moment_id");
                    LogUtils.d("user_moment_id", user_moment_id);
                    LogUtils.d("pathSize", pathList.size() + "");
                    // Uploads are started for all three slots, and empty slots return at once. For
                    // example, a post with photos in slots 1 and 3 sends two requests.
                    uploadFile(loadpath1, user_moment_id);
                    uploadFile(loadpath2, user_moment_id);
                    uploadFile(loadpath3, user_moment_id);
                    // Finishing here does not cancel the uploads. They run on and report through
                    // their own callbacks.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the slot unchanged. Only the first path in the result list is
        // used.
        if (resultCode == RESULT_OK) {
            List<String> photos = data.getStringArrayListExtra("picker_result");
            switch (requestCode) {
                case 1:
                    String path1 = photos.get(0);
                    Picasso.with(this).load(Uri.parse(path1)).resize(100, 100).into(img1);
                    // Picking again for the same slot overwrites its path, so only the latest
                    // choice is uploaded.
                    loadpath1 = path1;
                    break;
                case 2:
                    String path2 = photos.get(0);
                    Picasso.with(this).load(Uri.parse(path2)).resize(100, 100).into(img2);
                    loadpath2 = path2;
                    break;
                case 3:
                    String path3 = photos.get(0);
                    Picasso.with(this).load(Uri.parse(path3)).resize(100, 100).into(img3);
                    loadpath3 = path3;
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadFile(String loadpath, String moment_id) {
        if (TextUtils.isEmpty(loadpath)) {
            return;
        }
        LogUtils.d("bendmomentid", moment_id);
        LogUtils.d("path1", loadpath1);
        LogUtils.d("path2", loadpath2);
        RequestParams p = new RequestParams(getString(R.string.url) + "plugin/upload");
        // The photo is sent as multipart form data with key_type "4" and with key_id set to the
        // moment id, which ties the file to the new post.
        p.setMultipart(true);
        p.addBodyParameter("key_type", "4");
        p.addBodyParameter("pic", new File(loadpath));
        p.addBodyParameter("key_id", moment_id);
        x.http().post(p, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.d("result", result.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("uploadError", String.valueOf(ex));
                // The application context is used because the activity has already been finished
                // by the time this callback runs.
                Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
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
