// Replacement of the app's backend: the community as the app fills it (posts, follows,
// likes, search over stored users) and the message centre built from those actions.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static backend.Server.Fail;
import static backend.Store.list;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * Posts are rows {author, content, images, status, topics, program, praised user ids}; a topic is
 * a row {title} for each "#title#" that a post named; a row {user, viewer} of "hidden" keeps the
 * user's measurements from that follower; follows are rows
 * {from, to, remark}; each follow and like leaves a message {to, from, msgType (2 like, 3 follow),
 * articleId, read} for the message centre. A user shows in the community under the name, picture
 * and sex of the user's main role.
 */
public class Community {

    private static final int PAGE = 20;
    private final Store store;

    Community(Store store) {
        this.store = store;
    }

    void register() {
        Server.on(this::post, "article/uploadLittleArticle");
        Server.on(r -> page(r, posts(r, p -> p.optLong("author") == r.lng("followUserId")), "currentPage"), "article/getUserDynamic");
        Server.on(r -> page(r, titled(posts(r, p -> p.optLong("author") == r.lng("followUserId"))), "currentPage"), "article/getUserArticles");
        Server.on(r -> page(r, titled(collected(r, false)), "currentPage"), "collection/articlesList");
        Server.on(r -> page(r, collected(r, true), "currentPage"), "collection/dynamicList");
        Server.on(r -> page(r, feed(r), "currentPage"), "follow/getUserArticleNative");
        Server.on(r -> obj("article", page(r, feed(r), "currentPage")), "follow/getUserFollowList");
        Server.on(r -> page(r, posts(r, p -> p.optLong("program") == r.lng("mainProgramId") && r.lng("mainProgramId") > 0), "currentPage"),
                "article/listArticleForMainProgram");
        Server.on(r -> list(topics(5)), "topic/listLatestAndHotestTopics");
        Server.on(r -> page(r, topics(Integer.MAX_VALUE), "currentPage"), "topic/listAllTopicPublisher");
        Server.on(r -> page(r, topicsOf(r.lng("followUserId")), "currentPage"), "topic/personalTopicList");
        Server.on(r -> praise(r, true), "praise/add");
        Server.on(r -> praise(r, false), "praise/delete");

        Server.on(r -> follow(r, true), "follow/add");
        Server.on(r -> follow(r, false), "follow/delete");
        Server.on(r -> people(r, store.where("follows", f -> f.optLong("from") == r.lng("followUserId")), "to"), "follow/concernList");
        Server.on(r -> people(r, store.where("follows", f -> f.optLong("to") == r.lng("followUserId")), "from"), "follow/followerList");
        Server.on(this::remark, "follow/updateUserRemarksName");
        Server.on(r -> profile(r, r.lng("followUserId")), "follow/getUserDetialNative");
        Server.on(r -> obj("userInfo", person(r.user, r.user)), "follow/getMyselfDetial");
        Server.on(r -> {
            put(Server.accounts.user(r), "synopsis", r.str("synopsis", ""));
            return null;
        }, "expert/modifySynopsis");
        Server.on(r -> obj("switchState", privacy(r).optInt("switchState")), "follow/getUserPrivacySwitchState");
        Server.on(r -> obj("switchState", put(privacy(r), "switchState", r.num("switchState")).optInt("switchState")),
                "follow/updateUserPrivacySwitchState");
        Server.on(this::search, "user/vagueSearchUsers");
        Server.on(this::searchPhone, "follow/search");
        Server.on(this::sameScale, "follow/getSameDeviceUser");
        Server.on(this::phoneBook, "follow/uploadPhoneBook");
        Server.on(r -> seers(r, true), "follow/getSeeMyMeasuredDataUsers");
        Server.on(r -> seers(r, false), "follow/notSeeMyMeasuredDataUsers");
        Server.on(r -> {
            JSONArray ids = r.array("array");
            for (int i = 0; i < ids.length(); i++) {
                hide(r.user, ids.optLong(i), false);
            }
            return null;
        }, "follow/addSeeMyMeasuredDataUser");
        Server.on(r -> hide(r.user, r.lng("followUserId"), true), "follow/deleteSeeMyMeasuredDataUser");
        Server.on(r -> hide(r.user, r.lng("followUserId"), r.num("status") == 1), "follow/updateFollowPrivacyStatus");
        Server.on(this::privacyInfo, "follow/updatePrivacyInfo");

        Server.on(this::messages, "message/downloadMessageNew");
        Server.on(this::unread, "message/downloadUnreadNumNew");
        Server.on(r -> obj("lastCommentMsgId", lastId(r, 1), "lastPraiseMsgId", lastId(r, 2), "lastFollowMsgId", lastId(r, 3),
                "lastNoticeId", 0, "lastMyFunctionsTime", 0, "existNotice", false), "message/tabRedPoint");
        Server.on(r -> {
            for (JSONObject m : store.where("messages", m -> m.optLong("to") == r.user)) {
                put(m, "isRead", 1);
            }
            return null;
        }, "message/updateMessageReadStatus");
        Server.on(r -> obj("isContinue", 0, "lastMessageId", 0, "messages", new JSONArray()), "message/downloadMessage");
        Server.on(r -> obj("isContinue", 0, "lastNoticeId", 0, "noticeTime", Server.now(), "notices", new JSONArray()), "message/downloadNotice");
    }

    // ---------------------------------------------------------------- users as the community shows them

    /** The name, picture and sex of the user's main role. */
    private JSONObject face(long user) {
        JSONObject u = store.byId("users", user);
        JSONObject role = u == null ? null : store.byId("roles", u.optLong("role_id"));
        return obj("name", role == null ? "" : role.optString("role_name"), "headUrl", role == null ? "" : role.optString("head_protail_url"),
                "sex", role == null ? 0 : role.optInt("sex"), "synopsis", u == null ? "" : u.optString("synopsis"));
    }

    private boolean follows(long from, long to) {
        return store.first("follows", f -> f.optLong("from") == from && f.optLong("to") == to) != null;
    }

    /** 0 none, 1 the viewer follows the user, 2 both follow each other. */
    private int relationship(long viewer, long user) {
        return !follows(viewer, user) ? 0 : follows(user, viewer) ? 2 : 1;
    }

    private String remarkOf(long viewer, long user) {
        JSONObject f = store.first("follows", x -> x.optLong("from") == viewer && x.optLong("to") == user);
        return f == null ? "" : f.optString("remark");
    }

    private JSONObject person(long viewer, long user) {
        JSONObject p = face(user);
        put(p, "id", user);
        put(p, "userId", user);
        put(p, "desc", p.optString("synopsis"));
        put(p, "relationship", relationship(viewer, user));
        put(p, "remarksName", remarkOf(viewer, user));
        put(p, "userType", 0);
        put(p, "followerCount", store.where("follows", f -> f.optLong("to") == user).size());
        put(p, "concernCount", store.where("follows", f -> f.optLong("from") == user).size());
        put(p, "myDynamicsCount", store.where("posts", x -> x.optLong("author") == user && x.optInt("status") == 1).size());
        put(p, "draftCount", store.where("posts", x -> x.optLong("author") == user && x.optInt("status") == 0).size());
        return p;
    }

    private JSONObject profile(Req r, long user) throws Fail {
        if (store.byId("users", user) == null) {
            throw new Fail(8503, "该用户已注销");
        }
        JSONObject info = person(r.user, user);
        int praised = 0;
        for (JSONObject p : store.where("posts", x -> x.optLong("author") == user)) {
            praised += p.optJSONArray("praised").length();
        }
        put(info, "praiseColNum", praised);
        put(info, "myselfUserType", 0);
        return obj("userInfo", info, "shareInfo", new JSONObject(),
                "indexInfo", obj("step", 0, "measuredDataDisplay", false, "myselfMeasuredDataDisplay", false,
                        "smartTag", new JSONObject(), "bodyInfo", new JSONArray()));
    }

    // ---------------------------------------------------------------- posts

    private Object post(Req r) throws Fail {
        JSONObject body = r.body == null ? new JSONObject() : r.body;
        String content = body.optString("content", "").trim();
        JSONArray images = new JSONArray();
        JSONArray sent = body.optJSONArray("images");
        for (int i = 0; sent != null && i < sent.length(); i++) {
            JSONObject image = sent.optJSONObject(i);
            if (image != null && !image.optString("image").isEmpty()) {
                images.put(image.optString("image"));
            }
        }
        if (content.isEmpty() && images.length() == 0) {
            throw new Fail(8500, "内容不能为空");
        }
        JSONObject post = store.insert("posts", obj("author", r.user, "content", content, "images", images,
                "status", body.optInt("status", 1), "topics", body.optString("topics"), "program", body.optLong("id"),
                "time", System.currentTimeMillis(), "praised", new JSONArray()));
        for (String title : post.optString("topics").split(",")) {
            if (!title.trim().isEmpty() && store.first("topics", t -> t.optString("title").equals(title.trim())) == null) {
                store.insert("topics", obj("title", title.trim()));
            }
        }
        return obj("articleId", post.optLong("id"), "status", post.optInt("status"));
    }

    /** The topics of the published posts ("#title#" in a post), the most posted first, then the newest. */
    private List<JSONObject> topics(int max) {
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (JSONObject t : store.where("topics", t -> true)) {
            List<JSONObject> in = store.where("posts", p -> p.optInt("status") == 1 && names(p, t.optString("title")));
            long last = 0;
            for (JSONObject p : in) {
                last = Math.max(last, p.optLong("time"));
            }
            if (!in.isEmpty()) {
                rows.add(obj("topicId", t.optLong("id"), "title", t.optString("title"), "involveNum", in.size(), "type", 0,
                        "head", "", "categoryStr", "", "last", last));
            }
        }
        rows.sort(Comparator.comparingInt((JSONObject t) -> t.optInt("involveNum")).thenComparingLong(t -> t.optLong("last")).reversed());
        return rows.subList(0, Math.min(max, rows.size()));
    }

    /** The topics of the user's published posts, as the profile's topic rows read them, in the order of {@link #topics}. */
    private List<JSONObject> topicsOf(long user) {
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (JSONObject t : topics(Integer.MAX_VALUE)) {
            if (store.first("posts", p -> p.optLong("author") == user && p.optInt("status") == 1 && names(p, t.optString("title"))) != null) {
                rows.add(obj("topicId", t.optLong("topicId"), "topicTitle", t.optString("title"), "topicHead", t.optString("head"),
                        "participants", t.optInt("involveNum")));
            }
        }
        return rows;
    }

    /** Whether the post named the topic. */
    private static boolean names(JSONObject post, String title) {
        return java.util.Arrays.asList(post.optString("topics").split(",")).contains(title);
    }

    /** The published posts that pass the test, newest first, as the community lists read them. */
    private List<JSONObject> posts(Req r, java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> rows = store.where("posts", p -> p.optInt("status") == 1 && test.test(p));
        rows.sort(Comparator.comparingLong((JSONObject p) -> p.optLong("time")).reversed());
        List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject p : rows) {
            out.add(article(r.user, p));
        }
        return out;
    }

    /** Posts as the profile's article rows read them: the text is the title. */
    private static List<JSONObject> titled(List<JSONObject> posts) {
        for (JSONObject p : posts) {
            put(p, "title", p.optString("dynContent"));
        }
        return posts;
    }

    /**
     * The published posts that the profile's owner collected (rows {user, post} of "collections",
     * which the H5 post pages add): those of experts (userType 1) or of the others.
     */
    private List<JSONObject> collected(Req r, boolean experts) {
        long owner = r.lng("followUserId") > 0 ? r.lng("followUserId") : r.user;
        List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject p : posts(r, p -> store.first("collections", c -> c.optLong("user") == owner && c.optLong("post") == p.optLong("id")) != null)) {
            JSONObject author = store.byId("users", p.optLong("elneriaUid"));
            if ((author != null && author.optInt("userType") == 1) == experts) {
                out.add(put(p, "isCollection", true));
            }
        }
        return out;
    }

    /** The posts of the people the user follows, and the user's own. */
    private List<JSONObject> feed(Req r) {
        long me = r.lng("followUserId") > 0 ? r.lng("followUserId") : r.user;
        return posts(r, p -> p.optLong("author") == me || follows(me, p.optLong("author")));
    }

    private JSONObject article(long viewer, JSONObject p) {
        long author = p.optLong("author");
        JSONObject who = face(author);
        JSONArray images = p.optJSONArray("images");
        JSONArray praised = p.optJSONArray("praised");
        boolean mine = false;
        for (int i = 0; i < praised.length(); i++) {
            mine |= praised.optLong(i) == viewer;
        }
        return obj("id", p.optLong("id"), "itemId", p.optLong("id"), "articleType", 1, "type", 2, "listType", 0,
                "title", "", "dsc", "", "dynContent", p.optString("content"),
                // the entities (and the post editor) read the text and the pictures out of "content"
                "content", obj("content", p.optString("content"), "img", join(images)).toString(),
                "image", images.length() > 0 ? images.optString(0) : "", "imageList", images,
                "publishTime", p.optLong("time"), "dateString", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.optLong("time"))),
                "elneriaUid", author, "authorName", who.optString("name"), "headUrl", who.optString("headUrl"), "sex", who.optInt("sex"),
                "remarksName", remarkOf(viewer, author), "relationship", relationship(viewer, author),
                "praise", praised.length(), "isPraise", mine, "comment", 0, "clickNum", 0, "isCollection", false,
                "programs", new JSONArray());
    }

    private static String join(JSONArray values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length(); i++) {
            sb.append(i > 0 ? "," : "").append(values.optString(i));
        }
        return sb.toString();
    }

    /** One page of the rows: {recordList, currentPage, pageCount, recordCount}; pages count from 1. */
    private static JSONObject page(Req r, List<JSONObject> rows, String pageKey) {
        int size = r.num("pageSize") > 0 ? r.num("pageSize") : PAGE;
        int current = Math.max(1, r.num(pageKey));
        int from = Math.min(rows.size(), (current - 1) * size);
        int pages = (rows.size() + size - 1) / size;
        return obj("recordList", list(rows.subList(from, Math.min(rows.size(), from + size))), "currentPage", current,
                "pageCount", pages, "recordCount", rows.size());
    }

    private Object praise(Req r, boolean add) throws Fail {
        JSONObject post = store.byId("posts", r.lng("superId"));
        if (post == null) {
            throw new Fail(8501, "该动态已删除");
        }
        JSONArray praised = post.optJSONArray("praised");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < praised.length(); i++) {
            if (praised.optLong(i) != r.user) {
                kept.put(praised.optLong(i));
            }
        }
        if (add) {
            kept.put(r.user);
            message(post.optLong("author"), r.user, 2, post.optLong("id"));
        }
        put(post, "praised", kept);
        return obj("superId", post.optLong("id"), "praise", kept.length(), "isPraise", add);
    }

    // ---------------------------------------------------------------- follows and search

    private Object follow(Req r, boolean add) throws Fail {
        long to = r.lng("followUserId");
        if (to == r.user || store.byId("users", to) == null) {
            throw new Fail(8503, "无法关注该用户");
        }
        store.delete("follows", f -> f.optLong("from") == r.user && f.optLong("to") == to);
        if (add) {
            store.insert("follows", obj("from", r.user, "to", to, "remark", "", "time", Server.now()));
            message(to, r.user, 3, 0);
        }
        return obj("relationship", relationship(r.user, to), "followUserId", to);
    }

    private Object people(Req r, List<JSONObject> follows, String side) {
        List<JSONObject> rows = new java.util.ArrayList<>();
        boolean both = false;
        for (JSONObject f : follows) {
            JSONObject p = person(r.user, f.optLong(side));
            both |= p.optInt("relationship") == 2;
            rows.add(p);
        }
        JSONObject page = page(r, rows, "currentPage");
        put(page, "message", "");
        put(page, "hasBothParties", both);
        return page;
    }

    private Object remark(Req r) throws Fail {
        long to = r.lng("followUserId");
        JSONObject f = store.first("follows", x -> x.optLong("from") == r.user && x.optLong("to") == to);
        if (f == null) {
            throw new Fail(8504, "只能给关注的人设置备注名");
        }
        put(f, "remark", r.str("remarksName", ""));
        return obj("remarksName", f.optString("remark"), "followUserId", to);
    }

    private JSONObject privacy(Req r) throws Fail {
        return privacy(r, r.str("privacyType", "0"));
    }

    private JSONObject privacy(Req r, String type) throws Fail {
        JSONObject user = Server.accounts.user(r);
        JSONObject all = user.optJSONObject("privacy");
        if (all == null) {
            all = new JSONObject();
            put(user, "privacy", all);
        }
        if (all.optJSONObject(type) == null) {
            put(all, type, obj("switchState", 0));
        }
        return all.optJSONObject(type);
    }

    /** Users whose member name or phone number holds the keyword. */
    private Object search(Req r) {
        String key = r.str("keyword", "").trim().toLowerCase();
        List<JSONObject> found = new java.util.ArrayList<>();
        for (JSONObject u : store.where("users", u -> u.optInt("userType") >= 0)) {
            long id = u.optLong("id");
            String name = face(id).optString("name").toLowerCase();
            if (!key.isEmpty() && id != r.user && (name.contains(key) || u.optString("phone").equals(key))) {
                found.add(person(r.user, id));
            }
        }
        JSONObject page = page(r, found, "currentPage");
        return obj("message", "", "model", obj("pageCount", page.optInt("pageCount"), "recordList", page.optJSONArray("recordList")));
    }

    private Object searchPhone(Req r) throws Fail {
        String phone = r.str("param", "").trim();
        JSONObject user = store.first("users", u -> !phone.isEmpty() && phone.equals(u.optString("phone")));
        if (user == null) {
            throw new Fail(8505, "该手机号还没有注册");
        }
        return obj("userId", user.optLong("id"));
    }

    /** The other users who bound one of the user's scales. */
    private Object sameScale(Req r) {
        JSONArray out = new JSONArray();
        java.util.Set<Long> seen = new java.util.HashSet<>();
        for (JSONObject mine : store.where("devices", d -> d.optLong("owner") == r.user)) {
            for (JSONObject d : store.where("devices", d -> d.optString("mac").equalsIgnoreCase(mine.optString("mac")))) {
                long other = d.optLong("owner");
                if (other != r.user && seen.add(other)) {
                    out.put(person(r.user, other));
                }
            }
        }
        return out;
    }

    /**
     * Which numbers of the phone book (a Base64 JSON array of numbers) belong to users, with each
     * one's face and relationship.
     */
    private Object phoneBook(Req r) {
        JSONArray numbers;
        try {
            numbers = new JSONArray(new String(java.util.Base64.getUrlDecoder().decode(r.str("array", "").trim()), java.nio.charset.StandardCharsets.UTF_8));
        } catch (org.json.JSONException | IllegalArgumentException e) {
            numbers = new JSONArray();
        }
        JSONArray bound = new JSONArray();
        for (int i = 0; i < numbers.length(); i++) {
            String phone = numbers.optString(i);
            JSONObject u = store.first("users", x -> !phone.isEmpty() && phone.equals(x.optString("phone")) && x.optLong("id") != r.user);
            if (u != null) {
                JSONObject who = face(u.optLong("id"));
                bound.put(obj("phone", Long.parseLong(phone), "userId", u.optLong("id"), "sex", who.optInt("sex"),
                        "name", who.optString("name"), "headUrl", who.optString("headUrl"), "relationship", relationship(r.user, u.optLong("id"))));
            }
        }
        return obj("updateTime", Server.now(), "bindRoles", bound, "toDeletes", new JSONArray());
    }

    /** Hides the user's measurements from the viewer, or shows them again (the default). */
    private Object hide(long user, long viewer, boolean hidden) {
        store.delete("hidden", x -> x.optLong("user") == user && x.optLong("viewer") == viewer);
        if (hidden) {
            store.insert("hidden", obj("user", user, "viewer", viewer));
        }
        return null;
    }

    private boolean sees(long user, long viewer) {
        return store.first("hidden", x -> x.optLong("user") == user && x.optLong("viewer") == viewer) == null;
    }

    /** The people who follow the user, split by whether the user lets them see the measurements. */
    private Object seers(Req r, boolean see) {
        JSONArray out = new JSONArray();
        for (JSONObject f : store.where("follows", f -> f.optLong("to") == r.user)) {
            long id = f.optLong("from");
            if (sees(r.user, id) == see) {
                out.put(put(person(r.user, id), "type", see ? 1 : 0));
            }
        }
        return out;
    }

    /**
     * Sets (status 0 public, 1 private; -1 only reads) whether the user's measurements are
     * private, and lists a page of the followers with whether each may see them (0 yes, 1 no).
     */
    private Object privacyInfo(Req r) throws Fail {
        JSONObject state = privacy(r, "1");
        if (r.num("status") == 0 || r.num("status") == 1) {
            put(state, "switchState", r.num("status"));
        }
        List<JSONObject> rows = new java.util.ArrayList<>();
        // a private user's measurements are seen by nobody: no one to choose
        for (JSONObject f : store.where("follows", f -> f.optLong("to") == r.user && state.optInt("switchState") == 0)) {
            JSONObject who = face(f.optLong("from"));
            rows.add(obj("userId", f.optLong("from"), "userName", who.optString("name"), "headUrl", who.optString("headUrl"),
                    "sex", who.optInt("sex"), "measuredDataDisplay", sees(r.user, f.optLong("from")) ? 0 : 1, "position", rows.size()));
        }
        JSONObject page = page(r, rows, "currentPage");
        return obj("status", state.optInt("switchState"), "model", obj("pageCount", page.optInt("pageCount"), "recordList", page.optJSONArray("recordList")));
    }

    // ---------------------------------------------------------------- message centre

    private void message(long to, long from, int type, long article) {
        if (to != from) {
            store.insert("messages", obj("to", to, "from", from, "msgType", type, "articleId", article,
                    "timeStamp", Server.now(), "isRead", 0));
        }
    }

    private long lastId(Req r, int type) {
        long last = 0;
        for (JSONObject m : store.where("messages", m -> m.optLong("to") == r.user && m.optInt("msgType") == type)) {
            last = Math.max(last, m.optLong("id"));
        }
        return last;
    }

    /** A page of one kind of message (msgType 1 comments, 2 likes, 3 follows) older than the last id. */
    private Object messages(Req r) {
        int type = r.num("msgType");
        long before = r.lng(type == 1 ? "lastCommentMsgId" : type == 2 ? "lastPraiseMsgId" : "lastFollowMsgId");
        List<JSONObject> rows = store.where("messages", m -> m.optLong("to") == r.user && m.optInt("msgType") == type
                && (before <= 0 || m.optLong("id") < before));
        rows.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("id")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject m : rows.subList(0, Math.min(PAGE, rows.size()))) {
            long from = m.optLong("from");
            JSONObject who = face(from);
            JSONObject item = obj("msgId", m.optLong("id"), "timeStamp", m.optLong("timeStamp"), "isRead", m.optInt("isRead"),
                    "sex", who.optInt("sex"), "remarksName", remarkOf(r.user, from));
            if (type == 3) {
                put(item, "id", from);
                put(item, "name", who.optString("name"));
                put(item, "headUrl", who.optString("headUrl"));
                put(item, "relationship", relationship(r.user, from));
                put(item, "userType", 0);
            } else {
                JSONObject post = store.byId("posts", m.optLong("articleId"));
                put(item, "roleName", who.optString("name"));
                put(item, "roleHead", who.optString("headUrl"));
                put(item, "articleId", m.optLong("articleId"));
                put(item, "articleContent", post == null ? "" : post.optString("content"));
                put(item, "articleIcon", post == null || post.optJSONArray("images").length() == 0 ? "" : post.optJSONArray("images").optString(0));
                put(item, "articleType", 1);
                put(item, "praiseType", 0);
            }
            out.put(item);
        }
        return obj("commentMsgs", type == 1 ? out : new JSONArray(), "praiseMsgs", type == 2 ? out : new JSONArray(),
                "followMsgs", type == 3 ? out : new JSONArray(), "isContinue", rows.size() > PAGE ? 1 : 0);
    }

    private Object unread(Req r) {
        int[] counts = new int[4];
        String[] keys = {"", "lastCommentMsgId", "lastPraiseMsgId", "lastFollowMsgId"};
        for (JSONObject m : store.where("messages", m -> m.optLong("to") == r.user)) {
            int type = m.optInt("msgType");
            if (type >= 1 && type <= 3 && m.optLong("id") > r.lng(keys[type])) {
                counts[type]++;
            }
        }
        return obj("allMessageNum", counts[1] + counts[2] + counts[3], "allNoticeNum", 0,
                "singleMsgNum", obj("commentMsgNum", counts[1], "praiseMsgNum", counts[2], "followMsgNum", counts[3]));
    }
}
