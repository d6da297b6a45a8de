package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.PinpaiBean;
import com.galbeno.sc.R;

import java.util.List;

import org.xutils.x;

/**
 * Brands, a logo over a name each; limited (the home page's strip) shows at most two rows of four.
 */
public class PinpaiAp extends MBaseAdapter<PinpaiBean> {
    private final boolean limited;

    public PinpaiAp(Context context, List<PinpaiBean> datas, boolean limited) {
        super(context, datas);
        this.limited = limited;
    }

    @Override
    public int getCount() {
        return limited ? Math.min(8, super.getCount()) : super.getCount();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return cell(getLayoutInflater(), convertView, getItem(position).getLogo(), getItem(position).getBrand_name());
    }

    /** A grid cell of pinpai_item showing the picture and the name. */
    static View cell(LayoutInflater inflater, View convertView, String imgUrl, String name) {
        View cell = convertView != null ? convertView : inflater.inflate(R.layout.pinpai_item, null);
        x.image().bind((ImageView) cell.findViewById(R.id.img), imgUrl);
        ((TextView) cell.findViewById(R.id.name)).setText(name);
        return cell;
    }
}
