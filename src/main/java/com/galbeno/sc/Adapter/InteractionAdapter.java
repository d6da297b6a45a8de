/*
 * Renders InterationBean posts into R.layout.item_interation rows showing the avatar, nickname,
 * title, content and creation time, plus a GridView of image URLs backed by a new ImgAdapter. A
 * tap on a row's comment area reports that row's position through CommentInterface, which the
 * owner registers with setCommentInterface. Every call inflates a new row and holder.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeno.sc.Bean.InterationBean;
import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class InteractionAdapter extends MBaseAdapter<InterationBean> {
    private Context context;

    public InteractionAdapter(Context context, List<InterationBean> datas) {
        super(context, datas);

        this.context = context;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {


        View view = getLayoutInflater().inflate(R.layout.item_interation, null);
        ViewHolder viewHolder = new ViewHolder(view);
        final InterationBean item = getItem(position);
        // getAvatar must not return null, because equals is called on it; an empty string skips
        // the Picasso load and leaves the ImageView as inflated.
        if (!item.getAvatar().equals("")) {
            Picasso.with(context).load(item.getAvatar()).into(viewHolder.uimg);
        }
        System.out.println("item.getAvatar()==================" + item.getAvatar() );
        viewHolder.uname.setText(item.getNickname());
        viewHolder.utitle.setText(item.getTitle());
        viewHolder.ucontent.setText(item.getContent());

        viewHolder.utime.setText(item.getCreate_time());

        List<InterationBean.ImgsBean> imgs = item.getImgs();
        // getImgs must not return null, and an empty list leaves the grid without an adapter. Each
        // image contributes its big-URL string, so three images give ImgAdapter a three-entry
        // list.
        if (imgs.size() > 0) {
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < imgs.size(); i++) {
                imgList.add(imgs.get(i).getImg_big_url());
            }
            viewHolder.imgs.setAdapter(new ImgAdapter(context, imgList));
        }
        viewHolder.ucomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position captured here is the row that was bound. setCommentInterface
                // must have been called before any tap reaches this listener.
                commentInterface.toComment(position);
            }
        });
        return view;
    }

    /**
     * Implemented by the adapter's owner to act on the tapped row index.
     */
    public interface CommentInterface {
        void toComment(int position);
    }

    private CommentInterface commentInterface;

    public void setCommentInterface(CommentInterface commentInterface) {
        this.commentInterface = commentInterface;
    }

    class ViewHolder {
        ImageView uimg;
        TextView uname;
        TextView utitle;
        private final RelativeLayout ucomment;
        TextView ucontent;
        GridView imgs;
        TextView utime;

        public ViewHolder(View view) {
            uimg = (ImageView) view.findViewById(R.id.uimg);
            uname = (TextView) view.findViewById(R.id.uname);
            utitle = (TextView) view.findViewById(R.id.utitle);
            ucontent = (TextView) view.findViewById(R.id.ucontent);

            imgs = (GridView) view.findViewById(R.id.imgs);
            utime = (TextView) view.findViewById(R.id.utime);
            ucomment = (RelativeLayout) view.findViewById(R.id.ucomment);
        }
    }
}
