/*
 * Binds moderator comments to list rows: each row shows the author's nickname and avatar, the
 * comment text, a floor label with the creation time, and a nested list of branch replies.
 * getItemView reuses a recycled row through the ViewHolder stored in its tag, and it rebinds every
 * field on each call. Avatars load through Picasso using the context kept at construction. The
 * nested reply list gets a fresh BranchAdapter every time a row is bound, so its contents always
 * match the current item.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.ModeratorBean;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.CircleTransform;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

import org.xutils.image.ImageOptions;

public class ModeratorAdapter extends MBaseAdapter<ModeratorBean> {
    private Context context;

    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .build();

    /**
     * The context is also kept here because Picasso.with needs one for every avatar load in
     * getItemView.
     */
    public ModeratorAdapter(Context context, List<ModeratorBean> datas) {
        super(context, datas);
        this.context = context;
    }


    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_moderator, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ModeratorBean item = getItem(position);
        viewHolder.uName.setText(item.getNickname());
        String avatar = item.getAvatar();
        // An empty avatar string skips the load and shows the default head. Any other value is
        // loaded and cropped round by CircleTransform.
        if (!avatar.equals("")){
            Picasso.with(context).load(avatar).transform(new CircleTransform()).into(viewHolder.uHead);
        } else {
            // A recycled row may still have an avatar request in flight for its previous item.
            // Cancelling it stops that late image from overwriting the default head set on the
            // next line.
            Picasso.with(context).cancelRequest(viewHolder.uHead);
            viewHolder.uHead.setImageResource(R.mipmap.my_head_icon);
        }

        viewHolder.uContent.setText(item.getContent());
        // The floor number is position plus 2, so the first row (position 0) reads "第2楼" and then
        // the time, and the fifth row (position 4) reads "第6楼".
        viewHolder.uTime.setText("第" + (position + 2) + "楼" + item.getCreate_time());

        final List<ModeratorBean.BranchCommentBean> branch_comment = item.getBranch_comment();
        // A new BranchAdapter is set on each bind because the row may be recycled from another
        // item, and the replies of that item must not stay on screen.
        viewHolder.huifu.setAdapter(new BranchAdapter(context, branch_comment));

        viewHolder.huifu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModeratorBean.BranchCommentBean branchCommentBean = branch_comment.get(position);
                String user_moment_id = branchCommentBean.getUser_moment_id();
            }
        });
        return convertView;
    }

    /**
     * Caches the five child views of one row so a recycled row is rebound without calling
     * findViewById again.
     */
    class ViewHolder {
        private ImageView uHead;
        private TextView uName;
        private TextView uContent;
        private TextView uTime;
        private customListview huifu;

        public ViewHolder(View view) {
            uHead = (ImageView) view.findViewById(R.id.uimg);
            uName = (TextView) view.findViewById(R.id.user_name);
            uContent = (TextView) view.findViewById(R.id.user_content);
            uTime = (TextView) view.findViewById(R.id.create_time);
            huifu = (customListview) view.findViewById(R.id.huifu);
        }
    }
}
