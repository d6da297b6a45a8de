/*
 * Gson builds each post from the JSON, including its list of photos. The photos are Parcelable so
 * they can go into an Intent; the post itself is not.
 */
package com.galbeno.sc.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A community post (forum/momentList): its author, title, text and photos.
 */
public class InterationBean {
    private String id;
    private String avatar;
    private String nickname;
    private String title;
    private String content;
    private String create_time;
    /**
     * Null when the post's JSON has no imgs key.
     */
    private List<ImgsBean> imgs;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    /**
     * A photo of the post; it goes to ModeratorActivity in the Intent, so it is Parcelable.
     */
    public static class ImgsBean implements Parcelable {
        private String img_url;
        private String img_big_url;

        public String getImg_url() {
            return img_url;
        }

        public String getImg_big_url() {
            return img_big_url;
        }

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the two urls in a fixed order. createFromParcel must read them back in the same
         * order, or the small and large urls would swap.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img_url);
            dest.writeString(img_big_url);
        }

        public static final Creator<ImgsBean> CREATOR = new Creator<ImgsBean>() {
            @Override
            public ImgsBean createFromParcel(Parcel in) {
                // Builds the photo through the no-arg constructor and sets the private fields
                // directly. The creator may do this because it is declared inside the class.
                ImgsBean b = new ImgsBean();
                b.img_url = in.readString();
                b.img_big_url = in.readString();
                return b;
            }

            @Override
            public ImgsBean[] newArray(int size) {
                return new ImgsBean[size];
            }
        };
    }
}
