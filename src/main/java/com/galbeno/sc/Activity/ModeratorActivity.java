/*
 * Shows a forum post with its comments and lets the user post a new comment. initValue reads the
 * post fields and image list from the launching intent, builds a header view from them and sets
 * the row click handler. loadData posts forum/branchComment for moment_id and replaces the
 * adapter's contents with the parsed ModeratorBean list, while setData attaches the initially
 * empty adapter. Sending a comment posts forum/sendComment, clears the input and reloads; an
 * EventBus message "load" also reloads. Tapping a comment row opens ModeratorUserActivity with
 * that comment's fields and its branch replies.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.ModeratorAdapter;
import com.galbeno.sc.Bean.InterationBean;
import com.galbeno.sc.Bean.ModeratorBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.CircleTransform;
import com.galbeno.sc.Utils.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_moderator)
public class ModeratorActivity extends BaseActivity{

    /**
     * Taken from the "moment_id" intent extra and sent as user_moment_id by both the load and the
     * publish requests.
     */
    private String moment_id;
    private ModeratorAdapter moderatorAdapter;
   @ViewInject(R.id.publish_ed)
    private EditText mEdit;
    @ViewInject(R.id.publish_btn)
    private TextView mBtn;
    @ViewInject(R.id.publish_layout)
    private LinearLayout mLayout;
    @ViewInject(R.id.moderator_list)
    private PullToRefreshListView moderator_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // initValue adds the header view before setData calls setAdapter, an order ListView
        // requires on older Android versions.
        initValue();
        // The reply callback uses moderatorAdapter, which setData assigns right after this request
        // is started.
        loadData();
        setData();
    }

    private void setData() {
        moderatorAdapter = new ModeratorAdapter(this,new ArrayList<ModeratorBean>());
        moderator_list.setAdapter(moderatorAdapter);
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_moment_id", moment_id);
        xutilsHttp.xpostToData(this, "forum/branchComment",map, "互动评论", new CusCallback() {
            @Override
            public void result(String data) {
                LogUtils.d("评论data",data);
                Gson gson = new Gson();
                List<ModeratorBean> appList = gson.fromJson(data, new TypeToken<List<ModeratorBean>>() {
                }.getType());
                // Clearing before addAll makes each reload replace the shown comments rather than
                // append to them.
                moderatorAdapter.clear();
                moderatorAdapter.addAll(appList);
            }
        });
    }

    private void initValue() {
        Intent intent = getIntent();
     List<InterationBean.ImgsBean> imgs = null;
        moment_id = intent.getStringExtra("moment_id");
        String iHead = intent.getStringExtra("avatar");
        String iName = intent.getStringExtra("nickname");
        String iTime = intent.getStringExtra("create_time");
        String iTitle = intent.getStringExtra("title");
        String iContent = intent.getStringExtra("content");
       String iId= intent.getStringExtra("moment_id");
        imgs = intent.getParcelableArrayListExtra("imgs");
        addHeadView(iHead,iName,iTime,iTitle,iContent,imgs);
        LogUtils.d("imgsize",""+imgs.size());
        LogUtils.d("monent_id", "" + moment_id);
        moderator_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("position", "" + position);
                // the first two rows of the list are headers
                if (position>=2  && position < moderatorAdapter.getCount()+2) {
                    ModeratorBean item = (ModeratorBean) moderatorAdapter.getItem(position-2);


                    LogUtils.d("position", "" + position);
                    String user_moment_id = item.getUser_moment_id();
                    item.getId();
                    String avatar = item.getAvatar();
                    String nickname = item.getNickname();
                    String create_time = item.getCreate_time();
                    String content = item.getContent();
                    List<ModeratorBean.BranchCommentBean> branch_comment = item.getBranch_comment();
                    Intent intent = new Intent(ModeratorActivity.this, ModeratorUserActivity.class);
                    // The raw ArrayList cast holds for lists Gson parsed, because Gson builds List
                    // fields as ArrayList.
                    intent.putParcelableArrayListExtra("branch_comment", (ArrayList) branch_comment);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("user_moment_id",user_moment_id);
                    intent.putExtra("avatar1",avatar);
                    intent.putExtra("nickname1", nickname);
                    intent.putExtra("create_time1", create_time);
                    intent.putExtra("content1",content);
                    ModeratorActivity.this.startActivity(intent);
                }
            }
        });


    }

    private void addHeadView(String iHead, String iName, String iTime, String iTitle, String iContent, List<InterationBean.ImgsBean> imgs) {
        View headView = LayoutInflater.from(this).inflate(R.layout.moderator_head, null);
        ImageView uHead = (ImageView) headView.findViewById(R.id.uhead);// uhead
        TextView uName = (TextView) headView.findViewById(R.id.uname);// uname
        TextView uTime = (TextView) headView.findViewById(R.id.create_time);
        TextView uTitle = (TextView) headView.findViewById(R.id.utitle);
        TextView uContent = (TextView) headView.findViewById(R.id.ucontent);
        ImageView v1=(ImageView)headView.findViewById(R.id.h_iv1);
        ImageView v2=(ImageView)headView.findViewById(R.id.h_iv2);
        ImageView v3=(ImageView)headView.findViewById(R.id.h_iv3);
        ImageView v4=(ImageView)headView.findViewById(R.id.h_iv4);
        LogUtils.d("sisiisisi",""+imgs.size());
        // Up to four image slots are filled in order; for example, three images make v1 to v3
        // visible and bind them, while zero or more than four leave all slots as the layout
        // defines them.
        if(imgs.size()==0){
        }else if(imgs.size()==1){
            v1.setVisibility(View.VISIBLE);
            String img_url = imgs.get(0).getImg_url();
            x.image().bind(v1,img_url);

        }else if(imgs.size()==2){
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
            String img_url = imgs.get(0).getImg_url();
            x.image().bind(v1,img_url);
            String img_url1 = imgs.get(1).getImg_url();
            x.image().bind(v2,img_url1);
        }else if(imgs.size()==3){
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
            v3.setVisibility(View.VISIBLE);
            String img_url = imgs.get(0).getImg_url();
            x.image().bind(v1,img_url);
            String img_url1 = imgs.get(1).getImg_url();
            x.image().bind(v2,img_url1);
            String img_url2 = imgs.get(2).getImg_url();
            x.image().bind(v3,img_url2);
        }else if(imgs.size()==4){
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
            v3.setVisibility(View.VISIBLE);
            v4.setVisibility(View.VISIBLE);
            String img_url = imgs.get(0).getImg_url();
            x.image().bind(v1,img_url);
            String img_url1 = imgs.get(1).getImg_url();
            x.image().bind(v2,img_url1);
            String img_url2 = imgs.get(2).getImg_url();
            x.image().bind(v3,img_url2);
            String img_url3 = imgs.get(3).getImg_url();
            x.image().bind(v4,img_url3);
        }


        // An empty avatar string skips the load; otherwise Picasso draws it cropped by
        // CircleTransform.
        if (!iHead.equals("")) {
            Picasso.with(this).load(iHead).transform(new CircleTransform()).into(uHead);
        }
        uName.setText(iName);
        // The post itself is shown as the first floor, so its time gets that label as a prefix.
        uTime.setText("第1楼" + iTime);
        uTitle.setText(iTitle);
        uContent.setText(iContent);
        // The header goes onto the inner ListView, which together with the pull-to-refresh header
        // gives the two header rows the click handler skips.
        moderator_list.getRefreshableView().addHeaderView(headView);
    }

    //data user_moment_id 动态ID content 内容
    private void to_publish(String str) {
        Map<String, String> map = new HashMap<>();
        map.put("user_moment_id", moment_id);
        map.put("content", str);
        xutilsHttp.xpostToData(this, "forum/sendComment", map, "发表了", new CusCallback() {
            @Override
            public void result(String data) {
                LogUtils.d("彪了data", data);
                // The input is cleared only after the server replies, then the whole comment list
                // is reloaded.
                mEdit.getText().clear();
                loadData();
            }
        });
    }

    @Event(value ={R.id.publish_btn} )
    private void onViewClick(View view){
        switch(view.getId()){
            case R.id.publish_btn:
                String str =mEdit.getText().toString();
                // TextUtils.isEmpty is true for empty text, so no request is sent and a toast asks
                // for input.
                if(TextUtils.isEmpty(str)){
                    Toast.makeText(this,"输入评论信息",Toast.LENGTH_SHORT).show();
                }else {
                    to_publish(str);
                }

                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBean event) {
        // Only the exact message "load" triggers a reload; other messages are ignored.
        if(event.getMsg().equals("load")){
            loadData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
