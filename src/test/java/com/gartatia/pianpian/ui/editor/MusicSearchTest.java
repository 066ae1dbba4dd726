/*
 * Tests for the music search screen and its hand-off back to the music screen. A search runs when
 * Enter is pressed in the search field; its key is stored in the search-history DAO and results
 * are fetched from the test server. Tapping a result finishes the screen with code 200 and a
 * `musicBean` extra, which the music screen then plays and returns on confirm. The history tests
 * check both what the list shows and the order in which records come back from `loadAll`.
 */
package com.gartatia.pianpian.ui.editor;

import static com.gartatia.pianpian.ui.editor.EditorUi.click;
import static com.gartatia.pianpian.ui.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.MusicBean;
import com.gartatia.pianpian.db.SreachMusicRecord;
import com.gartatia.pianpian.db.SreachMusicRecordDao;
import com.gartatia.pianpian.ui.Ui;
import com.google.android.exoplayer2.ExoPlayerFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MusicSearchTest extends AppTestCase {
    /**
     * Stored search keys; the DAO name is kept as spelled.
     */
    private SreachMusicRecordDao history;

    @Before
    public void db() {
        history = PianpianApplication.getInstance().getDaoSession(true).getSreachMusicRecordDao();
    }

    private static MusicSearchActivity searchScreen() {
        return Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
    }

    private static RecyclerView list(MusicSearchActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.main_recyclerview);
    }

    private static String text(RecyclerView list, int position, int id) throws Exception {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * A key-down Enter dispatched to the field is what starts the search, so setting the text
     * alone does nothing.
     */
    private static void search(MusicSearchActivity screen, String key) {
        EditText field = (EditText) screen.findViewById(R.id.search_edittext);
        field.setText(key);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Keys come back in `loadAll` order, which the assertions treat as oldest first.
     */
    private List<String> keys() {
        List<String> keys = new java.util.ArrayList<>();
        for (SreachMusicRecord record : history.loadAll()) {
            keys.add(record.getSreachKey());
        }
        return keys;
    }

    @Test
    public void aSearchedTrackIsFetchedPlayedAndChosen() throws Exception {
        MusicEditorActivity music = Robolectric.buildActivity(MusicEditorActivity.class).setup().get();
        click(music, R.id.searchMusic);
        // The search screen is started with request code 0, which `startedForResult` also checks.
        MusicSearchActivity screen = EditorUi.startedForResult(music, MusicSearchActivity.class, 0);
        final RecyclerView list = list(screen);
        // With no history the list has a single plain `TextView` row saying so, rather than an
        // item layout.
        assertEquals("暂无搜索记录", ((TextView) row(list, 0)).getText().toString());

        search(screen, "林间");
        // Two rows: a header and the one matching result.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("雨巷", text(list, 1, R.id.title));
        assertEquals("林间乐队", text(list, 1, R.id.artist));
        assertEquals("[林间]", keys().toString());
        row(list, 1).findViewById(R.id.item_layout).performClick();
        // Tapping a result finishes the search screen with 200; `returnResult` forwards this code
        // and the extra to the music screen.
        assertEquals(200, shadowOf(screen).getResultCode());
        EditorUi.returnResult(music, screen);

        final String url = server.baseUrl() + "music/103.wav";
        // The track's URL is resolved asynchronously after the result arrives, so the test waits
        // for the player to get a URI.
        waitFor(() -> ExoPlayerFactory.lastPlayer().getCurrentUri() != null);
        assertEquals(url, ExoPlayerFactory.lastPlayer().getCurrentUri().toString());
        assertEquals("雨巷", ((TextView) row((RecyclerView) music.findViewById(R.id.main_recyclerview), 0)
                .findViewById(R.id.musicName)).getText().toString());
        click(music, R.id.next_nav_text);
        MusicBean chosen = (MusicBean) shadowOf(music).getResultIntent().getSerializableExtra("musicBean");
        assertEquals(url, chosen.getUrl());
        assertEquals("林间乐队", chosen.getArtist());
    }

    @Test
    public void theHistoryKeepsOneRecordAKeyAndATapSearchesAgain() throws Exception {
        // History is seeded directly, so the screen opens showing it: header at row 0, then "晨"
        // and "风" in stored order.
        history.insert(new SreachMusicRecord("晨"));
        history.insert(new SreachMusicRecord("风"));
        MusicSearchActivity screen = searchScreen();
        final RecyclerView list = list(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.reset_edittext).getVisibility());
        assertEquals("搜索历史", ((TextView) row(list, 0)).getText().toString());
        assertEquals("风", text(list, 2, R.id.title));

        // Tapping a history row runs that key's search, which replaces the list with its single
        // result.
        row(list, 1).findViewById(R.id.item_layout).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "晨光".equals(text(list, 0, R.id.title)));
        // Searching "晨" again kept one record of it and moved it to the end of the stored order.
        assertEquals("[风, 晨]", keys().toString());

        search(screen, "风");
        waitFor(() -> "晚风".equals(text(list, 0, R.id.title)));
        assertEquals("[晨, 风]", keys().toString());

        // clearing the field shows the history again; a key can go
        click(screen, R.id.reset_edittext);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 2 is "风" (after 晨), so deleting it leaves only "晨" stored and two rows shown.
        row(list, 2).findViewById(R.id.deleteBtn).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("[晨]", keys().toString());
    }

    @Test
    public void cancelReturnsNothing() throws Exception {
        MusicSearchActivity screen = searchScreen();
        click(screen, R.id.cancelBtn);
        assertTrue(screen.isFinishing());
        // No result intent was set, so the music screen would get no track.
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void aTrackWhoseUrlCannotBeHadIsToldAndNotPlayed() throws Exception {
        MusicEditorActivity music = Robolectric.buildActivity(MusicEditorActivity.class).setup().get();
        // The bean has an id but no URL, sent with the same code 200 a real search result uses.
        MusicBean gone = new MusicBean();
        gone.setId("999");
        gone.setName("不在了");
        click(music, R.id.searchMusic);
        shadowOf(music).receiveResult(shadowOf(music).getNextStartedActivityForResult().intent, 200,
                new Intent().putExtra("musicBean", gone));
        waitFor(() -> "音乐不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The music screen shows a toast and never gives the player a URI for a track it could not
        // resolve.
        assertNull(ExoPlayerFactory.lastPlayer().getCurrentUri());
    }
}
