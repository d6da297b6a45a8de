/*
 * Lists jifenBean.ResBean entries in R.layout.item_jifen rows with the name, the score and an
 * image loaded by UrlImageViewHelper. Tapping a row's exchange button posts that item's id to
 * "s1/Scoregoods/addscoregoods" through xutilsHttp.xpostToData. When the callback's result runs,
 * it shows a dialog from R.layout.dialog_jifen whose two buttons both finish the hosting
 * StoreJfActivity. The concrete activity type serves as the Context for the request and the
 * dialog, and as the target of finish.
 */
package com.galbeno.sc.Adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Bean.jifenBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.JiFen.StoreJfActivity;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JfenAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Typed as StoreJfActivity rather than Context, so the dialog buttons can call finish on it.
     */
    private StoreJfActivity mContext;
    private List<jifenBean.ResBean> mList;

    public JfenAdapter(StoreJfActivity context, List<jifenBean.ResBean> list) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JfenAdapter.ViewHolder holder = null;
        // Each call inflates a new row and holder, so convertView is not reused and each bind
        // attaches fresh listeners.
        if (0 == 0) {
            holder = new JfenAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.item_jifen, null);
            holder.name = (TextView) convertView.findViewById(R.id.jifen_title);
            holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
            holder.duihuan = (TextView)convertView.findViewById(R.id.duihuan);
            holder.image = (ImageView)convertView.findViewById(R.id.img_jifen);
            convertView.setTag(holder);
        } else {
            holder = (JfenAdapter.ViewHolder) convertView.getTag();
        }
        LogUtils.d("-----", "----adapter---name:" +mList.get(position).getName());
        holder.name.setText(mList.get(position).getName());
        holder.jifen.setText(mList.get(position).getScore());
        holder.duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                // The id is read at tap time from the list as it stands then, using the position
                // captured at bind time.
                map.put("id", mList.get(position).getId());
                // The fourth argument is a label string passed to the helper along with the
                // request; result receives the response text, which this callback does not read.
                xutilsHttp.xpostToData(mContext, "s1/Scoregoods/addscoregoods", map,"提交兑换数据", new CusCallback() {

                    public void result(String data) {
                        AlertDialog.Builder dialogBuilder =new AlertDialog.Builder(mContext);
                        dialogBuilder.create();
                        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_jifen, null);
                        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both the close view and ll_carbtn end the activity, so once the
                                // dialog appears the user leaves this screen whichever one is
                                // pressed.
                                mContext.finish();
                            }
                        });
                        dialogView.findViewById(R.id.ll_carbtn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.finish();
                            }
                        });
                        dialogBuilder.setView(dialogView);
                        dialogBuilder.show();
                    }
                });

            }
        });

       final String url = mList.get(position).getImg_url();
        // The URL goes straight to UrlImageViewHelper, which loads it into this row's image.
        UrlImageViewHelper.setUrlDrawable(holder.image, url);

        return convertView;
    }

    public final class ViewHolder {
        public TextView name;
        public TextView jifen;
        public TextView duihuan;
        public ImageView image;
    }
}
