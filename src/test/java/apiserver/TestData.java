package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

/** Test data put straight into a running local server's state, for lists longer than one page. */
public final class TestData {
    private TestData() {}

    private static Store store(ApiServer server) throws Exception {
        Field f = ApiServer.class.getDeclaredField("store");
        f.setAccessible(true);
        return (Store) f.get(server);
    }

    /** Adds n public articles titled prefix0..prefix(n-1) by the user, in the category (if any), newer than the seed's. */
    public static void addArticles(ApiServer server, int n, long author, String category, String prefix) throws Exception {
        Store s = store(server);
        synchronized (s) {
            for (int i = 0; i < n; i++) {
                Store.Article a = new Store.Article();
                a.aid = s.nextAid++;
                a.author = author;
                a.title = prefix + i;
                a.cover = s.url("img/cover-" + a.aid + ".png");
                a.published = true;
                a.pubtime = 1500000000000L + a.aid;
                if (category != null) {
                    a.categories.add(category);
                }
                s.articles.put(a.aid, a);
            }
        }
    }

    /** Adds n comments by the user on the article, with the contents prefix0..prefix(n-1). */
    public static void addComments(ApiServer server, int n, long aid, long uid, String prefix) throws Exception {
        Store s = store(server);
        synchronized (s) {
            for (int i = 0; i < n; i++) {
                s.addComment(s.users.get(uid), s.articles.get(aid), prefix + i, null);
            }
        }
    }

    /** The reports the server holds, without their times. */
    public static String reports(ApiServer server) throws Exception {
        Store s = store(server);
        synchronized (s) {
            JSONArray list = new JSONArray();
            for (JSONObject r : s.reports) {
                JSONObject j = new JSONObject(true);
                j.putAll(r);
                j.remove("time");
                list.add(j);
            }
            return list.toJSONString();
        }
    }
}
