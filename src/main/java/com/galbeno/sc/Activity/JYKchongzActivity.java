/*
 * Lets the user pick a card product from a swipeable image pager and a recharge amount, then shows
 * the original price, the discounted price and the saving. loadData posts to
 * fuelcard/fuelCardProducts and, in its callback, splits the parsed JYKzhekouBean list into
 * parallel lists indexed by pager position. It then fills the price views and only afterwards
 * attaches the adapter. Page changes set kaPosition and the reduce/add buttons change num, and
 * both paths recompute original = num × mothList entry, new = original × discount / 100, and
 * saving = original − new. The next button forwards the selected product id and the shown values
 * to BuyJYKActivity, and onStart/onStop open and close an App Indexing session.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.JYKzhekouBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.MessageEvent;
import com.galbeno.sc.R;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油卡充值
 */
public class JYKchongzActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Recharge amount. It starts at 500 and only moves in steps of 100, and the button checks keep
     * it between 200 and 30000, so every value is a multiple of 100.
     */
    private int num=500;

    private ImageView jyk_back,jyk_reduce,jyk_add;

    private TextView jyk_count;
    private Button jyk_next; //下一步按钮
    private ViewPager vp_jyk; //图片viewpager
    private JYKAdapter adapter;
    private TextView tv_old_p,tv_new_p,tv_save_p,tv_jyk; //原价，现价，优惠，问题按钮
    private LinearLayout ll_detail_jyk; //详情
    private TextView tv_units1,tv_units2,tv_moth_detailp,tv_moth_detailms,tv_detail_totalp,tv_detail;
    private ImageView dot_one_jyk,dot_two_jyk,dot_three_jyk,dot_four_jyk; //轮播点

    private ImageView view; //图片
    private ImageView iv;
    /**
     * appList is split into the lists below by loadData, all at the same index, so entry i of each
     * list describes the i-th product and pager page. They stay null until the network callback
     * runs.
     */
    private List<JYKzhekouBean> appList; //总数据
    private List<String> imageUrls; //Url集合

    private String imageUrl,imageUrl1,imageUrl2,imageUrl3,imageUrl4,imageUrl5;
    private String discount,discount1,discount2,discount3,discount4,discount5;
    private String id,until,time;
    private List<String> idList;
    private List<String> discountsList; //折扣集合
    private List<String> mothList; //个月集合
    private List<String> unitsList; //单位集合
    private List<String> timeList; //时效集合

    private List<Integer>kaPositionList; //卡类型位置集合

    private String[] mImageIds=new String[]{imageUrl,imageUrl1,imageUrl2,imageUrl3};
    /**
     * Index of the selected pager page into the parallel lists. It is 0 until onPageSelected
     * changes it.
     */
    private int kaPosition=0;
    /**
     * Last discounted price computed by loadData or onPageSelected.
     */
    private int newp;
    /**
     * App Indexing client, built here and connected or disconnected in onStart and onStop.
     */
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jykchongz);
        // Views must be looked up first, because loadData registers a listener on vp_jyk and its
        // callback writes to the text views.
        initView();//初始化视图
        initValue(); //初始化值
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initValue(){
        adapter=new JYKAdapter();
        loadData();//请求网络数据并加载

    }


    private void initView(){
        jyk_back=(ImageView)findViewById(R.id.jyk_back);
        jyk_reduce=(ImageView)findViewById(R.id.jyk_reduce);
        jyk_add=(ImageView)findViewById(R.id.jyk_add);
        jyk_count=(TextView)findViewById(R.id.jyk_count);
        jyk_next=(Button) findViewById(R.id.jyk_next);
        vp_jyk=(ViewPager)findViewById(R.id.vp_jyk);
        tv_old_p=(TextView)findViewById(R.id.tv_old_p);
        tv_new_p=(TextView)findViewById(R.id.tv_new_p);
        tv_save_p=(TextView)findViewById(R.id.tv_save_p);
        tv_jyk=(TextView)findViewById(R.id.tv_jyk);
        ll_detail_jyk=(LinearLayout)findViewById(R.id.ll_detail_jyk);
        tv_units1=(TextView)findViewById(R.id.tv_Units1);
        tv_units2=(TextView)findViewById(R.id.tv_Units2);
        tv_moth_detailp=(TextView)findViewById(R.id.tv_moth_detailp);
        tv_moth_detailms=(TextView)findViewById(R.id.tv_moth_detailms);
        tv_detail_totalp=(TextView)findViewById(R.id.tv_detail_totalp);
        dot_one_jyk=(ImageView)findViewById(R.id.dot_one_jyk);
        dot_two_jyk=(ImageView)findViewById(R.id.dot_two_jyk);
        dot_three_jyk=(ImageView)findViewById(R.id.dot_three_jyk);
        dot_four_jyk=(ImageView)findViewById(R.id.dot_four_jyk);

        jyk_back.setOnClickListener(this);
        jyk_reduce.setOnClickListener(this);
        jyk_add.setOnClickListener(this);
        jyk_count.setOnClickListener(this);
        jyk_next.setOnClickListener(this);
        ll_detail_jyk.setOnClickListener(this);
        tv_jyk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.jyk_back:
                finish();
                break;
            case R.id.tv_jyk:
                Intent intent1=new Intent(this,ProblemActivity.class);
                startActivity(intent1);
                break;
            case R.id.jyk_reduce:
                // unitsList is still null before the product list arrives, so the amount buttons
                // do nothing until then.
                if(unitsList==null) break;
                // Lowering is only allowed above 200, so the result never drops below 200. For
                // example, 300 becomes 200, and at 200 the toast is shown instead.
                if(num>200) {
                    num = num - 100;
                    jyk_count.setText(num+unitsList.get(kaPosition));
                    oldPrices();
                }else {
                    Toast.makeText(getApplicationContext(),"最低充值额度为200元",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.jyk_add:
                if(unitsList==null) break;
                // Raising is only allowed below 30000. For example, 29900 becomes 30000, and at
                // 30000 the toast is shown.
                if(num<30000){
                    num=num+100;
                    oldPrices();
                }else{
                    Toast.makeText(getApplicationContext(),"最高充值额度为30000元",Toast.LENGTH_SHORT).show();
                }

                // Refreshes the amount label in both branches, with the unit of the selected
                // product appended.
                jyk_count.setText(num+unitsList.get(kaPosition));
                break;
            case R.id.jyk_next:
                // idList is null until loadData's callback has run, so the next button is ignored
                // before data arrives.
                if(idList==null) break;
                // These values are read back from the views filled by oldPrices, loadData or
                // onPageSelected, so they reflect the last computed prices.
                String moth = tv_moth_detailms.getText().toString();
                String totle = tv_detail_totalp.getText().toString();
                String jykzhifuNewp = tv_new_p.getText().toString();
                String unit1 = tv_units1.getText().toString(); //单位一，分，个月
                String unit2 = tv_units2.getText().toString(); //单位二，天，有效期
                Intent intent =new Intent(JYKchongzActivity.this,BuyJYKActivity.class);
                intent.putExtra("product_id",idList.get(kaPosition));
                // The price extra is the raw amount num as a string, not the discounted total.
                intent.putExtra("price",num+"");
                intent.putExtra("moth",moth);
                intent.putExtra("totle",totle);
                intent.putExtra("jykzhifuNewp",jykzhifuNewp);
                intent.putExtra("unit1",unit1);
                intent.putExtra("unit2",unit2);
                // A sticky post keeps the new price available to a subscriber that registers
                // later, for example in the activity started next.
                EventBus.getDefault().postSticky(new MessageEvent(jykzhifuNewp));
                startActivity(intent);
                System.out.println("moth=============="+moth+"totle============="+totle);
                System.out.println("idList=============="+idList.get(kaPosition));
                break;
            default:
                break;
        }

    }

    //原价，新价，优惠计算
    private void oldPrices() {
        // Uses the entries at kaPosition, so the lists must already be filled; the button handlers
        // guarantee this by checking unitsList first.
        int moth=Integer.parseInt(mothList.get(kaPosition));
        int discount=Integer.parseInt(discountsList.get(kaPosition));
        int oldp=num*moth;
        // Integer arithmetic truncates. For example, num 500, moth entry 3 and discount 95 give
        // oldp 1500, newp 1500*95/100 = 1425 and save 75.
        int newp=oldp*discount/100;
        int save=oldp-newp;
        tv_old_p.setText(""+oldp);
        tv_new_p.setText(""+newp);
        tv_save_p.setText(""+save);
        tv_moth_detailp.setText(""+num);
        tv_moth_detailms.setText(""+moth);
        tv_detail_totalp.setText(""+oldp);
    }


    /**
     * Builds the VIEW action for this page; the same action is passed to start in onStart and to
     * end in onStop.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("JYKchongz Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the indexing session is started with it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The session is ended before the client is disconnected, mirroring the order in onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }


    private void loadData() {
        // No parameters are sent; the callback receives the response body as a JSON array string.
        xutilsHttp.xpostToData(this, "fuelcard/fuelCardProducts", null, "获取折扣卡信息", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                appList = gson.fromJson(data, new TypeToken<List<JYKzhekouBean>>() {}.getType());
                System.out.println("shuju===================="+data);
                imageUrls=new ArrayList<String>();
                discountsList=new ArrayList<String>();
                mothList=new ArrayList<String>();
                unitsList=new ArrayList<String>();
                timeList=new ArrayList<String>();
                idList=new ArrayList<String>();
                // Each bean's fields are spread across the parallel lists at index i, which keeps
                // them aligned with the pager positions.
                for (int i=0;i<appList.size();i++){
                    imageUrls.add(i,appList.get(i).getImage());
                    discountsList.add(i,appList.get(i).getDiscount());
                    mothList.add(i,appList.get(i).getMonth());
                    idList.add(i,appList.get(i).getId());
                    unitsList.add(i,appList.get(i).getUnit());
                    timeList.add(i,appList.get(i).getTime());
                }
                System.out.println("idList=============="+idList.toString());
                // Computes the initial prices with the same formula as oldPrices, and also stores
                // newp. The response must have an entry at kaPosition for these get calls to
                // succeed.
                int oldMoth=Integer.parseInt(mothList.get(kaPosition));
                int discount=Integer.parseInt(discountsList.get(kaPosition));
                int  oldp=num*oldMoth; //原价
                newp=oldp*discount/100; //实际新价
                int save=oldp-newp;
                jyk_count.setText(num+unitsList.get(kaPosition));
                tv_old_p.setText(""+oldp);
                tv_new_p.setText(""+newp);
                tv_save_p.setText(""+save);
                tv_moth_detailp.setText(""+num);
                tv_moth_detailms.setText(""+oldMoth);
                tv_detail_totalp.setText(""+oldp);
                // The unit labels are later read back by the next button and passed on as unit1
                // and unit2.
                tv_units1.setText(unitsList.get(kaPosition));
                tv_units2.setText(timeList.get(kaPosition));

                vp_jyk.setPageMargin(60); //ViewPager间隔
                vp_jyk.setOffscreenPageLimit(3); //设置离中心的左右页数
                // The adapter is attached only here because its getCount reads imageUrls, which is
                // null before this callback.
                vp_jyk.setAdapter(adapter);
            }
        });

        // Registered right after the request is sent, but pages are only selected once the adapter
        // exists, by which time the lists are filled.
        vp_jyk.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) { //position是当前适配器变化的位置
                // Storing the position makes the amount buttons and the next button use the
                // product of the visible page.
                kaPosition=position;
                //动态改变页面
                int oldMoth=Integer.parseInt(mothList.get(kaPosition));
                int discount=Integer.parseInt(discountsList.get(kaPosition));
                // Same formula as oldPrices: original = num × mothList entry, new = original ×
                // discount / 100, saving = difference.
                int  oldp=num*oldMoth; //原价
                 newp=oldp*discount/100; //实际新价
                int save=oldp-newp;
                tv_old_p.setText(""+oldp);
                tv_new_p.setText(""+newp);
                tv_save_p.setText(""+save);
                tv_moth_detailp.setText(""+num);
                tv_moth_detailms.setText(""+oldMoth);
                tv_detail_totalp.setText(""+oldp);
                jyk_count.setText(num+unitsList.get(kaPosition));
                tv_units1.setText(unitsList.get(kaPosition));
                tv_units2.setText(timeList.get(kaPosition));
                System.out.println("当前位置:========"+position+"+++++++++++++++当前的价格"+discount+"++++++++++newp"+newp+"=============save"+save+"discount============="+discount);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Supplies one ImageView per product image for vp_jyk.
     */
    private class JYKAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per image URL, which is one page per product returned by loadData.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough here.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            view=new ImageView(JYKchongzActivity.this);
            // Picasso loads the URL asynchronously and shows the zhanwei image both while loading
            // and on error.
            Picasso.with(getApplicationContext()).load(imageUrls.get(position)).error(R.mipmap.zhanwei).placeholder(R.mipmap.zhanwei).into(view);
            container.addView(view);

            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View)object);
        }

    }

}
