/*
 * Shows one merchant's store page. The merchant_id from the starting Intent drives a
 * mall/getMerchantDetails request. The first result fills the header (name, logo, background,
 * collect icon) and the coupon list. Below, the radio group picks a product fragment or a detail
 * fragment. Tapping a coupon posts mall/getCoupon and toasts the server's message. The collect
 * button posts user/addCollection and then reruns initValue, which refetches and rebinds every
 * header field. initValue must run before resView, because resView hands merchant_id to the
 * product fragment.
 */
package com.galbeno.sc.Activity;

import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galbeno.sc.Adapter.ShopDiscountAdapter;
import com.galbeno.sc.Bean.DianPuDetail;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.Fragment.DPDetailFragment;
import com.galbeno.sc.Fragment.DPShopFragment;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dianpu)
public class DianpuActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Read from the Intent in initValue and reused for the details request, the product fragment,
     * the category screen and the collection request; it stays null if the extra is absent.
     */
    private String merchant_id;
    @ViewInject(R.id.refreshView)
    private PullToRefreshScrollView refreshScrollView;
    @ViewInject(R.id.d_radiogroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.gouwuquan)
    private customListview yhqList;
    @ViewInject(R.id.d_dianpu_name)
    private TextView storeName;
    @ViewInject(R.id.d_dianpu_logo)
    private ImageView logoIv;
    @ViewInject(R.id.d_collect)
    private ImageView collect;
    @ViewInject(R.id.search_title)
    private ImageView searchTitle;
    @ViewInject(R.id.d_layout2)
    private RelativeLayout bgLayout;
    /**
     * These fields are overwritten from the first element of each details response, so after a
     * collect tap they follow the reloaded server state.
     */
    String name;
    String logo;
    String bg_img;
    String content;
    /**
     * Set only in bindData, so any resView call made before the details response arrives hands the
     * detail fragment a null content.
     */
    String dpContent;
    boolean is_collection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initValue reads merchant_id synchronously and only then starts the asynchronous request,
        // so resView(1) below already has the id but not yet the store content.
        initValue();
        initListener();
        resView(1);
    }

    private void initListener() {
        // Only pulling from the bottom is enabled, which is why onPullDownToRefresh is left empty.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        radioGroup.setOnCheckedChangeListener(this);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Each pull-up asks the fragment, through the "refresh" broadcast, for the page
                // after its last one (it starts again at 1 on a category, search or sort), and the
                // spinner is closed at once without waiting for the fragment's reply.
                //发送广播使fragment重新请求
                Intent intent = new Intent("refresh");
                sendBroadcast(intent);
                refreshScrollView.onRefreshComplete();
            }
        });
    }

    private void initValue() {
        searchTitle.setFocusable(true);
        searchTitle.setFocusableInTouchMode(true);
        searchTitle.requestFocus();
        //获得店铺id
        Intent intent = getIntent();
        merchant_id = intent.getStringExtra("merchant_id");
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        // The response is parsed below as a JSON array of DianPuDetail, and only its first element
        // is used.
        xutilsHttp.xpostToData(DianpuActivity.this, "mall/getMerchantDetails", map, "", new CusCallback() {
            @Override
            public void result(String result) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<DianPuDetail> element type,
                // which Gson needs because generics are erased at runtime. An empty array makes
                // list.get(0) throw IndexOutOfBoundsException.
                List<DianPuDetail> list = gson.fromJson(result, new TypeToken<List<DianPuDetail>>() {
                }.getType());
                name = list.get(0).getName();
                logo = list.get(0).getLogo();
                bg_img = list.get(0).getBg_img();
                content = list.get(0).getContent();
                is_collection = list.get(0).isIs_collection();
                List<DianPuDetail.CouponsBean> yhqList
                        = list.get(0).getCoupons();
                bindData(name, logo, bg_img, content, yhqList, is_collection);
            }
        });
    }

    //绑定数据
    private void bindData(String name, String logo, String bg_img,
                          String content, List<DianPuDetail.CouponsBean> coupon,boolean is_collection) {
        this.storeName.setText(name);
        // The logo is decoded at 60 by 60 and center-cropped, and it shows the same placeholder
        // while loading and when loading fails.
        ImageOptions options = new ImageOptions.Builder()
                .setSize(60, 60)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.zhanwei)
                .setFailureDrawableId(R.mipmap.zhanwei)
                .build();
        x.image().bind(logoIv, logo, options);
        // The background goes through DownloadImageTask instead of xUtils; if the download fails,
        // the task delivers null and the layout's background is cleared.
        new DownloadImageTask().execute(bg_img);
        this.dpContent = content;
        //是否被收藏
        if(is_collection){
            collect.setImageResource(R.mipmap.collect_pressed);
        }else{
            collect.setImageResource(R.mipmap.collect_normal);
        }
        // A new adapter is built on every bind, so each reload after a collect tap replaces the
        // coupon list and drops the highlighted position.
        final ShopDiscountAdapter adapter = new ShopDiscountAdapter(getApplicationContext(), coupon);
        yhqList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //优惠券点击事件
        yhqList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is marked and redrawn before the claim request is sent, whatever
                // the server then answers.
                adapter.setLastPosition(position);
                adapter.notifyDataSetChanged();
                DianPuDetail.CouponsBean bean = (DianPuDetail.CouponsBean) parent.getAdapter().getItem(position);
                String coupon_id = bean.getId();
                //领券
                post_getCoupon(coupon_id);
            }
        });
    }

    //领取优惠券
    private void post_getCoupon(String coupon_id) {
        // The endpoint is the base address in R.string.url plus the path, and xUtils converts the
        // response body into the JSONObject given to onSuccess.
        RequestParams params = new RequestParams(getString(R.string.url) + "mall/getCoupon");
        params.addBodyParameter("coupon_id", coupon_id);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String msg = null;
                try {
                    msg = result.getString("msg");
                    //领取成功
                    if ("操作成功".equals(msg)) {
                        Toast.makeText(DianpuActivity.this,"领取成功",Toast.LENGTH_SHORT).show();
                    } else {//领取失败
                        Toast.makeText(DianpuActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //预定义fragment与fragment的切换
    private void resView(int i) {
        // Both fragments are created on every call but only the one matching i is used. replace
        // removes whatever was in d_content, so each switch starts a fresh fragment.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        DPShopFragment dpShopFragment = new DPShopFragment();
        Bundle shopbundle = new Bundle();
        shopbundle.putString("merchant_id", merchant_id);
        dpShopFragment.setArguments(shopbundle);
        DPDetailFragment dpDetailFragment = new DPDetailFragment();
        Bundle detailbundle = new Bundle();
        detailbundle.putString("content", dpContent);
        dpDetailFragment.setArguments(detailbundle);
        // A value other than 1 or 2 commits an empty transaction and leaves the current fragment
        // in place.
        switch (i) {
            case 1:
                fragmentTransaction.replace(R.id.d_content, dpShopFragment);
                break;
            case 2:
                fragmentTransaction.replace(R.id.d_content, dpDetailFragment);
                break;
        }
        fragmentTransaction.commit();
    }

    @Event({R.id.d_back, R.id.search_title, R.id.d_fenglei, R.id.d_layout_sixing, R.id.d_layout_collect})
    private void onClickView(View view) {
        switch (view.getId()) {
            case R.id.d_back:
                finish();
                break;
            case R.id.search_title:
                // The search screen is opened without merchant_id.
                Intent intent = new Intent(this, DPShopSearch.class);
                startActivity(intent);
                break;
            case R.id.d_fenglei:
                Intent intent2 = new Intent(this, DianpuCategory.class);
                intent2.putExtra("merchant_id", merchant_id);
                startActivity(intent2);
                break;
            // The icon flips right away. Both branches send the same addCollection request; once
            // it finishes, initValue fetches the details again so is_collection follows the server.
            case R.id.d_layout_collect:
                //未被收藏
                if(is_collection==false){
                    //图标点亮
                    collect.setImageResource(R.mipmap.collect_pressed);
                    //提交收藏信息
                    post_collect();
                }else{
                    collect.setImageResource(R.mipmap.collect_normal);
                    post_collect();
                }
                break;
            case R.id.d_layout_sixing:
                // The QQ number from the "init" preferences is spliced into an mqqwpa chat link.
                // If no installed app handles that scheme, ActivityNotFoundException is caught and
                // logged, and the tap has no visible effect.
                String qq_num = getSharedPreferences("init", Context.MODE_PRIVATE).getString("contact_us_qq", "");
                String url11 = "mqqwpa://im/chat?chat_type=wpa&uin="+qq_num+"=&version=1";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url11)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //提交收藏信息
    private void post_collect() {
        // The body carries only type "1" and key_id set to merchant_id, with no add or remove
        // flag, so the server alone decides the new collection state.
        RequestParams params = new RequestParams(getResources().getString(R.string.url)+"user/addCollection");
        params.addBodyParameter("type","1");
        params.addBodyParameter("key_id",merchant_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is only logged; the icon is brought in line by the reload in
                // onFinished.
                LogUtils.d("收藏",result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancellation alike. So after every collect
                // tap the details are refetched, and the header, coupon list and background are
                // all rebound.
                initValue();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // all_shop shows the product fragment, and all_dianpu shows the detail fragment built with
        // the latest dpContent; other ids are ignored.
        switch (checkedId) {
            case R.id.all_shop:
                resView(1);
                break;
            case R.id.all_dianpu:
                resView(2);
                break;
        }
    }

    /**
     * Called from DownloadImageTask's background thread, since Android refuses network access on
     * the main thread. Any exception, including a null or malformed URL, leaves drawable null. The
     * stream is closed in finally whether or not decoding succeeded.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        InputStream in = null;
        try {
            in = new URL(imageUrl).openStream();
            drawable = Drawable.createFromStream(in, null);
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return drawable;
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
        @Override
        protected Drawable doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            return loadImageFromNetwork(params[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // Runs on the main thread after the download; a null result removes the background.
            bgLayout.setBackgroundDrawable(result);
        }
    }
}
