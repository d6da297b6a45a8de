/*
 * Models one comment on a post together with its replies. Only the reply type implements
 * Parcelable, so the replies can travel in an Intent while the comment itself stays a plain holder
 * read through getters.
 */
package com.galbeno.sc.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A comment on a post (forum/branchComment) with the replies to it.
 */
public class ModeratorBean {
    private String id;
    private String user_moment_id;
    private String avatar;
    private String nickname;
    private String create_time;
    private String content;
    /**
     * Stays null if the answer carries no branch_comment key.
     */
    private List<BranchCommentBean> branch_comment;

    public String getId() {
        return id;
    }

    public String getUser_moment_id() {
        return user_moment_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public List<BranchCommentBean> getBranch_comment() {
        return branch_comment;
    }

    /**
     * A reply to a comment; the replies go to ModeratorUserActivity in the Intent, so it is Parcelable.
     */
    public static class BranchCommentBean implements Parcelable {
        private String user_moment_id;
        private String nickname;
        private String content;
        private String create_time;

        public String getUser_moment_id() {
            return user_moment_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        @Override
        public int describeContents() {
            // Returns 0 since a reply holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(user_moment_id);
            dest.writeString(nickname);
            dest.writeString(content);
            dest.writeString(create_time);
        }

        public static final Creator<BranchCommentBean> CREATOR = new Creator<BranchCommentBean>() {
            @Override
            public BranchCommentBean createFromParcel(Parcel in) {
                // Uses the implicit no-argument constructor and sets the private fields directly,
                // which nesting inside the same outer class allows.
                BranchCommentBean b = new BranchCommentBean();
                b.user_moment_id = in.readString();
                b.nickname = in.readString();
                b.content = in.readString();
                b.create_time = in.readString();
                return b;
            }

            @Override
            public BranchCommentBean[] newArray(int size) {
                // Lets the platform build typed arrays of replies, for example when a list of them
                // is unparcelled.
                return new BranchCommentBean[size];
            }
        };
    }
}
