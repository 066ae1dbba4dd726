/*
 * Checks that the editor saves, reopens, replaces and deletes local drafts stored through the DAO
 * session as Document rows with DocSection children. Before each test a fake photo library holding
 * one image is installed and the session is fetched. newArticle opens a fresh editor and picks
 * that photo, draft writes a Document with one text section directly, open launches the editor on
 * a stored Document as My Zone does, and leave presses back, picks a button in the leave dialog
 * and waits for the editor to finish. db.clear() comes before each reload so that reads come from
 * the database, not from entities the session already holds.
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
import android.widget.EditText;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.MusicBean;
import com.gartatia.pianpian.db.DaoSession;
import com.gartatia.pianpian.db.DocSection;
import com.gartatia.pianpian.db.DocSectionDao;
import com.gartatia.pianpian.db.Document;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.main.MainActivity;
import com.gartatia.pianpian.ui.Ui;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class EditorDraftTest extends AppTestCase {
    private DaoSession db;

    @Before
    public void photos() throws Exception {
        Photos.install();
        Photos.add("Camera", "a.jpg");
        db = PianpianApplication.getInstance().getDaoSession(true);
    }

    private static EditorActivity newArticle() throws Exception {
        EditorActivity.start(RuntimeEnvironment.getApplication());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, start).setup().get();
        // Picks the only photo, grid position 0, which also becomes the cover.
        EditorUi.pickPhotos(editor, 0);
        return editor;
    }

    /** A stored draft with one text section, as another editing left it. */
    private Document draft(String title, String text) {
        Document draft = new Document(null, title, 0, "file:///o.jpg", "o", 9, 0, 100, false, null, null);
        db.getDocumentDao().save(draft);
        // The document is saved before the session is attached and its sections are written,
        // because saveDocSections writes the sections through that session.
        draft.__setDaoSession(db);
        draft.setDocSections(Arrays.asList(new DocSection(null, (byte) 0, 0, 100, 0, null, null, text, "text align-left")));
        draft.saveDocSections();
        return draft;
    }

    /** Opens a stored draft in the editor, as My Zone does. */
    private static EditorActivity open(Document draft) {
        EditorActivity.startWithArticle(RuntimeEnvironment.getApplication(), new com.gartatia.pianpian.bean.dataBean.ArticleBean(draft));
        return Robolectric.buildActivity(EditorActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static void leave(EditorActivity editor, String button) throws Exception {
        // Back goes through onKeyDown, which shows the leave dialog; since the helper waits for
        // finishing, it suits only buttons that close the editor, and the failing-save test
        // repeats these steps without that wait.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.tapInDialog(button);
        waitFor(editor::isFinishing);
    }

    @Test
    public void aDraftIsSavedOnLeavingAndOpensAgainFromMyZone() throws Exception {
        signIn("13800000001");
        EditorActivity editor = newArticle();
        RecyclerView blocks = (RecyclerView) editor.findViewById(R.id.main_recyclerview);
        ((EditText) row(blocks, 0).findViewById(R.id.edittext)).setText("小城");
        row(blocks, 3).findViewById(R.id.add).performClick();
        row(blocks, 3).findViewById(R.id.textview1).performClick();
        // Choosing text in the gap starts TextEditorActivity for request 10001; its result is
        // handed back to the editor further down.
        TextEditorActivity text = EditorUi.startedForResult(editor, TextEditorActivity.class, 10001);
        ((EditText) text.findViewById(R.id.edittext)).setText("第一段");
        // The style tap changes the text's style, which shows up in the stored style string
        // checked below.
        click(text, R.id.style);
        click(text, R.id.next_nav_text);
        EditorUi.returnResult(editor, text);
        // the music screen answers with a track
        click(editor, R.id.music);
        MusicBean music = new MusicBean();
        music.setName("晚风-Aurora Trio");
        music.setUrl(server.baseUrl() + "music/102.wav");
        // The music screen is not run; the test answers its request 10011 directly with a
        // MusicBean in the "musicBean" extra.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, 10011,
                new Intent().putExtra("musicBean", music));
        // The cover is read before leaving so that the stored draft's cover and first section can
        // be compared with it.
        String cover = EditorUi.article(editor).getCoverEditModel().getUriStr();

        leave(editor, "保存草稿");
        waitFor(() -> "已保存草稿".equals(ShadowToast.getTextOfLatestToast()));
        Document draft = db.getDocumentDao().loadAll().get(0);
        assertEquals("小城", draft.getTitle());
        assertEquals(1, draft.getPublisherId());
        assertEquals(cover, draft.getCover());
        assertEquals("晚风-Aurora Trio", draft.getBg_music_name());
        List<DocSection> sections = draft.getDocSections();
        // Section 0 is the photo, stored under the cover's uri, and section 1 is the text with its
        // full style string.
        assertEquals(cover, sections.get(0).getResUrl());
        assertEquals("第一段", sections.get(1).getText());
        assertEquals("text bold align-left middle color0", sections.get(1).getTextStyle());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_myzone).performClick();
        RecyclerView zone = (RecyclerView) main.findViewById(R.id.self_recycler);
        // The saved draft is listed as row 1 on the My Zone tab, and tapping it opens the editor
        // with entrance type 8002.
        View item = row(zone, 1);
        assertEquals("小城", ((TextView) item.findViewById(R.id.tv_article_title)).getText().toString());
        item.performClick();
        Intent open = EditorUi.nextStarted(main);
        assertEquals(8002, open.getIntExtra("entranceType", 0));
        EditorActivity again = Robolectric.buildActivity(EditorActivity.class, open).setup().get();
        blocks = (RecyclerView) again.findViewById(R.id.main_recyclerview);
        // Six rows: the title, then the photo and the text, each with its gap, and the gap at the
        // start.
        assertEquals(6, blocks.getAdapter().getItemCount());
        assertEquals("小城", ((EditText) row(blocks, 0).findViewById(R.id.edittext)).getText().toString());
        assertEquals(View.VISIBLE, row(blocks, 0).findViewById(R.id.music_icon).getVisibility());
        assertEquals("第一段", ((TextView) row(blocks, 4).findViewById(R.id.textview)).getText().toString());
        EditArticleModel reopened = EditorUi.article(again);
        assertEquals(cover, reopened.getCoverEditModel().getUriStr());
        assertEquals(music.getUrl(), reopened.getBgMusicModel().getUrl());
    }

    @Test
    public void savingADraftKeepsTheOtherDraftsSectionsAndReplacesItsOwn() throws Exception {
        // The other draft is written first, so after the new article is saved there are two
        // documents.
        Document other = draft("别的", "留着");

        leave(newArticle(), "保存草稿");
        waitFor(() -> db.getDocumentDao().count() == 2);
        db.clear();
        // Index 1 is the draft the editor just saved, after the one written above.
        Document mine = db.getDocumentDao().loadAll().get(1);
        leave(open(mine), "保存草稿");
        // Saving the reopened draft again must replace its own sections, not add to them, so the
        // total comes back to one section per draft, two in all.
        waitFor(() -> "已保存草稿".equals(ShadowToast.getTextOfLatestToast()) && db.getDocSectionDao().count() == 2);
        db.clear();
        assertEquals(2, db.getDocumentDao().count());
        assertEquals("留着", db.getDocumentDao().load(other.getId()).getDocSections().get(0).getText());
        assertEquals(1, db.getDocumentDao().load(mine.getId()).getDocSections().size());
    }

    @Test
    public void aDraftThatCannotBeSavedSaysSoAndTheEditorStays() throws Exception {
        EditorActivity editor = newArticle();
        // Dropping the sections table makes writing the draft fail, so the editor reports the
        // failure and does not finish.
        DocSectionDao.dropTable(db.getDatabase(), false);
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.tapInDialog("保存草稿");
        waitFor(() -> "保存草稿失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aDraftWhoseTextHasNoColourOpens() throws Exception {
        // The stored style "text align-left" has no colour token; opening it must still work and
        // fall back to color0.
        Document draft = draft("旧稿", "一段");
        db.clear();
        EditorActivity editor = open(db.getDocumentDao().load(draft.getId()));
        RecyclerView blocks = (RecyclerView) editor.findViewById(R.id.main_recyclerview);
        // This draft has no photo, so the rows are title, gap, text and the text sits in row 2.
        assertEquals("一段", ((TextView) row(blocks, 2).findViewById(R.id.textview)).getText().toString());
        assertEquals("color0", EditorUi.article(editor).getDataList().get(0).getTextEditModel().getColorType());
    }

    @Test
    public void aDiscardedDraftIsGone() throws Exception {
        // A draft is saved, reopened and then discarded from the leave dialog, which must delete
        // the stored document and close the editor.
        leave(newArticle(), "保存草稿");
        waitFor(() -> db.getDocumentDao().count() == 1);
        db.clear();
        EditorActivity again = open(db.getDocumentDao().loadAll().get(0));
        leave(again, "删除草稿");
        waitFor(() -> db.getDocumentDao().count() == 0);
        assertTrue(again.isFinishing());
    }
}
