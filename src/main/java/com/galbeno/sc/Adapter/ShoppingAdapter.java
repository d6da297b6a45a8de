/*
 * Shows a shop's goods either as list rows or as grid cells from one adapter. setType picks the
 * form, and getItemViewType returns that same type for every position. getItemView reuses a
 * recycled view only when its holder class matches the current type and otherwise inflates the
 * other layout, so changing the type and refreshing rebuilds rows in the new form. Data is bound
 * only once a type is set, and original prices are drawn struck through.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.ShopingBean;
import com.galbeno.sc.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShoppingAdapter extends MBaseAdapter<ShopingBean.ListBean> {
    /**
     * Values accepted by setType, also returned by getItemViewType.
     */
    public static final int TYPE_LIST = 1;
    public static final int TYPE_GRID = 2;
    /**
     * Starts at 0, which is neither TYPE_LIST nor TYPE_GRID. In that state getItemViewType returns
     * -1 and getItemView binds no data.
     */
    private int type;
    private List<ShopingBean.ListBean> datas;
    private LayoutInflater layoutInflater;

    /**
     * Shared by both layouts; the zhanwei image shows while an image loads and when loading fails.
     */
    ImageOptions Options = new ImageOptions.Builder()
            //加载中的占位图
            .setLoadingDrawableId(R.mipmap.zhanwei)
            //加载失败的占位图
            .setFailureDrawableId(R.mipmap.zhanwei)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)//图片缩放方式
            .build();

    public ShoppingAdapter(Context context, List<ShopingBean.ListBean> datas) {
        super(context, datas);
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * With one view type, recycled list and grid views come from the same pool, so getItemView
     * checks the holder class before reusing a view.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Depends only on the adapter-wide type, not on position: after setType(TYPE_GRID) every
     * position returns 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (getType() == TYPE_LIST) {
            return TYPE_LIST;
        } else if (getType() == TYPE_GRID) {
            return TYPE_GRID;
        }
        return -1;

    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder listViewHolder = null;
        GridViewHolder gridViewHolder = null;
        // When the type is neither value, no case matches and no view is inflated.
        if (null == convertView) {
            switch (getItemViewType(position)) {
                case TYPE_LIST:
                    convertView = layoutInflater.inflate(R.layout.listlayout_item, null);
                    listViewHolder = new ListViewHolder(convertView);
                    convertView.setTag(listViewHolder);
                    break;
                case TYPE_GRID:
                    convertView = layoutInflater.inflate(R.layout.gridlayout_item, null);
                    gridViewHolder = new GridViewHolder(convertView);
                    convertView.setTag(gridViewHolder);
                    break;
            }
        } else {
            // Example: after setType(TYPE_LIST), a recycled view tagged GridViewHolder is dropped
            // and a new listlayout_item view is inflated; the branch below handles the reverse.
            if (convertView.getTag() instanceof GridViewHolder) {
                switch (getItemViewType(position)) {
                    case TYPE_LIST:
                        convertView = layoutInflater.inflate(R.layout.listlayout_item, null);
                        listViewHolder = new ListViewHolder(convertView);
                        convertView.setTag(listViewHolder);
                        break;
                    case TYPE_GRID:
                        gridViewHolder = (GridViewHolder) convertView.getTag();
                        break;
                }
            } else if (convertView.getTag() instanceof ListViewHolder) {
                switch (getItemViewType(position)) {
                    case TYPE_LIST:
                        listViewHolder = (ListViewHolder) convertView.getTag();
                        break;
                    case TYPE_GRID:
                        convertView = layoutInflater.inflate(R.layout.gridlayout_item, null);
                        gridViewHolder = new GridViewHolder(convertView);
                        convertView.setTag(gridViewHolder);
                        break;
                }
            }
        }

        // The switch below uses the holder that the code above set for the same type, so the two
        // switches must stay in step.
        if (getType() != 0) {
            ShopingBean.ListBean listBean = getItem(position);
            switch (getType()) {
                case TYPE_LIST:
                    x.image().bind(listViewHolder.lshopIv, listBean.getImg_url(),Options);
                    listViewHolder.lshopTv.setText(listBean.getName());
                    listViewHolder.lshopkucun.setText(listBean.getGoods_number());
                    listViewHolder.lshopSold.setText(listBean.getSold_count());
                    listViewHolder.lshopgood.setText(listBean.getGood_count());
                    listViewHolder.lshopYuanjia.setText(listBean.getOriginal_price());
                    // setFlags replaces all of the paint's flags, so anti-aliasing is passed along
                    // with strike-through. The same flags go to lshopYuanjia and lyuanjiatv on
                    // every bind.
                    listViewHolder.lshopYuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    listViewHolder.lyuanjiatv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    listViewHolder.lshopXianjia.setText(listBean.getPrice());

                    break;
                case TYPE_GRID:
                    x.image().bind(gridViewHolder.gshopIv, listBean.getImg_url(),Options);
                    gridViewHolder.gshopxianjia.setText(listBean.getPrice());
                    gridViewHolder.gshopgood.setText(listBean.getGood_count());
                    gridViewHolder.gshopYuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    gridViewHolder.gshopYuanjia.setText(listBean.getOriginal_price());
                    gridViewHolder.gshopSold.setText(listBean.getSold_count());
                    gridViewHolder.gshopTv.setText(listBean.getName());
                    gridViewHolder.gshopkucun.setText(listBean.getGoods_number());
                    // yuanjiastart gets the same strike-through flags as gshopYuanjia.
                    gridViewHolder.yuanjiastart.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    break;
            }
        }
        return convertView;
    }

    class ListViewHolder {
        private ImageView lshopIv;
        private TextView lshopTv, lshopXianjia, lshopkucun, lshopgood, lshopSold, lshopYuanjia;
        private final TextView lyuanjiatv;

        public ListViewHolder(View convertViewl) {
            lshopIv = (ImageView) convertViewl.findViewById(R.id.lshop_iv);
            lshopTv = (TextView) convertViewl.findViewById(R.id.lshop_tv);
            lshopkucun = (TextView) convertViewl.findViewById(R.id.listshop_kucun);
            lshopSold = (TextView) convertViewl.findViewById(R.id.lshop_sold_tv);
            lyuanjiatv = (TextView) convertViewl.findViewById(R.id.lshop_yuanjia_start);
            lshopYuanjia = (TextView) convertViewl.findViewById(R.id.lshop_yuanjia);
            lshopgood = (TextView) convertViewl.findViewById(R.id.lshop_good_tv);
            lshopXianjia = (TextView) convertViewl.findViewById(R.id.lshop_xianjia);
        }

    }

    class GridViewHolder {
        private ImageView gshopIv;
        private TextView gshopTv, gshopxianjia, gshopkucun, gshopgood, gshopSold, gshopYuanjia;
        private final TextView yuanjiastart;

        public GridViewHolder(View convertView) {
            gshopIv = (ImageView) convertView.findViewById(R.id.gshop_iv);
            gshopTv = (TextView) convertView.findViewById(R.id.gshop_tv);
            gshopSold = (TextView) convertView.findViewById(R.id.gshop_sold);
            yuanjiastart = (TextView) convertView.findViewById(R.id.gshop_yuanjia_start);
            gshopYuanjia = (TextView) convertView.findViewById(R.id.gshop_yuanjia);
            gshopgood = (TextView) convertView.findViewById(R.id.gshop_good);
            gshopxianjia = (TextView) convertView.findViewById(R.id.gshop_xianjia);
            gshopkucun = (TextView) convertView.findViewById(R.id.gshop_kucun);
        }

    }
}
