// Stand-in for the app's API server: the script.php?cmd= commands of all three API hosts,
// each computed from the request and the in-memory state.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Routes each request by its path and cmd pair to a handler that reads or changes the shared Store
 * and returns a result object, which handle wraps as a JSON reply with error 0 and errmsg OK;
 * user_web, get_contribute_info, get_template and view build their own Reply, and an unknown pair
 * yields null. Handlers report failure by throwing ApiError with one of the E_ codes. The caller's
 * identity comes from the last uid and sig arguments, which must match the sig that login stores
 * on the user and that quit can clear.
 */
class Api {

    static final int E_LOGIN = 3;
    static final int E_FORBIDDEN = 4;
    static final int E_NOT_FOUND = 5;
    static final int E_PARAM = 6;
    static final int E_SMS_CODE = 7;
    static final int E_EXPIRED = 8;
    static final int E_REFUSED = 9;
    static final int E_NO_USER = 17;

    static final List<String> LOGIN_TYPES = Arrays.asList("phone", "qq", "weixin", "weibo");
    static final List<String> SHARE_CHANNELS = Arrays.asList("qq", "qzone", "wechat", "wc_moments", "weibo");

    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int error, String errmsg, Object result) {
            JSONObject j = new JSONObject(true);
            j.put("error", error);
            j.put("errmsg", errmsg);
            if (result != null) {
                j.put("result", result);
            }
            String text = JSON.toJSONString(j, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect);
            return new Reply(200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String text) {
            return new Reply(200, "text/html; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final Store s;
    private final SecureRandom random = new SecureRandom();

    Api(Store s) {
        this.s = s;
    }

    Reply handle(Req r) {
        String cmd = r.first("cmd");
        Object result;
        switch (r.path + "?" + cmd) {
            case "register.php?getsms": result = getsms(r); break;
            case "register.php?login": result = login(r); break;
            case "register.php?update": result = update(r); break;
            case "register.php?quit": result = quit(r); break;
            case "register.php?bind": result = bind(r); break;
            case "register.php?unbind": result = unbind(r); break;
            case "register.php?check_bind_status": result = checkBind(r); break;
            case "user.php?getuinfo": result = getUserInfo(r); break;
            case "user.php?search": result = searchUsers(r); break;
            case "user.php?user_web": return Reply.html(Pages.userPage(s, target(r, "uid"), caller(r, false)));
            case "article.php?prepublish": result = prepublish(r); break;
            case "article.php?upload_file": result = uploadFile(r); break;
            case "article.php?publish_article": result = publish(r); break;
            case "article.php?get_article_data": result = s.article(readable(r), caller(r, false), true); break;
            case "article.php?change_theme": result = changeTheme(r); break;
            case "article.php?set_article_selfview": result = setPublic(r, false); break;
            case "article.php?set_article_publish": result = setPublic(r, true); break;
            case "article.php?del_article": result = deleteArticle(r); break;
            case "article.php?report_article": result = report(r); break;
            case "article.php?get_contribute_info": return contributeInfo(r);
            case "article.php?contribute_article": result = contribute(r); break;
            case "article.php?create_snapshot": result = snapshot(r); break;
            case "article.php?get_template": return template(r);
            case "article.php?view": return view(r);
            case "collection.php?add_collection": result = collect(r, true); break;
            case "collection.php?del_collection": result = collect(r, false); break;
            case "collection.php?get_collection": result = getCollection(r); break;
            case "comment.php?add_comment": result = addComment(r, false); break;
            case "comment.php?reply_comment": result = addComment(r, true); break;
            case "comment.php?del_comment": result = deleteComment(r); break;
            case "comment.php?get_comment": result = getComments(r); break;
            case "friend.php?add_follow": result = follow(r, true); break;
            case "friend.php?del_follow": result = follow(r, false); break;
            case "friend.php?get_follow_list": result = userList(r, true); break;
            case "friend.php?get_fans_list": result = userList(r, false); break;
            case "like.php?add_like": result = like(r, true); break;
            case "like.php?del_like": result = like(r, false); break;
            case "like.php?get_like_list": result = likeList(r); break;
            case "message.php?msg_list": result = messages(r); break;
            case "message.php?notice": result = notice(r); break;
            case "music.php?get_reco_music": result = one("music_list", s.music); break;
            case "music.php?search_music": result = searchMusic(r); break;
            case "music.php?get_music_url": result = musicUrl(r); break;
            case "theme.php?get_reco_theme": result = themes(); break;
            case "corpus.php?get_reco_article": result = corpus(r, "reco"); break;
            case "corpus.php?get_cat_article": result = corpus(r, "cat"); break;
            case "corpus.php?get_follow_article": result = corpus(r, "follow"); break;
            case "corpus.php?get_self_article": result = corpus(r, "self"); break;
            case "corpus.php?get_user_article": result = corpus(r, "user"); break;
            case "corpus.php?search": result = corpus(r, "search"); break;
            case "share.php?share_article": result = share(r); break;
            case "sysconf.php?get_settings": result = s.settings; break;
            default: return null;
        }
        return Reply.json(0, "OK", result);
    }

    // ---- helpers ----

    /** The caller from the last uid/sig; null when anonymous (or not valid and not required). */
    private Store.User caller(Req r, boolean required) {
        String uid = r.last("uid");
        String sig = r.last("sig");
        if (uid == null || uid.equals("0") || uid.isEmpty() || sig == null || sig.equals("0") || sig.isEmpty()) {
            if (required) {
                throw new ApiError(E_LOGIN, "请先登录");
            }
            return null;
        }
        Store.User u;
        try {
            u = s.users.get(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            throw new ApiError(E_PARAM, "uid 不是数字");
        }
        if (u == null) {
            if (required) {
                throw new ApiError(E_NO_USER, "用户不存在");
            }
            return null;
        }
        if (!sig.equals(u.sig)) {
            if (required) {
                throw new ApiError(E_EXPIRED, "登录已过期，请重新登录");
            }
            return null;
        }
        return u;
    }

    /** The signed-in caller, who must be the user named by the explicit uid argument (if any). */
    private Store.User self(Req r) {
        Store.User me = caller(r, true);
        if (r.num("uid", 0) != 0 && r.num("uid", 0) != me.uid) {
            throw new ApiError(E_FORBIDDEN, "只能操作自己的账号");
        }
        return me;
    }

    private Store.User target(Req r, String key) {
        Store.User u = s.users.get(r.num(key));
        if (u == null) {
            throw new ApiError(E_NOT_FOUND, "该用户不存在");
        }
        return u;
    }

    private Store.Article article(Req r) {
        Store.Article a = s.articles.get(r.num("aid"));
        if (a == null || a.deleted || !a.published) {
            throw new ApiError(E_NOT_FOUND, "文章不存在");
        }
        return a;
    }

    /** An article the caller may read. */
    private Store.Article readable(Req r) {
        Store.Article a = article(r);
        if (!s.visible(a, caller(r, false))) {
            throw new ApiError(E_FORBIDDEN, "文章已被作者设为私密");
        }
        return a;
    }

    /** An article of the signed-in caller. */
    private Store.Article own(Req r, Store.User me) {
        Store.Article a = s.articles.get(r.num("aid"));
        if (a == null || a.deleted) {
            throw new ApiError(E_NOT_FOUND, "文章不存在");
        }
        if (a.author != me.uid) {
            throw new ApiError(E_FORBIDDEN, "只有作者可以这样做");
        }
        return a;
    }

    private static JSONObject one(String key, Object value) {
        JSONObject j = new JSONObject(true);
        j.put(key, value);
        return j;
    }

    private static <T> List<T> page(List<T> all, Req r, int defaultRn) {
        int pn = (int) Math.max(0, r.num("pn", 0));
        int rn = (int) r.num("rn", defaultRn);
        rn = rn <= 0 ? defaultRn : rn;
        int from = Math.min(all.size(), pn * rn);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rn)));
    }

    private String newSig() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private void checkSms(String phone, String code) {
        if (code == null || !code.equals(s.smsCodes.get(phone))) {
            throw new ApiError(E_SMS_CODE, "验证码错误");
        }
        s.smsCodes.remove(phone);
    }

    private static String loginType(Req r) {
        String type = r.str("type");
        if (!LOGIN_TYPES.contains(type)) {
            throw new ApiError(E_PARAM, "不支持的登录方式 " + type);
        }
        return type;
    }

    private static String extension(Req.Part p, String fallback) {
        String name = p.filename == null ? "" : p.filename;
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase() : fallback;
    }

    private static String mimeType(String ext) {
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            default: return "application/octet-stream";
        }
    }

    // ---- register.php ----

    private Object getsms(Req r) {
        String phone = r.str("phone").trim();
        if (!phone.matches("\\d{5,15}")) {
            throw new ApiError(E_PARAM, "手机号码格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        s.smsCodes.put(phone, code);
        JSONObject j = new JSONObject(true);
        j.put("phone", phone);
        j.put("smscode", code);
        return j;
    }

    private Object login(Req r) {
        String type = loginType(r);
        String token = r.str("token");
        String openkey = r.str("openkey").trim();
        if (type.equals("phone")) {
            checkSms(openkey, token);
        }
        Store.User u = s.userByLogin(type, openkey);
        boolean isNew = u == null;
        if (isNew) {
            u = new Store.User();
            u.uid = s.nextUid++;
            String nick = r.first("nickname");
            u.nickname = nick != null && !nick.trim().isEmpty() ? nick.trim()
                    : type.equals("phone") ? "用户" + openkey.substring(openkey.length() - 4) : type + "用户" + u.uid;
            String avatar = r.first("avatar");
            u.avatar = avatar != null && !avatar.isEmpty() ? avatar : s.url("img/avatar-" + u.uid + ".png");
            u.gender = (int) r.num("gender", 0);
            u.regdate = System.currentTimeMillis() / 1000;
            u.logins.put(type, openkey);
            s.users.put(u.uid, u);
        }
        u.sig = newSig();
        JSONObject user = new JSONObject(true);
        user.put("uid", u.uid);
        user.put("nickname", u.nickname);
        user.put("gender", u.gender);
        user.put("title", s.levelBadge(u));
        user.put("avatar", u.avatar);
        user.put("signature", u.signature);
        JSONObject j = new JSONObject(true);
        j.put("isnew", isNew);
        j.put("sig", u.sig);
        j.put("user", user);
        return j;
    }

    private Object quit(Req r) {
        Store.User u = caller(r, false);
        if (u != null && u.sig.equals(r.first("sig"))) {
            u.sig = null;
        }
        return null;
    }

    private Object update(Req r) {
        Store.User me = self(r);
        Req.Part avatar = r.parts.get("avatar");
        if (avatar != null) {
            String ext = extension(avatar, "jpg");
            me.avatar = s.storeFile(ext, mimeType(ext), avatar.data);
        }
        String nick = r.first("nickname");
        if (nick != null) {
            if (nick.trim().isEmpty()) {
                throw new ApiError(E_PARAM, "昵称不能为空");
            }
            me.nickname = nick.trim();
        }
        if (r.first("gender") != null) {
            me.gender = (int) r.num("gender");
        }
        if (r.first("signature") != null) {
            me.signature = r.first("signature");
        }
        return s.userInfo(me, me);
    }

    private Object bind(Req r) {
        Store.User me = self(r);
        String type = loginType(r);
        String token = r.str("token");
        String openkey = r.str("openkey").trim();
        if (type.equals("phone")) {
            checkSms(openkey, token);
        }
        Store.User other = s.userByLogin(type, openkey);
        if (other != null && other != me) {
            throw new ApiError(E_REFUSED, "该账号已绑定其他用户");
        }
        me.logins.put(type, openkey);
        return bindStatus(me);
    }

    private Object unbind(Req r) {
        Store.User me = self(r);
        String type = loginType(r);
        if (!me.logins.containsKey(type)) {
            throw new ApiError(E_REFUSED, "尚未绑定该账号");
        }
        if (me.logins.size() == 1) {
            throw new ApiError(E_REFUSED, "至少要保留一种登录方式");
        }
        me.logins.remove(type);
        return bindStatus(me);
    }

    private Object checkBind(Req r) {
        return bindStatus(self(r));
    }

    private static JSONObject bindStatus(Store.User u) {
        JSONObject j = new JSONObject(true);
        j.put("qq_binded", u.logins.containsKey("qq"));
        j.put("weixin_binded", u.logins.containsKey("weixin"));
        j.put("weibo_binded", u.logins.containsKey("weibo"));
        String phone = u.logins.get("phone");
        j.put("bind_phone", phone == null ? "" : phone);
        return j;
    }

    // ---- user.php ----

    private Object getUserInfo(Req r) {
        Store.User me = caller(r, false);
        if (r.num("fuid", 0) == 0) {
            Store.User self = caller(r, true);
            return s.userInfo(self, self);
        }
        return s.userInfo(target(r, "fuid"), me);
    }

    private Object searchUsers(Req r) {
        Store.User me = caller(r, false);
        String key = r.first("key") == null ? "" : r.first("key").trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (u.nickname.toLowerCase().contains(key)) {
                found.add(s.userInfo(u, me));
            }
        }
        return one("user_list", page(found, r, 20));
    }

    // ---- article.php ----

    private Object prepublish(Req r) {
        Store.User me = caller(r, true);
        Store.Article a = new Store.Article();
        a.aid = s.nextAid++;
        a.author = me.uid;
        a.theme = Long.parseLong(((JSONObject) s.themes.get(0)).getString("id"));
        s.articles.put(a.aid, a);
        return one("article_id", a.aid);
    }

    private Object uploadFile(Req r) {
        Store.User me = caller(r, true);
        if (r.num("aid", 0) != 0) {
            own(r, me);
        }
        Req.Part p = r.parts.get("image");
        if (p == null || p.data == null) {
            throw new ApiError(E_PARAM, "缺少文件 image");
        }
        String ext = extension(p, "jpg");
        String type = p.contentType != null && p.contentType.matches("(image|video|audio)/.+") ? p.contentType : mimeType(ext);
        JSONObject j = new JSONObject(true);
        j.put("file_url", s.storeFile(ext, type, p.data));
        j.put("file_sig", r.first("filesig") == null ? "" : r.first("filesig"));
        return j;
    }

    private Object publish(Req r) {
        Store.User me = caller(r, true);
        JSONObject data;
        try {
            data = JSON.parseObject(r.str("data"));
        } catch (JSONException e) {
            throw new ApiError(E_PARAM, "data 不是 JSON: " + e.getMessage());
        }
        Store.Article a;
        if (r.num("aid", 0) == 0) {
            a = new Store.Article();
            a.aid = s.nextAid++;
            a.author = me.uid;
            s.articles.put(a.aid, a);
        } else {
            a = own(r, me);
        }
        a.theme = r.num("tid", data.containsKey("theme") ? data.getLongValue("theme") : a.theme);
        a.title = data.getString("title") == null ? "" : data.getString("title");
        a.cover = data.getString("cover") == null ? "" : data.getString("cover");
        a.coverSig = data.getString("cover_sig") == null ? "" : data.getString("cover_sig");
        a.bgOn = data.getBooleanValue("bg_music_on");
        a.bgName = a.bgOn && data.getString("bg_music_name") != null ? data.getString("bg_music_name") : "";
        a.bgUrl = a.bgOn && data.getString("bg_music_url") != null ? data.getString("bg_music_url") : "";
        JSONArray chapters = new JSONArray();
        JSONArray given = data.getJSONArray("chapter_list");
        for (int i = 0; given != null && i < given.size(); i++) {
            JSONObject c = given.getJSONObject(i);
            JSONObject n = Store.chapter(i, c.getBooleanValue("has_text") ? c.getString("text_content") : null,
                    c.getString("text_style"), c.getBooleanValue("has_image") ? c.getString("image_url") : null);
            for (String k : Arrays.asList("image_sig", "video_url", "video_cover", "audio_url")) {
                if (c.getString(k) != null) {
                    n.put(k, c.getString(k));
                }
            }
            n.put("has_video", c.getBooleanValue("has_video"));
            n.put("has_audio", c.getBooleanValue("has_audio"));
            chapters.add(n);
        }
        Store.setChapters(a, chapters);
        if (!a.published) {
            a.published = true;
            a.pubtime = System.currentTimeMillis();
        }
        a.isPublic = true;
        return one("article_url", s.base + "article.php?cmd=view&aid=" + a.aid);
    }

    private Object changeTheme(Req r) {
        Store.Article a = own(r, caller(r, true));
        if (Pages.template(s, String.valueOf(r.num("tid"))) == null) {
            throw new ApiError(E_NOT_FOUND, "主题不存在");
        }
        a.theme = r.num("tid");
        return null;
    }

    private Object setPublic(Req r, boolean isPublic) {
        Store.Article a = own(r, caller(r, true));
        if (!a.published) {
            throw new ApiError(E_NOT_FOUND, "文章尚未发布");
        }
        a.isPublic = isPublic;
        return null;
    }

    private Object deleteArticle(Req r) {
        own(r, caller(r, true)).deleted = true;
        return null;
    }

    private Object report(Req r) {
        Store.Article a = article(r);
        Store.User me = caller(r, false);
        JSONObject j = new JSONObject(true);
        j.put("aid", a.aid);
        j.put("report_type", r.num("report_type"));
        j.put("uid", me == null ? 0 : me.uid);
        j.put("time", System.currentTimeMillis() / 1000);
        s.reports.add(j);
        return null;
    }

    private int contributionsToday(Store.User me) {
        String today = Store.format("yyyy-MM-dd", System.currentTimeMillis());
        int n = 0;
        for (long[] c : s.contributions) {
            if (c[0] == me.uid && Store.format("yyyy-MM-dd", c[2]).equals(today)) {
                n++;
            }
        }
        return n;
    }

    private Reply contributeInfo(Req r) {
        int top = s.settings.getIntValue("contribute_top_cnt");
        JSONObject j = new JSONObject(true);
        j.put("category_list", s.categories);
        j.put("tips", s.settings.getString("contribute_tips"));
        j.put("top_cnt", String.valueOf(top));
        try {
            Store.User me = caller(r, true);
            own(r, me);
            j.put("ban_contribute", false);
            j.put("current_cnt", String.valueOf(contributionsToday(me)));
            return Reply.json(0, "OK", j);
        } catch (ApiError e) {
            j.put("ban_contribute", true);
            j.put("current_cnt", String.valueOf(top));
            return Reply.json(e.code, e.getMessage(), j);
        }
    }

    private Object contribute(Req r) {
        Store.User me = caller(r, true);
        Store.Article a = own(r, me);
        if (!s.visible(a, null)) {
            throw new ApiError(E_REFUSED, "只有公开的文章可以投稿");
        }
        String channel = String.valueOf(r.num("channel_id"));
        if (s.category(channel) == null) {
            throw new ApiError(E_NOT_FOUND, "分类不存在");
        }
        if (a.categories.contains(channel)) {
            throw new ApiError(E_REFUSED, "已经投稿到这个分类了");
        }
        if (contributionsToday(me) >= s.settings.getIntValue("contribute_top_cnt")) {
            throw new ApiError(E_REFUSED, "今天的投稿次数已用完");
        }
        a.categories.add(channel);
        s.contributions.add(new long[] {me.uid, a.aid, System.currentTimeMillis()});
        return null;
    }

    private Object snapshot(Req r) {
        Store.Article a = readable(r);
        JSONObject j = new JSONObject(true);
        j.put("image_url", s.storeFile("png", "image/png", Pages.snapshot(s, a)));
        j.put("timestamp", System.currentTimeMillis() / 1000);
        return j;
    }

    private Reply template(Req r) {
        String t = Pages.template(s, r.str("tid"));
        if (t == null) {
            throw new ApiError(E_NOT_FOUND, "主题不存在");
        }
        return Reply.html(t);
    }

    private Reply view(Req r) {
        Store.Article a = readable(r);
        a.viewCnt++;
        return Reply.html(Pages.articlePage(s, a, r.first("tid") == null ? String.valueOf(a.theme) : r.first("tid")));
    }

    // ---- collection.php, like.php, share.php ----

    private Object collect(Req r, boolean add) {
        Store.User me = caller(r, true);
        if (add) {
            me.collections.put(readable(r).aid, System.currentTimeMillis());
        } else {
            me.collections.remove(r.num("aid"));
        }
        return null;
    }

    private Object getCollection(Req r) {
        Store.User me = caller(r, false);
        Store.User u = r.num("fuid", 0) == 0 ? caller(r, true) : target(r, "fuid");
        List<JSONObject> list = new ArrayList<>();
        List<Long> aids = new ArrayList<>(u.collections.keySet());
        Collections.reverse(aids);
        for (long aid : aids) {
            list.add(s.article(s.articles.get(aid), me, false));
        }
        return one("article_list", page(list, r, 20));
    }

    private Object like(Req r, boolean add) {
        Store.User me = caller(r, true);
        if (add) {
            s.like(me, readable(r));
        } else {
            article(r).likes.remove(me.uid);
        }
        return null;
    }

    private Object likeList(Req r) {
        Store.User me = caller(r, false);
        List<Map.Entry<Long, Long>> likes = new ArrayList<>(readable(r).likes.entrySet());
        Collections.reverse(likes);
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, Long> e : likes) {
            JSONObject j = new JSONObject(true);
            j.put("user", s.userInfo(s.users.get(e.getKey()), me));
            j.put("pubtime", Store.format("yyyy-MM-dd HH:mm", e.getValue()));
            list.add(j);
        }
        return one("like_list", list);
    }

    private Object share(Req r) {
        String channel = r.str("share");
        if (!SHARE_CHANNELS.contains(channel)) {
            throw new ApiError(E_PARAM, "不支持的分享渠道 " + channel);
        }
        readable(r).shareCnt++;
        return null;
    }

    // ---- comment.php ----

    private Object addComment(Req r, boolean isReply) {
        Store.User me = caller(r, true);
        Store.Article a = readable(r);
        String content = r.str("content").trim();
        Store.Comment to = null;
        if (isReply) {
            to = s.comments.get(r.num("cid"));
            if (to == null || to.deleted || to.aid != a.aid) {
                throw new ApiError(E_NOT_FOUND, "评论不存在");
            }
        }
        return one("cid", String.valueOf(s.addComment(me, a, content, to).cid));
    }

    private Object deleteComment(Req r) {
        Store.User me = caller(r, true);
        Store.Comment c = s.comments.get(r.num("cid"));
        if (c == null || c.deleted || c.aid != r.num("aid")) {
            throw new ApiError(E_NOT_FOUND, "评论不存在");
        }
        if (c.uid != me.uid && s.articles.get(c.aid).author != me.uid) {
            throw new ApiError(E_FORBIDDEN, "只能删除自己的评论或自己文章下的评论");
        }
        c.deleted = true;
        return null;
    }

    private Object getComments(Req r) {
        Store.User me = caller(r, false);
        Store.Article a = readable(r);
        List<JSONObject> list = new ArrayList<>();
        List<Store.Comment> all = new ArrayList<>(s.comments.values());
        Collections.reverse(all);
        for (Store.Comment c : all) {
            if (c.aid == a.aid && !c.deleted) {
                list.add(s.comment(c, me));
            }
        }
        return one("comment_list", page(list, r, 20));
    }

    // ---- friend.php ----

    private Object follow(Req r, boolean add) {
        Store.User me = caller(r, true);
        Store.User other = target(r, "follow_uid");
        if (other == me) {
            throw new ApiError(E_REFUSED, "不能关注自己");
        }
        if (add) {
            s.follow(me, other);
        } else {
            me.following.remove(other.uid);
        }
        return null;
    }

    private Object userList(Req r, boolean follows) {
        Store.User me = caller(r, false);
        final Store.User u = r.num("fuid", 0) == 0 ? caller(r, true) : target(r, "fuid");
        List<Store.User> users = new ArrayList<>();
        if (follows) {
            for (long uid : u.following.keySet()) {
                users.add(s.users.get(uid));
            }
            Collections.reverse(users);
        } else {
            for (Store.User f : s.users.values()) {
                if (f.following.containsKey(u.uid)) {
                    users.add(f);
                }
            }
            Collections.sort(users, new Comparator<Store.User>() {
                public int compare(Store.User x, Store.User y) {
                    return Long.compare(y.following.get(u.uid), x.following.get(u.uid));
                }
            });
        }
        List<JSONObject> list = new ArrayList<>();
        for (Store.User f : page(users, r, 20)) {
            list.add(s.userInfo(f, me));
        }
        return one("user_list", list);
    }

    // ---- message.php ----

    private Object messages(Req r) {
        Store.User me = caller(r, true);
        String cursor = r.first("cursor");
        long before = cursor == null || cursor.isEmpty() || cursor.equals("0") ? Long.MAX_VALUE : r.num("cursor");
        int count = (int) r.num("count", 30);
        count = count <= 0 ? 30 : count;
        List<Store.Message> older = new ArrayList<>();
        for (int i = me.messages.size() - 1; i >= 0; i--) {
            if (me.messages.get(i).ts < before) {
                older.add(me.messages.get(i));
            }
        }
        if (before == Long.MAX_VALUE && !me.messages.isEmpty()) {
            me.readTs = me.messages.get(me.messages.size() - 1).ts;
        }
        JSONArray list = new JSONArray();
        for (Store.Message m : older.subList(0, Math.min(count, older.size()))) {
            list.add(s.message(m));
        }
        JSONObject j = new JSONObject(true);
        j.put("messages", list);
        j.put("has_more", older.size() > count);
        return j;
    }

    private Object notice(Req r) {
        Store.User me = caller(r, true);
        int n = 0;
        for (Store.Message m : me.messages) {
            if (m.ts > me.readTs) {
                n++;
            }
        }
        return one("count", n);
    }

    // ---- music.php, theme.php ----

    private Object searchMusic(Req r) {
        String key = r.first("key") == null ? "" : r.first("key").trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (Object o : s.music) {
            JSONObject m = (JSONObject) o;
            if (m.getString("name").toLowerCase().contains(key) || m.getString("artist").toLowerCase().contains(key)) {
                JSONObject j = new JSONObject(true);
                j.putAll(m);
                j.put("url", "");
                found.add(j);
            }
        }
        return one("music_list", page(found, r, 30));
    }

    private Object musicUrl(Req r) {
        JSONObject m = s.musicById(r.str("music_id"));
        if (m == null) {
            throw new ApiError(E_NOT_FOUND, "音乐不存在");
        }
        return one("music_url", m.getString("url"));
    }

    private Object themes() {
        JSONArray list = new JSONArray();
        for (Object o : s.themes) {
            JSONObject t = (JSONObject) o;
            JSONObject j = new JSONObject(true);
            j.put("id", t.getString("id"));
            j.put("image", t.getString("image"));
            list.add(j);
        }
        return one("theme_list", list);
    }

    // ---- corpus.php ----

    /** Article lists, newest first; get_reco_article sends category_list on its first page only. */
    private Object corpus(Req r, String kind) {
        Store.User me = caller(r, false);
        Store.User who = kind.equals("follow") || kind.equals("self") ? caller(r, true)
                : kind.equals("user") ? target(r, "fuid") : null;
        String cid = kind.equals("cat") ? r.str("cid") : null;
        String key = r.first("key") == null ? "" : r.first("key").trim().toLowerCase();
        List<Store.Article> found = new ArrayList<>();
        for (Store.Article a : s.articles.values()) {
            if (!s.visible(a, me)) {
                continue;
            }
            boolean take;
            switch (kind) {
                case "cat": take = a.isPublic && a.categories.contains(cid); break;
                case "follow": take = a.isPublic && who.following.containsKey(a.author); break;
                case "self": take = a.author == who.uid; break;
                case "user": take = a.isPublic && a.author == who.uid; break;
                case "search": take = a.isPublic && (a.title.toLowerCase().contains(key) || a.digest.toLowerCase().contains(key)); break;
                default: take = a.isPublic;
            }
            if (take) {
                found.add(a);
            }
        }
        Collections.sort(found, new Comparator<Store.Article>() {
            public int compare(Store.Article x, Store.Article y) {
                int c = Long.compare(y.pubtime, x.pubtime);
                return c != 0 ? c : Long.compare(y.aid, x.aid);
            }
        });
        JSONArray list = new JSONArray();
        for (Store.Article a : page(found, r, 20)) {
            list.add(s.article(a, me, false));
        }
        JSONObject j = new JSONObject(true);
        j.put("category_list", kind.equals("reco") && r.num("pn", 0) == 0 ? s.categories : new JSONArray());
        j.put("article_list", list);
        return j;
    }
}
