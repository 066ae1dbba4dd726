/*
 * Covers SearchResultActivity, reached from MainActivity's search button. It tests finding users
 * and articles, following and opening a result, the empty-result placeholder, and the search
 * history kept in the SearchLog table. search() types into the box and fires the IME search
 * action, and firstResult waits for a chosen result list to show rows. The history helpers read
 * the log RecyclerView, whose adapter puts one footer row holding the clear-all button after the
 * logs. History is checked both on screen and in the database through history().
 */
package com.gartatia.pianpian.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.SearchLog;
import com.gartatia.pianpian.db.SearchLogDao;
import com.gartatia.pianpian.follow.FriendApi;
import com.gartatia.pianpian.ui.article.ArticleDetailActivity;
import com.gartatia.pianpian.ui.main.MainActivity;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;
import com.gartatia.pianpian.ui.search.adpater.ArticleAdapter;
import com.gartatia.pianpian.ui.search.adpater.UserAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends AppTestCase {

    private static SearchLogDao history() {
        // Fetches the DAO through the app's DaoSession on each call, reaching the same table that
        // the screen reads and writes.
        return PianpianApplication.getInstance().getDaoSession(false).getSearchLogDao();
    }

    /**
     * Builds MainActivity, taps search and builds the result screen from the recorded intent, then
     * idles so its start-up work has run.
     */
    private static SearchResultActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        idle();
        return search;
    }

    private static void search(SearchResultActivity screen, String keyword) {
        EditText box = (EditText) screen.findViewById(R.id.search_text);
        box.setText(keyword);
        // Firing the search editor action is what starts the query; idle then runs the work it
        // posts.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The first row of the visible result list, once it has rows. */
    private static View firstResult(final SearchResultActivity screen, final int list) throws Exception {
        waitFor(new Condition() {
            public boolean met() {
                RecyclerView rows = (RecyclerView) screen.findViewById(list);
                // The null and shown checks guard against the list of the tab that is not
                // selected.
                return rows != null && rows.isShown() && rows.getChildCount() > 0;
            }
        });
        return ((RecyclerView) screen.findViewById(list)).getChildAt(0);
    }

    private static RecyclerView logs(SearchResultActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.log_recycle);
    }

    private static String logText(SearchResultActivity screen, int row) {
        return ((TextView) logs(screen).getChildAt(row).findViewById(R.id.log_text)).getText().toString();
    }

    @Test
    public void aFoundUserIsFollowedAndOpened() throws Exception {
        signIn("13800000001");
        SearchResultActivity screen = open();
        search(screen, "老");
        View row = firstResult(screen, R.id.author_recycle);
        assertEquals("老周", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        // The follow button flips to the followed button once the server answers; the holder at
        // position 0 is looked up again on each check because the row view can be rebound.
        row.findViewById(R.id.btn_follow).performClick();
        final RecyclerView rows = (RecyclerView) screen.findViewById(R.id.author_recycle);
        waitFor(new Condition() {
            public boolean met() {
                View shown = rows.findViewHolderForAdapterPosition(0).itemView;
                return shown.findViewById(R.id.btn_followed).getVisibility() == View.VISIBLE;
            }
        });
        PianpianApplication app = PianpianApplication.getInstance();
        List<UserInfoBean> follows = new FriendApi(AppComponents.getInstance(), app.getOkHttpClient(), app)
                .getFollowList(1, 0, 20).toBlocking().single().result.user_list;
        // The found user, uid 4, is now first in the server's follow list.
        assertEquals(4, follows.get(0).getUid());

        // A tap on the row body, not on its button, opens that user's profile.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtherProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void aFoundArticleIsOpened() throws Exception {
        SearchResultActivity screen = open();
        ((EditText) screen.findViewById(R.id.search_text)).setText("西湖");
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_indicator);
        // Selecting the second tab before searching makes the article list the one that is shown
        // and filled.
        tabs.getTabAt(1).select();
        idle();
        search(screen, "西湖");
        View row = firstResult(screen, R.id.article_recycle);
        assertEquals("春天的西湖", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1001, article.getLongExtra("aid", 0));
    }

    @Test
    public void aResultListGivenItsOwnListAgainKeepsItsRows() {
        List<UserInfoBean> users = new ArrayList<>();
        users.add(new UserInfoBean());
        UserAdapter userAdapter = new UserAdapter(PianpianApplication.getInstance(), null);
        userAdapter.setUsers(users);
        users.add(new UserInfoBean());
        // The adapter gets the same list object it already holds, grown by one, and must end with
        // two rows; setUsers therefore cannot empty its own list before copying from the argument,
        // and setArticles below keeps the same rule.
        userAdapter.setUsers(users);
        assertEquals(2, userAdapter.getItemCount());

        List<ArticleBean> articles = new ArrayList<>();
        articles.add(new ArticleBean());
        ArticleAdapter articleAdapter = new ArticleAdapter(PianpianApplication.getInstance(), null);
        articleAdapter.setArticles(articles);
        articles.add(new ArticleBean());
        articleAdapter.setArticles(articles);
        assertEquals(2, articleAdapter.getItemCount());
    }

    @Test
    public void nothingFoundSaysSo() throws Exception {
        final SearchResultActivity screen = open();
        search(screen, "没有这个人");
        final TextView placeholder = (TextView) screen.findViewById(R.id.placeholder);
        waitFor(new Condition() {
            public boolean met() {
                return placeholder.getVisibility() == View.VISIBLE;
            }
        });
        // Users are the default tab, so the placeholder text is the one for users, and the result
        // content is hidden.
        assertEquals("抱歉，没有找到您想要的用户 T_T", placeholder.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void anEmptyQueryIsNotSearched() {
        SearchResultActivity screen = open();
        // An empty query writes no history and leaves the history panel showing.
        search(screen, "");
        assertEquals(0, history().count());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_log_content).getVisibility());
    }

    @Test
    public void theHistoryShowsTheNewestTwentyAndDeletes() throws Exception {
        for (int i = 1; i <= 21; i++) {
            // Inserts 21 logs, 词1 to 词21, with i as the third field; the screen lists 词21 first,
            // so the highest value shows as newest.
            history().insert(new SearchLog(null, "词" + i, i));
        }
        final SearchResultActivity screen = open();
        waitFor(new Condition() {
            public boolean met() {
                // The 21 adapter rows are 20 logs plus the footer, so the oldest log, 词1, is left
                // off.
                return logs(screen).getAdapter().getItemCount() == 21;
            }
        });
        assertEquals("词21", logText(screen, 0));

        // Searching an existing log moves it to the top instead of adding a row: 词3 comes first,
        // 词21 second, and the table still holds 21. Clearing the box brings the history panel
        // back.
        search(screen, "词3");
        screen.findViewById(R.id.iv_clear).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return logs(screen).getChildCount() > 0 && logText(screen, 0).equals("词3");
            }
        });
        assertEquals("词21", logText(screen, 1));
        assertEquals(21, history().count());

        // Deleting row 1 twice removes 词21 and then 词20, which moved up into its place; 词19 then
        // follows 词3, and the table holds 19.
        logs(screen).getChildAt(1).findViewById(R.id.log_delete).performClick();
        idle();
        logs(screen).getChildAt(1).findViewById(R.id.log_delete).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return history().count() == 19;
            }
        });
        assertEquals("词19", logText(screen, 1));
        for (SearchLog log : history().loadAll()) {
            assertTrue(!log.getLog().equals("词21") && !log.getLog().equals("词20"));
        }

        // The footer is the adapter's last position. It is scrolled into view so that
        // findViewByPosition returns a view, and its clear button empties the table, leaving only
        // the footer row.
        logs(screen).scrollToPosition(logs(screen).getAdapter().getItemCount() - 1);
        idle();
        View footer = logs(screen).getLayoutManager().findViewByPosition(logs(screen).getAdapter().getItemCount() - 1);
        footer.findViewById(R.id.clear).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return history().count() == 0;
            }
        });
        assertEquals(1, logs(screen).getAdapter().getItemCount());
    }
}
