/*
 * Tests for the background-music screen, both on its own and inside the editor. Each test builds
 * the screen from a parceled intent carrying the current track, then waits for the asynchronously
 * filled list to reach an expected row count. The list is laid out as one current-track row, then
 * a header and recent tracks when there are any, then a header and three recommended tracks.
 * Assertions read the list rows, the last ExoPlayer instance, the recent-track DAO and the saved
 * document, so each test depends on the state that earlier steps in the same test leave in the
 * database.
 */
package com.gartatia.pianpian.ui.editor;

import static com.gartatia.pianpian.ui.editor.EditorUi.click;
import static com.gartatia.pianpian.ui.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.dataBean.MusicBean;
import com.gartatia.pianpian.db.SelectMusicRecord;
import com.gartatia.pianpian.db.SelectMusicRecordDao;
import com.gartatia.pianpian.ui.Ui;
import com.google.android.exoplayer2.ExoPlayerFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MusicEditorTest extends AppTestCase {
    /**
     * Holds the records the music screen shows as recent tracks, read back to check what
     * confirming a choice stored.
     */
    private SelectMusicRecordDao recent;

    @Before
    public void db() {
        recent = PianpianApplication.getInstance().getDaoSession(true).getSelectMusicRecordDao();
    }

    private String track(String id) {
        // Track URLs point at the test server, so a played URI can be compared with an exact
        // string.
        return server.baseUrl() + "music/" + id + ".wav";
    }

    /** The music screen opened as the editor opens it, with its current track (or none). */
    private static MusicEditorActivity musicScreen(MusicBean current, final int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicEditorActivity.class).putExtra("musicBean", current);
        MusicEditorActivity screen = Robolectric.buildActivity(MusicEditorActivity.class, EditorUi.delivered(intent)).setup().get();
        final RecyclerView list = list(screen);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return screen;
    }

    private static RecyclerView list(MusicEditorActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.main_recyclerview);
    }

    private static String name(RecyclerView list, int position) throws Exception {
        return ((TextView) row(list, position).findViewById(R.id.musicName)).getText().toString();
    }

    /**
     * Row 0 holds the play/stop button, and the icon's source resource id shows which state it is
     * in.
     */
    private static int playIcon(RecyclerView list) throws Exception {
        return shadowOf(((ImageView) row(list, 0).findViewById(R.id.playBtn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRecommendedTrackPlaysAndGoesWithTheArticleAndItsDraft() throws Exception {
        // The editor needs an imported photo before it shows a block for the music icon to appear
        // on.
        Photos.install();
        Photos.add("Camera", "a.jpg");
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        EditorUi.pickPhotos(editor, 0);
        click(editor, R.id.music);
        MusicEditorActivity screen = EditorUi.startedForResult(editor, MusicEditorActivity.class, 10007);
        final RecyclerView list = list(screen);
        // Five rows: current row, recommended header, and three recommended tracks at rows 2 to 4.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("无背景音乐", name(list, 0));
        assertEquals("推荐音乐", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("晚风", name(list, 3));

        // Picking a track also fills row 0 as "name-artist", marks the picked row, and starts
        // playback.
        row(list, 3).findViewById(R.id.item_layout).performClick();
        assertEquals("晚风-Aurora Trio", name(list, 0));
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.selectIndex).getVisibility());
        assertEquals(track("102"), ExoPlayerFactory.lastPlayer().getCurrentUri().toString());
        assertTrue(ExoPlayerFactory.lastPlayer().isPlaying());
        assertEquals(R.drawable.musiceditor_icon_stop, playIcon(list));
        click(screen, R.id.next_nav_text);
        EditorUi.returnResult(editor, screen);

        RecyclerView blocks = (RecyclerView) editor.findViewById(R.id.main_recyclerview);
        assertEquals(View.VISIBLE, row(blocks, 0).findViewById(R.id.music_icon).getVisibility());
        // Back on the editor opens a dialog; its save choice writes the draft, including the music
        // URL checked below.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.tapInDialog("保存草稿");
        waitFor(() -> "已保存草稿".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(track("102"), PianpianApplication.getInstance().getDaoSession(true).getDocumentDao().loadAll().get(0).getBg_music_url());
        assertEquals("晚风-Aurora Trio", recent.loadAll().get(0).getName());
    }

    @Test
    public void recentTracksAreAtMostFiveNewestFirst() throws Exception {
        // Five records are inserted oldest first, so "旧5" is the newest.
        for (int i = 1; i <= 5; i++) {
            MusicBean old = new MusicBean();
            old.setName("旧" + i);
            old.setUrl(track("old" + i));
            recent.insert(new SelectMusicRecord(old));
        }
        // 1 + 6 + 4: current row, recent header plus five tracks, recommended header plus three
        // tracks.
        MusicEditorActivity screen = musicScreen(null, 1 + 6 + 4);
        RecyclerView list = list(screen);
        assertEquals("最近使用", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("旧5", name(list, 2));
        // Row 9 is the second recommended track (rows 7 to 10 hold that section), the same "晚风" as
        // in the first test.
        row(list, 9).findViewById(R.id.item_layout).performClick();
        click(screen, R.id.next_nav_text);

        screen = musicScreen(null, 1 + 6 + 4);
        list = list(screen);
        // Confirming pushed "晚风" to the front and dropped the oldest, "旧1", so "旧2" is now last at
        // row 6.
        assertEquals("晚风-Aurora Trio", name(list, 2));
        assertEquals("旧5", name(list, 3));
        assertEquals("旧2", name(list, 6));

        // picking a recent one again keeps one record of it, now first
        row(list, 5).findViewById(R.id.item_layout).performClick();
        assertEquals("旧3", name(list, 0));
        assertEquals(track("old3"), ExoPlayerFactory.lastPlayer().getCurrentUri().toString());
        click(screen, R.id.next_nav_text);
        list = list(musicScreen(null, 1 + 6 + 4));
        assertEquals("旧3", name(list, 2));
        assertEquals("晚风-Aurora Trio", name(list, 3));
        // Re-picking "旧3" moved its record rather than adding one, so the count stays at five.
        assertEquals(5, recent.count());

        // confirming no music records nothing and drops none of the five
        click(musicScreen(null, 1 + 6 + 4), R.id.next_nav_text);
        assertEquals(5, recent.count());
    }

    @Test
    public void aTrackPickedAfterASearchedOneKeepsItsOwnTitle() throws Exception {
        MusicBean searched = new MusicBean();
        searched.setId("101");
        searched.setName("晨光");
        searched.setArtist("林间乐队");
        searched.setUrl(track("101"));
        // A searched track is current, so there are no recent records yet and the screen has the
        // five-row layout.
        MusicEditorActivity screen = musicScreen(searched, 5);
        row(list(screen), 3).findViewById(R.id.item_layout).performClick();
        click(screen, R.id.next_nav_text);

        // 1 + 2 + 4: only "晚风" was recorded by the confirm above, giving one recent header and one
        // track at row 2.
        RecyclerView list = list(musicScreen(null, 1 + 2 + 4));
        row(list, 2).findViewById(R.id.item_layout).performClick();
        assertEquals("晚风-Aurora Trio", name(list, 0));
    }

    @Test
    public void removingTheCurrentTrackLeavesTheArticleWithout() throws Exception {
        ArticleBean draft = new ArticleBean();
        draft.setAid(42);
        draft.setTitle("小城");
        draft.setBg_music_on(true);
        draft.setBg_music_name("晨光-林间乐队");
        draft.setBg_music_url(track("101"));
        // `startWithArticle` starts from the application context, so the editor's intent is taken
        // from the application's started activities.
        EditorActivity.startWithArticle(RuntimeEnvironment.getApplication(), draft);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        click(editor, R.id.music);
        MusicEditorActivity screen = EditorUi.startedForResult(editor, MusicEditorActivity.class, 10007);
        final RecyclerView list = list(screen);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The draft's music shows as the current row, with a remove button that appears only when
        // there is a track.
        assertEquals("晨光-林间乐队", name(list, 0));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.removeBtn).getVisibility());
        row(list, 0).findViewById(R.id.playBtn).performClick();
        assertTrue(ExoPlayerFactory.lastPlayer().isPlaying());

        // Removing resets row 0 to "no music", hides the button (INVISIBLE, not GONE), stops the
        // player and restores the play icon.
        row(list, 0).findViewById(R.id.removeBtn).performClick();
        assertEquals("无背景音乐", name(list, 0));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.removeBtn).getVisibility());
        assertFalse(ExoPlayerFactory.lastPlayer().isPlaying());
        assertEquals(R.drawable.musiceditor_icon_play, playIcon(list));
        click(screen, R.id.next_nav_text);
        EditorUi.returnResult(editor, screen);

        // Nothing was picked from the list, so confirming the removal leaves the recent-track
        // table empty.
        assertEquals(0, recent.count());
        RecyclerView blocks = (RecyclerView) editor.findViewById(R.id.main_recyclerview);
        assertEquals(View.GONE, row(blocks, 0).findViewById(R.id.music_icon).getVisibility());
        // The article passed to the cover screen reflects the editor's state after the music was
        // removed.
        assertFalse(EditorUi.article(editor).isHasBgMusic());
    }
}
