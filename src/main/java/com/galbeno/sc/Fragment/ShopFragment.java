/*
 * Shows a two-pane shop category browser: a list of top-level categories beside a grid of the
 * selected category's sub-categories, fetched from "Mall/ShopClass". onCreateView inflates and
 * wires the views, and onActivityCreated starts loadData, whose callback fills shopClassifies and
 * builds both adapters. A list click updates selectIndex and swaps the grid adapter. A grid click
 * opens ShopingActivity with that sub-category's id. The search bar opens the goods search, and
 * two icons call MainActivity.toErweima or open MessageListAc.
 */
package com.galbeno.sc.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Activity.IndexSearchForGoodsActivity;
import com.galbeno.sc.Activity.MainActivity;
import com.galbeno.sc.Activity.MessageListAc;
import com.galbeno.sc.Activity.ShopingActivity;
import com.galbeno.sc.Adapter.MGridViewAdapter;
import com.galbeno.sc.Adapter.MListViewAdapter;
import com.galbeno.sc.Bean.ShopClassify;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView mListview;
    private GridView mGridview;
    private RelativeLayout search;
    private List<ShopClassify> shopClassifies=new ArrayList<>();
    private MListViewAdapter mListViewAdapter;
    private MGridViewAdapter gridViewAdapter;
    /**
     * Position of the highlighted category; starting at 0 shows the first category's
     * sub-categories on first load, and loadData falls back to 0 if this exceeds the fetched list.
     */
    private int selectIndex=0;
    private ImageView shop_sm;
    private ImageView shop_message;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        // initView must run before initListener, because the listeners attach to the views it
        // looks up; reversed, every setter would hit null fields.
        initView(view);
        initListener();
        return view;
    }

    private void initListener() {
        search.setOnClickListener(this);
        mListview.setOnItemClickListener(this);
        mGridview.setOnItemClickListener(this);
        // The cast ties this fragment to MainActivity as host; any other host activity throws
        // ClassCastException on tap.
        shop_sm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).toErweima();
            }
        });
        shop_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),MessageListAc.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists, so getActivity() is non-null for the request
        // and the adapters built in its callback.
        loadData();

    }

    private void loadData() {
       Map<String,String> map=new HashMap<>();
        xutilsHttp.xpostToData(getActivity(), "Mall/ShopClass", map, "分类", new CusCallback() {
            @Override
            public void result(String data) {
                LogUtils.d("分类data",data);
                Gson gson=new Gson();

                // The TypeToken keeps the generic List element type that a plain class literal
                // would lose; the null check below covers Gson returning null, as it does for
                // empty input.
                List<ShopClassify> appList=gson.fromJson(data,new TypeToken<List<ShopClassify>>(){
                }.getType());
                if (appList == null) {
                    return;
                }

                // Replaces any entries already held, so the adapter sees only the latest categories
                // fetched by this instance.
                shopClassifies.clear();
                shopClassifies.addAll(appList);
                mListViewAdapter=new MListViewAdapter(getActivity(),shopClassifies,selectIndex);
                mListview.setAdapter(mListViewAdapter);
                // The grid shows the sub-categories of the selected category
                if (!appList.isEmpty()) {
                    // Example: with selectIndex 5 and only 3 categories returned, the grid shows
                    // category 0's sub-categories.
                    gridViewAdapter = new MGridViewAdapter(getActivity(), appList.get(selectIndex < appList.size() ? selectIndex : 0).getSecond());
                    mGridview.setAdapter(gridViewAdapter);
                }
            }
        });
    }

    private void initView(View view) {
        search=(RelativeLayout)view.findViewById(R.id.re_search);
        mListview=(ListView)view.findViewById(R.id.list_item_1);
        mGridview=(GridView)view.findViewById(R.id.list_item_2);
        shop_sm=(ImageView)view.findViewById(R.id.shop_sm);
        shop_message=(ImageView)view.findViewById(R.id.shop_message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the list and the grid share this listener, so the view id decides which pane was
        // tapped.
        switch (parent.getId()){
            case R.id.list_item_1:
                selectIndex=position;
                // The adapter keeps its own copy of the selection, and notifyDataSetChanged
                // redraws the highlight.
                mListViewAdapter.setSelectIndex(position);
                mListViewAdapter.notifyDataSetChanged();
                mListview.smoothScrollToPositionFromTop(position,0);
                ShopClassify item=(ShopClassify)mListViewAdapter.getItem(position);
                List<ShopClassify.SecondBean> second=item.getSecond();
                // Replacing gridViewAdapter matters beyond display: grid clicks read items from
                // it, so grid positions always refer to the current category.
                gridViewAdapter=new MGridViewAdapter(getActivity(),second);
                mGridview.setAdapter(gridViewAdapter);
                break;
            case R.id.list_item_2:
                // The grid only has items after loadData or a list click has set gridViewAdapter.
                ShopClassify.SecondBean localAdsBean= (ShopClassify.SecondBean) gridViewAdapter.getItem(position);
                String id1=localAdsBean.getId();
                Intent intent=new Intent(getActivity(),ShopingActivity.class);
                LogUtils.d("id",id1);
                // ShopingActivity receives the sub-category id under the key "id".
                intent.putExtra("id",id1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search layout registers this listener, so every call here opens the goods
        // search.
        Intent intent=new Intent(getActivity(),IndexSearchForGoodsActivity.class);
        startActivity(intent);
    }
}
