/*
 * The feed endpoints of the stand-in server: posts with likes, gifts and public comments (top
 * comments and their replies), kept in memory and answered in the shapes the feed screens read
 * (Dynamic, DynamicListResponse, DynamicCommentListResponse, BasePublicComment). Posts enter through
 * the app's publish page (PUBLISH_DYNAMIC, its files uploaded first) and addPost (runner and tests).
 */
package server;

import com.brivovan.live.love.core.api.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps one feed per server and answers the app's feed requests from in-memory maps of posts,
 * comments, per-user interactions and blocks. register builds the instance, files it in BY_SERVER
 * for of(), and binds each URL to a handler. Each handler takes the request's parameter map, finds
 * the caller through server.user, reads or changes the maps, and answers with maps built by
 * dynamic (a post) or row (a comment). A comment's topId is 0 for a top comment and otherwise the
 * id of its top comment, so replies are never nested deeper than one level. The public entry
 * points (addPost, addVideoPost, addComment, view, count) and the console lock on the server
 * object; addComment(int,…) runs the same handler as the comment URL.
 */
public class FeedRoutes {
    /**
     * Weak keys let a server that is no longer referenced be collected together with its feed;
     * register and of lock on this map itself.
     */
    private static final Map<StubServer, FeedRoutes> BY_SERVER = new WeakHashMap<>();
    /**
     * The page length for the post lists, the video feed, interactions and recommendations, and
     * the default pagesize for comment pages.
     */
    private static final int PAGE_SIZE = 10;
    private static final List<String> REPORT_REASONS =
            java.util.Arrays.asList("Spam", "Abuse", "Nudity", "Fraud", "Other");

    private final StubServer server;
    /**
     * Insertion-ordered maps keyed by ascending ids, so iterating runs oldest first; the lists get
     * newest first by inserting each match at index 0.
     */
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /**
     * Per recipient uid, interactions in the order they happened. newInteractions stores indices
     * into these lists, so entries are only ever appended.
     */
    private final Map<Integer, List<Interaction>> interactions = new LinkedHashMap<>();
    /** Per user, the interactions [from, to) that the last fetch of new ones answered. */
    private final Map<Integer, int[]> newInteractions = new LinkedHashMap<>();
    /**
     * Per blocker uid, the uids that user blocked. isBlocked(uid, other) checks only uid's own
     * set, so a block is one-way.
     */
    private final Map<Integer, Set<Integer>> blocked = new LinkedHashMap<>();
    private final List<String> reports = new ArrayList<>();
    /**
     * Ids start at 1, so the fallback 0 that parseInt gives for a missing or non-numeric id never
     * matches a post or comment.
     */
    private int nextPostId = 1;
    private int nextCommentId = 1;

    static class Post {
        int id;
        int uid;
        String content;
        long time;
        int gifts;
        String video;
        List<String> imgs = new ArrayList<>();
        final Set<Integer> likers = new LinkedHashSet<>();
    }

    /** A like or a comment on someone's post or comment, for that someone's interaction list. */
    static class Interaction {
        int type;
        int from;
        int postId;
        String content;
        long time;
    }

    static class Comment {
        int id;
        int postId;
        /**
         * 0 for a top comment; for a reply, the id of the top comment, even when the reply answers
         * another reply.
         */
        int topId;
        int uid;
        /**
         * The nickname of the writer of the replied comment; null for a top comment.
         */
        String toNickname;
        String msg;
        long time;
        final Set<Integer> likers = new LinkedHashSet<>();
    }

    private FeedRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        FeedRoutes feed = new FeedRoutes(server);
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, feed);
        }
        server.on(ApiUrls.DYNAMIC_LIST, feed::list);
        server.on(ApiUrls.USER_DYNAMIC_LIST_URL, feed::userList);
        // The detail view uses the caller as viewer, so zanflg and noticeflg describe the caller.
        server.on(ApiUrls.DYNAMIC_DETAIL, p -> feed.dynamic(feed.post(p), server.user(p).uid));
        server.on(ApiUrls.LIKE_DYNAMIC, p -> feed.like(p, true));
        server.on(ApiUrls.UNLIKE_DYNAMIC, p -> feed.like(p, false));
        server.on(ApiUrls.DELETE_DYNAMIC, feed::delete);
        server.on(ApiUrls.PUBLISH_DYNAMIC, feed::publish);
        server.on("/feed/dynamic/getPublicCommentList", feed::comments);
        server.on("/feed/dynamic/getChildComment", feed::replies);
        server.on("/feed/dynamic/addPublicComment", feed::addComment);
        server.on("/feed/dynamic/zanComment", p -> feed.likeComment(p, true));
        server.on("/feed/dynamic/unzanComment", p -> feed.likeComment(p, false));
        server.on("/feed/dynamic/delPublicComment", feed::deleteComment);
        server.on("/feed/dynamic/getDynamicVideo", feed::videos);
        server.on(ApiUrls.SEND_DYNAMIC_GIFT, feed::gift);
        server.on(ApiUrls.BLOCK_USER, feed::block);
        server.on(ApiUrls.REPORT_REASON_LIST, p -> REPORT_REASONS);
        server.on(ApiUrls.DYNAMIC_REPORT, feed::report);
        server.on(ApiUrls.BANNER, p -> StubServer.map("home", MoneyRoutes.feedBanners()));
        server.on("/feed/social/getInteractiveMsg", feed::interactions);
        server.on(ApiUrls.DYNAMIC_RECOMMEND, feed::recommend);
        // No translation service can be had here: the text comes back as given.
        server.on(ApiUrls.TRANSLATE, p -> StubServer.map("output", StubServer.need(p, "input")));
    }

    /** The feed state of a server started with StubServer.start. */
    public static FeedRoutes of(StubServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    /** Stores a post by the user uid (as a publish screen would) and returns its id. */
    public int addPost(int uid, String content) {
        // The same server lock taken by console, addComment and view. It is reentrant, so
        // addVideoPost can call this while holding it.
        synchronized (server) {
            Post post = new Post();
            post.id = nextPostId++;
            post.uid = uid;
            post.content = content;
            post.time = System.currentTimeMillis();
            posts.put(post.id, post);
            return post.id;
        }
    }

    /** Stores a video post (the video feed shows only these) and returns its id. */
    public int addVideoPost(int uid, String content, String video) {
        synchronized (server) {
            int id = addPost(uid, content);
            // Set after addPost returns and still under the lock, so a caller that takes the same
            // lock never sees this post without its video.
            posts.get(id).video = video;
            return id;
        }
    }

    /**
     * The stand-alone server's console, a line each: "post WHO TEXT", "video WHO URL TEXT",
     * "comment WHO POST TEXT", "reply WHO COMMENT TEXT" (WHO: a uid, or the nickname of a user who
     * logged in), stored as addPost, addVideoPost and addComment do, so runners see another user's
     * posts and comments.
     */
    void console(java.io.InputStream in) throws java.io.IOException {
        java.io.BufferedReader lines = new java.io.BufferedReader(new java.io.InputStreamReader(in, "UTF-8"));
        for (String line; (line = lines.readLine()) != null; ) {
            // Splits into at most three parts: command, WHO, rest. For example, "comment 7 3 Nice
            // pic" gives ["comment", "7", "3 Nice pic"] and two = ["3", "Nice pic"].
            String[] parts = line.trim().split("\\s+", 3);
            String[] two = parts.length == 3 ? parts[2].split("\\s+", 2) : new String[0];
            StubServer.User who = null;
            synchronized (server) {
                for (StubServer.User u : server.usersByUid.values()) {
                    // When one user's uid and another user's nickname both equal WHO, the user met
                    // last in the map wins.
                    if (parts.length == 3 && (parts[1].equals(String.valueOf(u.uid)) || parts[1].equals(u.nickname))) {
                        who = u;
                    }
                }
            }
            try {
                // && binds tighter than ||, so the two-word check applies only to video, comment
                // and reply; a post needs just the three parts.
                if (who == null || !parts[0].matches("post|video|comment|reply") || !parts[0].equals("post") && two.length < 2) {
                    throw new IllegalArgumentException("usage: post WHO TEXT | video WHO URL TEXT"
                            + " | comment WHO POST TEXT | reply WHO COMMENT TEXT (WHO: a user's uid or nickname)");
                } else if (parts[0].equals("post") || parts[0].equals("video")) {
                    // For video, two[0] is the URL and two[1] the text. For example, "video 7
                    // v.mp4 Hi" stores video v.mp4 with content "Hi".
                    int id = parts[0].equals("post") ? addPost(who.uid, parts[2]) : addVideoPost(who.uid, two[1], two[0]);
                    System.out.println("post " + id + " by " + who.uid + " (" + who.nickname + ")");
                } else {
                    int to = parts[0].equals("reply") ? parseInt(two[0], 0) : 0;
                    int post;
                    synchronized (server) {
                        // A reply takes its post from the replied comment. An unknown comment id,
                        // or a non-numeric post id, gives post 0, which the handler rejects as "no
                        // such post"; the console prints that message.
                        post = to == 0 ? parseInt(two[0], 0) : comments.containsKey(to) ? comments.get(to).postId : 0;
                    }
                    System.out.println("comment " + addComment(who.uid, post, to, two[1]) + " on post " + post + " by " + who.uid);
                }
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * Stores a comment by the user uid (who has logged in) on the post, or with toCommentId a reply
     * to that comment, through the app's own comment endpoint; returns its id.
     */
    public int addComment(int uid, int postId, int toCommentId, String msg) {
        synchronized (server) {
            Map<String, String> p = new LinkedHashMap<>();
            // uid must be a known user: its token is sent as a request from that user would send
            // it.
            p.put("token", server.usersByUid.get(uid).token);
            p.put("dynamic_id", String.valueOf(postId));
            p.put("to_comment_id", String.valueOf(toCommentId));
            p.put("msg", msg);
            try {
                addComment(p);
            } catch (StubServer.Fault f) {
                // Turned into an unchecked IllegalArgumentException, which the console catches and
                // prints.
                throw new IllegalArgumentException(f.getMessage());
            }
            // The handler has just taken nextCommentId++, so its id is one below the counter.
            // Holding the lock across both steps keeps callers that take this lock from adding a
            // comment in between.
            return nextCommentId - 1;
        }
    }

    /** A post as the viewer's lists show it (likes, flowers, comments, follow), or null when gone. */
    public Map<String, Object> view(int postId, int viewer) {
        synchronized (server) {
            Post post = posts.get(postId);
            return post == null ? null : dynamic(post, viewer);
        }
    }

    // --- posts ------------------------------------------------------------------------------

    /** A post from the publish page: its text with the uploaded pictures ("imgs", comma-separated) or video. */
    private Object publish(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String video = p.get("video");
        // An absent or empty "video" makes a plain post. Missing content is stored as "".
        Post post = posts.get(video == null || video.isEmpty() ? addPost(me.uid, p.getOrDefault("content", ""))
                : addVideoPost(me.uid, p.getOrDefault("content", ""), video));
        // Splitting "" gives [""], hence the empty check. For example, "a.jpg,,b.jpg" adds two
        // pictures.
        for (String url : p.getOrDefault("imgs", "").split(",")) {
            if (!url.isEmpty()) {
                post.imgs.add(url);
            }
        }
        return dynamic(post, me.uid);
    }

    /** How many posts the user has. */
    int count(int uid) {
        synchronized (server) {
            return (int) posts.values().stream().filter(post -> post.uid == uid).count();
        }
    }

    /**
     * Newest first, PAGE_SIZE a page. type 0: posts by the caller and by whom the caller follows;
     * type 1: the others; no type: all.
     */
    private Object list(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        String type = p.get("type");
        List<Post> chosen = new ArrayList<>();
        for (Post post : posts.values()) {
            // A post counts as mine when the caller wrote it or follows its author. Blocked
            // authors are skipped under every type.
            boolean mine = post.uid == me.uid || me.follows.contains(post.uid);
            if (isBlocked(me.uid, post.uid)) {
                continue;
            }
            // "0".equals(type) == mine keeps the caller's and followed posts for type "0"; any
            // other non-empty type, such as "1", keeps the rest.
            if (type == null || type.isEmpty() || "0".equals(type) == mine) {
                chosen.add(0, post);
            }
        }
        // A missing, non-numeric, zero or negative page becomes page 1.
        int page = Math.max(1, parseInt(p.get("page"), 1));
        List<Object> list = new ArrayList<>();
        // For example, page 2 of 23 chosen posts shows indices 10 to 19.
        for (int i = (page - 1) * PAGE_SIZE; i < chosen.size() && i < page * PAGE_SIZE; i++) {
            list.add(dynamic(chosen.get(i), me.uid));
        }
        // For example, with 23 posts page 2 gives 20 >= 23, so islast 0, and page 3 gives 1. With
        // exactly 20 posts, page 2 already gives 1.
        return StubServer.map("islast", page * PAGE_SIZE >= chosen.size() ? 1 : 0, "list", list);
    }

    private Object like(Map<String, String> p, boolean like) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Post post = post(p);
        if (like) {
            // Set.add is false for a repeat like, so liking twice records only one type-1
            // interaction for the author.
            if (post.likers.add(me.uid)) {
                interact(post.uid, 1, me.uid, post.id, "Liked your post");
            }
        } else {
            // Unliking leaves any interaction already sent to the author.
            post.likers.remove(me.uid);
        }
        return dynamic(post, me.uid);
    }

    private Object delete(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Post post = post(p);
        // Only the author may delete a post.
        if (post.uid != me.uid) {
            throw new StubServer.Fault(0, "not your post");
        }
        posts.remove(post.id);
        // The post's comments go with it, so every stored comment still has its post; interactions
        // naming the post are kept.
        comments.values().removeIf(c -> c.postId == post.id);
        return new StubServer.Done("deleted");
    }

    private Post post(Map<String, String> p) throws StubServer.Fault {
        Post post = posts.get(parseInt(StubServer.need(p, "dynamic_id"), 0));
        if (post == null) {
            throw new StubServer.Fault(0, "no such post");
        }
        return post;
    }

    private Map<String, Object> dynamic(Post post, int viewer) {
        // An author missing from usersByUid yields empty name and face and sex 0 instead of
        // failing.
        StubServer.User author = server.usersByUid.get(post.uid);
        List<Object> imgs = new ArrayList<>();
        for (String url : post.imgs) {
            imgs.add(StubServer.map("url", url));
        }
        // comment_num counts top comments and replies alike.
        int count = 0;
        for (Comment c : comments.values()) {
            if (c.postId == post.id) {
                count++;
            }
        }
        // noticeflg is 1 only when the viewer is a known user who follows the author.
        return StubServer.map("dynamic_id", String.valueOf(post.id), "uid", String.valueOf(post.uid),
                "uname", author == null ? "" : author.nickname, "appface", author == null ? "" : author.appface,
                "sex", author == null ? 0 : author.sex, "content", post.content, "time", time(post.time),
                "imgs", imgs, "video", post.video == null ? null : StubServer.map("url", post.video, "post", ""), "visible", 2, "zanflg", post.likers.contains(viewer) ? 1 : 0,
                "zannum", post.likers.size(), "giftnum", post.gifts, "comment_num", count,
                "noticeflg", author != null && server.usersByUid.containsKey(viewer)
                        && server.usersByUid.get(viewer).follows.contains(post.uid) ? 1 : 0);
    }

    // --- comments ---------------------------------------------------------------------------

    /** A post's top comments, newest first, with the count of all its comments and its author. */
    private Object comments(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Post post = post(p);
        List<Comment> top = new ArrayList<>();
        int all = 0;
        // all_count counts replies too, while the list holds only top comments, newest first.
        for (Comment c : comments.values()) {
            if (c.postId == post.id) {
                all++;
                if (c.topId == 0) {
                    top.add(0, c);
                }
            }
        }
        StubServer.User author = server.usersByUid.get(post.uid);
        return StubServer.map("all_count", String.valueOf(all), "list", page(top, p, post, me.uid),
                "author_info", StubServer.map("author_id", String.valueOf(post.uid),
                        "nickname", author == null ? "" : author.nickname,
                        "appface", author == null ? "" : author.appface));
    }

    /** The replies to a top comment, oldest first. */
    private Object replies(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Comment top = comment(p);
        List<Comment> children = new ArrayList<>();
        for (Comment c : comments.values()) {
            // Insertion order makes this oldest first. Because topId always names the top comment,
            // replies to replies are included.
            if (c.topId == top.id) {
                children.add(c);
            }
        }
        return StubServer.map("list", page(children, p, posts.get(top.postId), me.uid));
    }

    /** A comment on the post, or (to_comment_id) a reply filed under that comment's top one. */
    private Object addComment(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Post post = post(p);
        Comment comment = new Comment();
        comment.msg = StubServer.need(p, "msg");
        // A missing, non-numeric or unknown to_comment_id leaves to null, so the comment becomes a
        // top comment.
        Comment to = comments.get(parseInt(p.get("to_comment_id"), 0));
        if (to != null) {
            // Flattens nesting. For example, a reply to comment 9, whose topId is 4, gets topId 4
            // and the nickname of comment 9's writer.
            comment.topId = to.topId == 0 ? to.id : to.topId;
            StubServer.User toUser = server.usersByUid.get(to.uid);
            comment.toNickname = toUser == null ? "" : toUser.nickname;
        }
        // Ids are taken only after the post is found, so a request naming no post uses up no id.
        comment.id = nextCommentId++;
        comment.postId = post.id;
        comment.uid = me.uid;
        comment.time = System.currentTimeMillis();
        comments.put(comment.id, comment);
        // A top comment notifies the post's author with type 3. A reply notifies the replied
        // comment's writer: type 4 when that writer is the post's author, else 5. interact drops
        // notices to oneself.
        if (to == null) {
            interact(post.uid, 3, me.uid, post.id, comment.msg);
        } else {
            interact(to.uid, to.uid == post.uid ? 4 : 5, me.uid, post.id, comment.msg);
        }
        return row(comment, post, me.uid);
    }

    private Object likeComment(Map<String, String> p, boolean like) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Comment comment = comment(p);
        if (like) {
            // A set, so a repeat like changes nothing. Comment likes record no interaction.
            comment.likers.add(me.uid);
        } else {
            comment.likers.remove(me.uid);
        }
        return new StubServer.Done("ok");
    }

    /** The comment's writer or the post's author deletes it, with its replies. */
    private Object deleteComment(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Comment comment = comment(p);
        // The post is still present, since deleting a post removes its comments.
        if (comment.uid != me.uid && posts.get(comment.postId).uid != me.uid) {
            throw new StubServer.Fault(0, "not your comment");
        }
        // Deleting a top comment also removes its replies. Deleting a reply removes only it, as no
        // comment's topId names a reply.
        comments.values().removeIf(c -> c.id == comment.id || c.topId == comment.id);
        return new StubServer.Done("deleted");
    }

    private Comment comment(Map<String, String> p) throws StubServer.Fault {
        Comment comment = comments.get(parseInt(StubServer.need(p, "comment_id"), 0));
        if (comment == null) {
            throw new StubServer.Fault(0, "no such comment");
        }
        return comment;
    }

    private List<Object> page(List<Comment> all, Map<String, String> p, Post post, int viewer) {
        int page = Math.max(1, parseInt(p.get("page"), 1));
        // pagesize below 1 becomes 1. Missing or non-numeric pagesize falls back to PAGE_SIZE.
        int size = Math.max(1, parseInt(p.get("pagesize"), PAGE_SIZE));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            list.add(row(all.get(i), post, viewer));
        }
        return list;
    }

    /** A BasePublicComment: type 0 a top comment, 1 a reply. */
    private Map<String, Object> row(Comment c, Post post, int viewer) {
        StubServer.User writer = server.usersByUid.get(c.uid);
        int replies = 0;
        for (Comment other : comments.values()) {
            if (other.topId == c.id) {
                replies++;
            }
        }
        // comment_id is always the top comment's id; child_comment_id is the reply's own id, or 0
        // for a top comment.
        Map<String, Object> comment = StubServer.map("id", c.id, "comment_id", c.topId == 0 ? c.id : c.topId,
                "child_comment_id", c.topId == 0 ? 0 : c.id, "uid", String.valueOf(c.uid),
                "nickname", writer == null ? "" : writer.nickname, "uname", writer == null ? "" : writer.nickname,
                "appface", writer == null ? "" : writer.appface, "sex", String.valueOf(writer == null ? 0 : writer.sex),
                "content", c.msg, "type", "text", "ctime", time(c.time), "to_nickname", c.toNickname,
                "zanflg", c.likers.contains(viewer) ? 1 : 0, "zan_count", c.likers.size(),
                "is_author", c.uid == post.uid ? 1 : 0,
                "is_author_zan", c.likers.contains(post.uid) ? 1 : 0,
                "can_del", c.uid == viewer || post.uid == viewer ? 1 : 0, "comment_count", replies);
        return StubServer.map("type", c.topId == 0 ? 0 : 1, "comment", comment);
    }

    // --- video feed, gifts, blocks, reports, interactions -------------------------------------

    /** Video posts not by the caller nor by users the caller blocked, newest first, 10 a page. */
    private Object videos(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        List<Post> chosen = new ArrayList<>();
        for (Post post : posts.values()) {
            // Only video posts, never the caller's own and never those by users the caller
            // blocked.
            if (post.video != null && post.uid != me.uid && !isBlocked(me.uid, post.uid)) {
                chosen.add(0, post);
            }
        }
        int page = Math.max(1, parseInt(p.get("page"), 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < chosen.size() && i < page * PAGE_SIZE; i++) {
            Post post = chosen.get(i);
            StubServer.User author = server.usersByUid.get(post.uid);
            Map<String, Object> d = dynamic(post, me.uid);
            // Reuses dynamic's values under the names the video feed reads; follow_num carries the
            // like count.
            list.add(StubServer.map("dynamic_id", d.get("dynamic_id"), "uid", post.uid,
                    "nickname", d.get("uname"), "appface", d.get("appface"), "sex", d.get("sex"),
                    "intro", author == null ? "" : author.intro, "folowe", d.get("noticeflg"),
                    "zanflg", d.get("zanflg"), "follow_num", d.get("zannum"), "gift_num", post.gifts,
                    "comment_num", d.get("comment_num"), "video_des", post.content,
                    "homepage_video", post.video, "online", ImRelay.online("" + post.uid) ? 1 : 0, "realtime", server.realtime(post.uid), "video_price", "" + ImRoutes.VIDEO_PRICE));
        }
        return list;
    }

    /** Flowers on a post: one coin each from the sender; -5 when the coins do not suffice. */
    private Object gift(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Post post = post(p);
        String giftId = StubServer.need(p, "giftid");
        // A missing, non-numeric, zero or negative giftnum becomes 1.
        int num = Math.max(1, parseInt(p.get("giftnum"), 1));
        // Checked before deducting, so coins never go below zero here. For example, 3 coins and
        // giftnum 5 fail with -5 and nothing changes.
        if (me.coin < num) {
            throw new StubServer.Fault(-5, "not enough coins");
        }
        me.coin -= num;
        post.gifts += num;
        StubServer.User author = server.usersByUid.get(post.uid);
        // Coins are still taken when the author is unknown; only the beans are skipped.
        if (author != null) {
            author.bean += num;
        }
        return StubServer.map("GiftID", giftId, "_num", num, "_mycoin", me.coin, "svgaUrl", "");
    }

    private Object block(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        int other = parseInt(StubServer.need(p, "tuid"), 0);
        // Blocking also drops any follow of that user, but the other user's follows and blocks are
        // unchanged.
        blocked.computeIfAbsent(me.uid, k -> new LinkedHashSet<>()).add(other);
        me.follows.remove(other);
        return new StubServer.Done("blocked");
    }

    private boolean isBlocked(int uid, int other) {
        Set<Integer> set = blocked.get(uid);
        return set != null && set.contains(other);
    }

    private Object report(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        Post post = post(p);
        reports.add(me.uid + " reported post " + post.id + ": " + StubServer.need(p, "reason"));
        return new StubServer.Done("reported");
    }

    private void interact(int to, int type, int from, int postId, String content) {
        // Acting on one's own post or comment records and sends nothing.
        if (to == from) {
            return;
        }
        Interaction i = new Interaction();
        i.type = type;
        i.from = from;
        i.postId = postId;
        i.content = content;
        i.time = System.currentTimeMillis();
        // Appended only, so the window indices in newInteractions stay valid.
        interactions.computeIfAbsent(to, k -> new ArrayList<>()).add(i);
        // The notice from system account 10011, whose conversation opens the interactions page.
        ImRelay.send(StubServer.map("from", "10011", "to", "" + to, "msgType", "text", "content", content));
    }

    /**
     * The caller's interactions, newest first, as message rows (type 0, the one row type the app's
     * list shows and opens; a row's text is its content, for a like a line saying so): without type the ones not yet fetched (page 1 takes them as the
     * new ones), with type 1 the ones fetched before those.
     */
    private Object interactions(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        // The default list is not stored, so a user with no interactions adds no entry.
        List<Interaction> all = interactions.getOrDefault(me.uid, new ArrayList<>());
        // A first fetch starts from {0, 0}, so everything stored counts as new.
        int[] window = newInteractions.getOrDefault(me.uid, new int[2]);
        boolean history = "1".equals(p.get("type"));
        int page = Math.max(1, parseInt(p.get("page"), 1));
        // Only page 1 of the new list moves the window, from the last window's end to the current
        // size. For example, window [0, 3] with 7 stored interactions becomes [3, 7]. Later pages
        // of the new list reuse the window, so they page through the same set.
        if (!history && page == 1) {
            window = new int[] {window[1], all.size()};
            newInteractions.put(me.uid, window);
        }
        List<Interaction> chosen = new ArrayList<>();
        // Walks backwards for newest first. With window [3, 7], new takes indices 6 to 3 and
        // history takes 2 to 0.
        for (int i = history ? window[0] - 1 : window[1] - 1; i >= (history ? 0 : window[0]); i--) {
            chosen.add(all.get(i));
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < chosen.size() && i < page * PAGE_SIZE; i++) {
            Interaction in = chosen.get(i);
            StubServer.User from = server.usersByUid.get(in.from);
            list.add(StubServer.map("type", 0, "dynamic_msg", StubServer.map("dynamic_id",
                    String.valueOf(in.postId), "uid", String.valueOf(in.from),
                    "uname", from == null ? "" : from.nickname, "appface", from == null ? "" : from.appface,
                    "sex", String.valueOf(from == null ? 0 : from.sex), "time", time(in.time),
                    "content", in.content, "imgs", new ArrayList<>())));
        }
        return StubServer.map("islast", page * PAGE_SIZE >= chosen.size() ? 1 : 0, "list", list);
    }

    /** Users recommended to the caller (the others, none blocked), newest account first, 10 a page. */
    private Object recommend(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        List<StubServer.User> chosen = new ArrayList<>();
        for (StubServer.User u : server.usersByUid.values()) {
            // Deleted users and users the caller blocked are left out.
            if (u.uid != me.uid && !u.deleted && !isBlocked(me.uid, u.uid)) {
                chosen.add(u);
            }
        }
        // Descending uid. The comparator subtracts uids, which is exact for uids of the same sign.
        chosen.sort((a, b) -> b.uid - a.uid);
        int page = Math.max(1, parseInt(p.get("page"), 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < chosen.size() && i < page * PAGE_SIZE; i++) {
            StubServer.User u = chosen.get(i);
            list.add(StubServer.map("uid", u.uid, "nickname", u.nickname, "appface", u.appface));
        }
        return StubServer.map("islast", page * PAGE_SIZE >= chosen.size() ? 1 : 0, "list", list);
    }

    static String time(long millis) {
        // A new formatter on each call, since SimpleDateFormat instances are not thread-safe. It
        // uses the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    private static int parseInt(String value, int fallback) {
        try {
            // Integer.parseInt throws NumberFormatException for null too, so missing parameters
            // also get the fallback.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** One user's posts ("tuid", else the caller's), newest first. */
    private Object userList(Map<String, String> p) throws StubServer.Fault {
        StubServer.User me = server.user(p);
        // Without tuid the caller's own posts are listed. Blocks are not applied to this list.
        int tuid = parseInt(p.get("tuid"), me.uid);
        List<Post> chosen = new ArrayList<>();
        for (Post post : posts.values()) {
            if (post.uid == tuid) {
                chosen.add(0, post);
            }
        }
        int page = Math.max(1, parseInt(p.get("page"), 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < chosen.size() && i < page * PAGE_SIZE; i++) {
            list.add(dynamic(chosen.get(i), me.uid));
        }
        return StubServer.map("islast", page * PAGE_SIZE >= chosen.size() ? 1 : 0, "list", list);
    }
}
