// Stand-in for the app's API server: the in-memory state (users, articles, comments, likes,
// follows, favourites, messages, files), loaded from /api-server/seed.json, and its JSON views.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Store {

    static class User {
        long uid;
        String nickname;
        int gender;
        String signature = "";
        String avatar;
        long regdate;
        String sig;
        final Map<String, String> logins = new LinkedHashMap<>();
        final Map<Long, Long> following = new LinkedHashMap<>();
        final Map<Long, Long> collections = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
        long readTs;
    }

    static class Article {
        long aid;
        long author;
        long theme;
        String title = "";
        String cover = "";
        String coverSig = "";
        String digest = "";
        long pubtime;
        boolean published;
        boolean isPublic = true;
        boolean deleted;
        int shareCnt;
        int viewCnt;
        boolean bgOn;
        String bgName = "";
        String bgUrl = "";
        JSONArray chapters = new JSONArray();
        final Set<String> categories = new HashSet<>();
        final Map<Long, Long> likes = new LinkedHashMap<>();
    }

    static class Comment {
        long cid;
        long aid;
        long uid;
        long replyTo;
        String content;
        long time;
        boolean deleted;
    }

    static class Message {
        long ts;
        long from;
        String type;
        String msg;
        int nameLen;
        String content;
        long aid;
        long cid;
        boolean reply;
    }

    static class FileEntry {
        final String type;
        final byte[] data;

        FileEntry(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    final String base;
    final Map<Long, User> users = new TreeMap<>();
    final Map<Long, Article> articles = new TreeMap<>();
    final Map<Long, Comment> comments = new TreeMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, FileEntry> files = new HashMap<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<long[]> contributions = new ArrayList<>();
    final JSONObject settings;
    final JSONArray categories;
    final JSONArray themes;
    final JSONArray music;
    long nextUid = 1;
    long nextAid = 1;
    long nextCid = 1;
    long nextFile = 1;
    long lastMsgTs;

    Store(String base) {
        this.base = base;
        JSONObject seed = JSON.parseObject(resourceText("/api-server/seed.json"), Feature.OrderedField);
        settings = seed.getJSONObject("settings");
        categories = seed.getJSONArray("categories");
        themes = seed.getJSONArray("themes");
        music = seed.getJSONArray("music");
        for (Object o : categories) {
            JSONObject c = (JSONObject) o;
            c.put("image", url(c.getString("image")));
        }
        for (Object o : themes) {
            JSONObject t = (JSONObject) o;
            t.put("image", url("img/theme-" + t.getString("id") + ".png"));
        }
        for (Object o : music) {
            JSONObject m = (JSONObject) o;
            m.put("url", url("music/" + m.getString("id") + ".wav"));
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            User u = new User();
            u.uid = j.getLongValue("uid");
            u.nickname = j.getString("nickname");
            u.gender = j.getIntValue("gender");
            u.signature = j.getString("signature");
            u.avatar = url("img/avatar-" + u.uid + ".png");
            u.regdate = parseDate(j.getString("regdate")) / 1000;
            for (Map.Entry<String, Object> e : j.getJSONObject("logins").entrySet()) {
                u.logins.put(e.getKey(), (String) e.getValue());
            }
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, u.uid + 1);
        }
        for (Object o : seed.getJSONArray("articles")) {
            JSONObject j = (JSONObject) o;
            Article a = new Article();
            a.aid = j.getLongValue("aid");
            a.author = j.getLongValue("author");
            a.theme = j.getLongValue("theme");
            a.title = j.getString("title");
            a.cover = url("img/cover-" + a.aid + ".png");
            a.pubtime = parseDate(j.getString("pubdate"));
            a.published = true;
            a.isPublic = j.getBooleanValue("public");
            a.viewCnt = j.getIntValue("views");
            a.shareCnt = j.getIntValue("shares");
            JSONObject m = musicById(j.getString("bg_music"));
            if (m != null) {
                a.bgOn = true;
                a.bgName = m.getString("name");
                a.bgUrl = m.getString("url");
            }
            for (Object c : j.getJSONArray("categories")) {
                a.categories.add((String) c);
            }
            JSONArray chapters = new JSONArray();
            for (Object c : j.getJSONArray("chapters")) {
                JSONObject s = (JSONObject) c;
                String image = s.getString("image");
                chapters.add(chapter(chapters.size(), s.getString("text"), s.getString("style"),
                        image == null ? null : url(image)));
            }
            setChapters(a, chapters);
            articles.put(a.aid, a);
            nextAid = Math.max(nextAid, a.aid + 1);
        }
        for (Object o : seed.getJSONArray("follows")) {
            JSONArray f = (JSONArray) o;
            follow(users.get(f.getLong(0)), users.get(f.getLong(1)));
        }
        for (Object o : seed.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            addComment(users.get(c.getLong("uid")), articles.get(c.getLong("aid")), c.getString("content"),
                    c.containsKey("reply_to") ? comments.get(c.getLong("reply_to")) : null);
        }
        for (Object o : seed.getJSONArray("likes")) {
            JSONArray l = (JSONArray) o;
            like(users.get(l.getLong(0)), articles.get(l.getLong(1)));
        }
        for (Object o : seed.getJSONArray("collections")) {
            JSONArray c = (JSONArray) o;
            users.get(c.getLong(0)).collections.put(c.getLong(1), System.currentTimeMillis());
        }
    }

    static String resourceText(String name) {
        byte[] b = resource(name);
        if (b == null) {
            throw new IllegalStateException("missing class path resource " + name);
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    static byte[] resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            return in == null ? null : Req.readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long parseDate(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    String url(String rel) {
        return rel.startsWith("http:") || rel.startsWith("https:") ? rel : base + rel;
    }

    JSONObject musicById(String id) {
        for (Object o : music) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    JSONObject category(String channelId) {
        for (Object o : categories) {
            if (((JSONObject) o).getString("channel_id").equals(channelId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject chapter(int index, String text, String style, String image) {
        JSONObject c = new JSONObject(true);
        c.put("index", index);
        c.put("has_text", text != null);
        c.put("text_content", text == null ? "" : text);
        c.put("text_style", style == null ? "text align-left middle color0" : style);
        c.put("has_image", image != null);
        c.put("image_url", image == null ? "" : image);
        c.put("image_sig", "");
        c.put("has_video", false);
        c.put("video_url", "");
        c.put("video_cover", "");
        c.put("has_audio", false);
        c.put("audio_url", "");
        return c;
    }

    /** Sets the chapters and derives the digest from the first text chapters. */
    static void setChapters(Article a, JSONArray chapters) {
        a.chapters = chapters;
        StringBuilder digest = new StringBuilder();
        for (Object o : chapters) {
            JSONObject c = (JSONObject) o;
            if (c.getBooleanValue("has_text") && digest.length() < 60) {
                digest.append(digest.length() == 0 ? "" : " ").append(c.getString("text_content"));
            }
        }
        a.digest = digest.length() > 60 ? digest.substring(0, 60) + "…" : digest.toString();
    }

    // ---- state changes shared by the seed and the API ----

    String storeFile(String ext, String type, byte[] data) {
        String name = (nextFile++) + "." + ext;
        files.put(name, new FileEntry(type, data));
        return base + "files/" + name;
    }

    void follow(User from, User to) {
        // No message: the app opens every message's article, and a follow has none.
        if (!from.following.containsKey(to.uid)) {
            from.following.put(to.uid, System.currentTimeMillis());
        }
    }

    void like(User from, Article a) {
        if (!a.likes.containsKey(from.uid)) {
            a.likes.put(from.uid, System.currentTimeMillis());
            notify(users.get(a.author), from, "like", "喜欢了你的文章", a.title, a.aid, 0, false);
        }
    }

    Comment addComment(User from, Article a, String content, Comment replyTo) {
        Comment c = new Comment();
        c.cid = nextCid++;
        c.aid = a.aid;
        c.uid = from.uid;
        c.content = content;
        c.time = System.currentTimeMillis();
        c.replyTo = replyTo == null ? 0 : replyTo.cid;
        comments.put(c.cid, c);
        User author = users.get(a.author);
        if (replyTo != null && replyTo.uid != from.uid) {
            notify(users.get(replyTo.uid), from, "comment", "回复了你的评论", content, a.aid, c.cid, true);
        }
        if (replyTo == null || replyTo.uid != author.uid) {
            notify(author, from, "comment", "评论了你的文章", content, a.aid, c.cid, false);
        }
        return c;
    }

    /** Adds a message for the target; timestamps (seconds) are unique, so they work as cursors. */
    void notify(User to, User from, String type, String text, String content, long aid, long cid, boolean reply) {
        if (to.uid == from.uid) {
            return;
        }
        Message m = new Message();
        m.ts = Math.max(System.currentTimeMillis() / 1000, lastMsgTs + 1);
        lastMsgTs = m.ts;
        m.from = from.uid;
        m.type = type;
        m.msg = from.nickname + " " + text;
        m.nameLen = from.nickname.length();
        m.content = content;
        m.aid = aid;
        m.cid = cid;
        m.reply = reply;
        to.messages.add(m);
    }

    // ---- queries ----

    User userByLogin(String type, String openkey) {
        for (User u : users.values()) {
            if (openkey.equals(u.logins.get(type))) {
                return u;
            }
        }
        return null;
    }

    boolean visible(Article a, User caller) {
        return a != null && !a.deleted && a.published
                && (a.isPublic || caller != null && caller.uid == a.author);
    }

    int commentCount(long aid) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.aid == aid && !c.deleted) {
                n++;
            }
        }
        return n;
    }

    int articleCount(long uid, User caller) {
        int n = 0;
        for (Article a : articles.values()) {
            if (a.author == uid && visible(a, caller)) {
                n++;
            }
        }
        return n;
    }

    int fansCount(long uid) {
        int n = 0;
        for (User u : users.values()) {
            if (u.following.containsKey(uid)) {
                n++;
            }
        }
        return n;
    }

    // ---- JSON views ----

    String levelBadge(User u) {
        int level = Math.min(5, 1 + articleCount(u.uid, null) / 3);
        return base + "img/level-" + level + ".png";
    }

    JSONObject author(User u) {
        JSONObject j = new JSONObject(true);
        j.put("uid", u.uid);
        j.put("nickname", u.nickname);
        j.put("avatar", u.avatar);
        j.put("title", levelBadge(u));
        j.put("gender", u.gender);
        j.put("signature", u.signature);
        j.put("regdate", u.regdate);
        j.put("homepage", base + "user.php?cmd=user_web&uid=" + u.uid);
        return j;
    }

    JSONObject userInfo(User u, User caller) {
        JSONObject j = author(u);
        j.put("collect_cnt", u.collections.size());
        j.put("follow_cnt", u.following.size());
        j.put("fans_cnt", fansCount(u.uid));
        j.put("article_cnt", articleCount(u.uid, caller));
        j.put("isfollowed", caller != null && caller.following.containsKey(u.uid));
        return j;
    }

    JSONObject article(Article a, User caller, boolean withChapters) {
        boolean ok = visible(a, caller);
        JSONObject j = new JSONObject(true);
        j.put("aid", a.aid);
        j.put("theme", a.theme);
        j.put("author", author(users.get(a.author)));
        j.put("title", ok ? a.title : a.deleted ? "文章已删除" : "文章已设为私密");
        j.put("cover", ok ? a.cover : "");
        j.put("digest", ok ? a.digest : "");
        j.put("pubdate", format("yyyy-MM-dd", a.pubtime));
        j.put("share_cnt", a.shareCnt);
        j.put("view_cnt", a.viewCnt);
        j.put("comment_cnt", commentCount(a.aid));
        j.put("like_cnt", a.likes.size());
        j.put("article_url", base + "article.php?cmd=view&aid=" + a.aid);
        j.put("article_access", ok ? 1 : a.deleted ? -1 : 0);
        j.put("access_status", a.isPublic ? 1 : 0);
        j.put("has_collected", caller != null && caller.collections.containsKey(a.aid));
        j.put("has_liked", caller != null && a.likes.containsKey(caller.uid));
        j.put("cover_sig", a.coverSig);
        j.put("bg_music_on", a.bgOn);
        j.put("bg_music_name", a.bgName);
        j.put("bg_music_url", a.bgUrl);
        if (withChapters) {
            j.put("chapter_list", ok ? a.chapters : new JSONArray());
        }
        return j;
    }

    JSONObject comment(Comment c, User caller) {
        JSONObject j = new JSONObject(true);
        j.put("cid", String.valueOf(c.cid));
        j.put("publisher", author(users.get(c.uid)));
        j.put("content", c.content);
        j.put("pubtime", format("yyyy-MM-dd HH:mm", c.time));
        Comment to = comments.get(c.replyTo);
        if (to != null && !to.deleted) {
            JSONObject r = new JSONObject(true);
            r.put("cid", String.valueOf(to.cid));
            r.put("publisher", author(users.get(to.uid)));
            r.put("content", to.content);
            r.put("pubtime", format("yyyy-MM-dd HH:mm", to.time));
            j.put("reply_to", r);
        } else {
            j.put("reply_to", null);
        }
        j.put("opable", caller != null && (caller.uid == c.uid || caller.uid == articles.get(c.aid).author));
        return j;
    }

    JSONObject message(Message m) {
        JSONObject j = new JSONObject(true);
        j.put("author", author(users.get(m.from)));
        j.put("msg", m.msg);
        j.put("msg_highlight", new int[] {0, m.nameLen});
        j.put("type", m.type);
        j.put("content", m.content);
        j.put("content_highlight", new int[] {0, m.content.length()});
        j.put("aid", m.aid);
        j.put("cid", m.cid);
        j.put("timestamp", String.valueOf(m.ts));
        j.put("reply", m.reply);
        return j;
    }
}
