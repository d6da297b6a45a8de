// Part of the server stand-in (stubs/server): the forum/ paths.
package com.galbeno.server;

import static com.galbeno.server.Db.pick;
import static com.galbeno.server.Db.row;

import com.galbeno.server.StubServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ForumPaths {
    private ForumPaths() {
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // an article (ChoiceDetailActivity)
        s.route("forum/articleDetail", req -> {
            Map<String, Object> p = db.find("posts", "id", req.get("id"));
            if (p == null) {
                throw new StubServer.Fail("文章不存在");
            }
            return Collections.singletonList(pick(p, "id", "title", "img_url", "content"));
        });
        // forum: articles of a type (1 experts, 2 novices, 3 chosen) or the recommended ones, a page of them
        s.route("forum/forum_index", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> p : db.rows("posts")) {
                if ((!req.has("type") || req.get("type").equals(p.get("type")))
                        && (!req.has("is_recommend") || req.get("is_recommend").equals(p.get("is_recommend")))) {
                    Map<String, Object> out = pick(p, "id", "title", "img_url");
                    // Home: the news line hands on whether the signed-in user keeps the article (type 3)
                    out.put("is_collection", kept(db, req, p.get("id")));
                    all.add(out);
                }
            }
            return Collections.singletonList(row("list", page(req, all)));
        });
        // the community posts, the latest first, with their authors and photos
        s.route("forum/momentList", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> m : db.rows("moments")) {
                Map<String, Object> out = author(db, m);
                out.put("title", m.get("title"));
                List<Map<String, Object>> imgs = new ArrayList<>();
                for (Map<String, Object> pic : db.where("pictures", "key_id", m.get("id"))) {
                    if ("4".equals(pic.get("key_type"))) {
                        imgs.add(row("img_url", pic.get("url"), "img_big_url", pic.get("url")));
                    }
                }
                out.put("imgs", imgs);
                all.add(0, out);
            }
            return page(req, all);
        });
        // a post's comments, each with its replies
        s.route("forum/branchComment", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : db.where("moment_comments", "user_moment_id", moment(db, req).get("id"))) {
                if ("0".equals(c.get("branch_comment_id"))) {
                    Map<String, Object> comment = author(db, c);
                    comment.put("user_moment_id", c.get("user_moment_id"));
                    List<Map<String, Object>> replies = new ArrayList<>();
                    for (Map<String, Object> r : db.where("moment_comments", "branch_comment_id", c.get("id"))) {
                        Map<String, Object> reply = author(db, r);
                        reply.put("user_moment_id", r.get("user_moment_id"));
                        replies.add(reply);
                    }
                    comment.put("branch_comment", replies);
                    out.add(comment);
                }
            }
            return out;
        });
        // a comment on a post, or with branch_comment_id a reply to one of its comments
        s.route("forum/sendComment", req -> {
            String userId = req.userId();
            Map<String, Object> m = moment(db, req);
            String branch = req.get("branch_comment_id").isEmpty() ? "0" : req.get("branch_comment_id");
            Map<String, Object> to = db.find("moment_comments", "id", branch);
            if (!"0".equals(branch) && (to == null || !m.get("id").equals(to.get("user_moment_id")))) {
                throw new Fail("评论不存在");
            }
            db.insert("moment_comments", row("user_moment_id", m.get("id"), "user_id", userId, "branch_comment_id", branch,
                    "content", req.need("content", "请输入内容"), "create_time", now()));
            return null;
        });
        // a new post of the user's; its photos come after through plugin/upload key_type 4 with its id
        s.route("forum/sendMoment", req -> {
            String userId = req.userId();
            String id = db.insert("moments", row("user_id", userId, "title", req.need("title", "请输入标题"),
                    "content", req.need("content", "请输入内容"), "create_time", now()));
            return Collections.singletonList(row("user_moment_id", id));
        });
    }

    /** The page asked for of the rows, PAGE_SIZE a page. */
    static List<Map<String, Object>> page(StubServer.Req req, List<Map<String, Object>> all) {
        int page = req.get("page").matches("[1-9]\\d{0,5}") ? Integer.parseInt(req.get("page")) : 1;
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * UserPaths.PAGE_SIZE), Math.min(all.size(), page * UserPaths.PAGE_SIZE)));
    }

    /** The post user_moment_id names. */
    private static Map<String, Object> moment(Db db, StubServer.Req req) {
        Map<String, Object> m = db.find("moments", "id", req.get("user_moment_id"));
        if (m == null) {
            throw new Fail("动态不存在");
        }
        return m;
    }

    /** A post's or comment's id, text and time with its author's nickname and avatar. */
    private static Map<String, Object> author(Db db, Map<String, Object> r) {
        Map<String, Object> u = db.find("users", "id", r.get("user_id"));
        Map<String, Object> out = pick(r, "id", "content", "create_time");
        out.put("nickname", u.get("nickname"));
        out.put("avatar", u.get("avatar"));
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Whether the signed-in user keeps the article among the favourites (type 3); false for no user. */
    private static boolean kept(Db db, StubServer.Req req, Object postId) {
        try {
            for (Map<String, Object> c : db.where("collections", "user_id", req.userId())) {
                if ("3".equals(c.get("type")) && postId.equals(c.get("key_id"))) {
                    return true;
                }
            }
        } catch (StubServer.Fail noUser) {
            // not signed in
        }
        return false;
    }
}
