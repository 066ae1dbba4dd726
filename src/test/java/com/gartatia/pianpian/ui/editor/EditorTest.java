/*
 * Exercises the article editor under Robolectric with a fake photo library of two 400x300 images,
 * red added first and blue second. The block list has a title row and a gap row, then each block
 * followed by its gap, so two photos give 1 + 2 * 2 + 1 rows. Tests pick photos through the
 * picker, then check the rows, the cover, where imported files land, text and photo editing done
 * in activities started for result, and the help page. The EditorUi helpers start those activities
 * for result and feed their results back, so each flow goes launch, act, return result, assert.
 */
package com.gartatia.pianpian.ui.editor;

import static com.gartatia.pianpian.ui.editor.EditorUi.click;
import static com.gartatia.pianpian.ui.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.imageeditlibrary.editimage.EditImageActivity;
import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.AppUtils;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.image.FileUtils;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.entity.ImageEditModel;
import com.gartatia.pianpian.ui.editor.photopicker.PhotoRecyclerActivity;
import com.gartatia.pianpian.ui.main.MainActivity;
import com.gartatia.pianpian.ui.setup.WebHostActivity;
import com.gartatia.pianpian.ui.Ui;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class EditorTest extends AppTestCase {
    private File red;

    @Before
    public void photos() throws Exception {
        Photos.install();
        red = Photos.add("Camera", "red.jpg", 400, 300, Color.RED);
        Photos.add("Camera", "blue.jpg", 400, 300, Color.BLUE);
    }

    @Test
    public void aNewArticleOpensThePickerAndTheFirstPickedPhotoIsTheCover() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_write).performClick();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, EditorUi.nextStarted(main)).setup().get();
        // A new editor starts the picker for result right away; its "aid" extra names the folder
        // that the picked photos are copied into.
        long aid = shadowOf(editor).peekNextStartedActivityForResult().intent.getLongExtra("aid", 0);

        // the grid is newest first: blue, red; red is picked first
        EditorUi.pickPhotos(editor, 1, 0);

        RecyclerView blocks = (RecyclerView) editor.findViewById(R.id.main_recyclerview);
        assertEquals(1 + 2 * 2 + 1, blocks.getAdapter().getItemCount());
        EditArticleModel article = EditorUi.article(editor);
        File cover = new File(article.getCoverEditModel().getUri().getPath());
        assertEquals(article.getDataList().get(0).getImageEditModel().getUri(), article.getCoverEditModel().getUri());
        // The cover file sits in the picture cache under aid/md5.jpg, and its red channel above
        // 200 allows for JPEG loss while still telling red from blue.
        assertEquals(new File(AppUtils.getPicCacheDir(editor), aid + "/" + FileUtils.getFileMd5(cover.getPath()) + ".jpg"), cover);
        assertTrue(Color.red(BitmapFactory.decodeFile(cover.getPath()).getPixel(1, 1)) > 200);
    }

    @Test
    public void leavingThePickerOfANewArticleWithoutPhotosClosesIt() throws Exception {
        // With no intent the editor opens as a new article and starts the picker at once.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        PhotoRecyclerActivity picker = EditorUi.startedForResult(editor, PhotoRecyclerActivity.class, 10002);
        click(picker, R.id.previous_nav_text);
        // Going back from the picker without choosing any photo finishes the editor, since a new
        // article has nothing to show.
        EditorUi.returnResult(editor, picker);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void blocksAreAddedAtAGapMovedAndDeletedButTheCoverStays() throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        long aid = shadowOf(editor).peekNextStartedActivityForResult().intent.getLongExtra("aid", 0);
        EditorUi.pickPhotos(editor, 0, 1);
        RecyclerView blocks = (RecyclerView) editor.findViewById(R.id.main_recyclerview);

        // the title keeps 60 width units: 30 Chinese characters
        EditText title = (EditText) row(blocks, 0).findViewById(R.id.edittext);
        // The string has 31 characters, so the last one is dropped and exactly 30 remain.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(30, title.getText().length());
        // a refresh binds the title again but keeps one watcher on it
        int watchers = shadowOf(title).getWatchers().size();
        blocks.getAdapter().notifyDataSetChanged();
        Ui.frames();
        assertEquals(watchers, shadowOf((EditText) row(blocks, 0).findViewById(R.id.edittext)).getWatchers().size());

        // a text block in the first gap
        row(blocks, 1).findViewById(R.id.add).performClick();
        row(blocks, 1).findViewById(R.id.textview1).performClick();
        TextEditorActivity text = EditorUi.startedForResult(editor, TextEditorActivity.class, 10001);
        ((EditText) text.findViewById(R.id.edittext)).setText("开头");
        click(text, R.id.next_nav_text);
        EditorUi.returnResult(editor, text);
        // The text block and its new gap add two rows to the six.
        assertEquals(8, blocks.getAdapter().getItemCount());
        assertEquals("开头", ((TextView) row(blocks, 2).findViewById(R.id.textview)).getText().toString());

        // photos in the last gap go to the same article's folder, up to what is left of 100
        row(blocks, 7).findViewById(R.id.add).performClick();
        row(blocks, 7).findViewById(R.id.textview2).performClick();
        Intent more = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(aid, more.getLongExtra("aid", 0));
        // 98 is what is left of the limit of 100 after the two photos already in the article.
        assertEquals(98, more.getIntExtra("limitNumber", 0));

        // the text moves below the first photo, then goes
        row(blocks, 2).findViewById(R.id.movedown).performClick();
        assertEquals("开头", ((TextView) row(blocks, 4).findViewById(R.id.textview)).getText().toString());
        row(blocks, 4).findViewById(R.id.close).performClick();
        // Idling the main looper for 600 ms lets the delayed removal run before the next row is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        row(blocks, 2).findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After the text and the first photo are gone, the rows are title, gap, photo and gap.
        assertEquals(4, blocks.getAdapter().getItemCount());

        // the last photo is the cover
        row(blocks, 2).findViewById(R.id.close).performClick();
        assertEquals("不能删除封面", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(4, blocks.getAdapter().getItemCount());
    }

    @Test
    public void anEditedPhotoReplacesItsBlockAndTheCover() throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        EditorUi.pickPhotos(editor, 0);
        RecyclerView blocks = (RecyclerView) editor.findViewById(R.id.main_recyclerview);

        // Row 2 is the single photo; tapping it starts EditImageActivity for request 10005.
        row(blocks, 2).findViewById(R.id.item_layout).performClick();
        EditImageActivity edit = EditorUi.startedForResult(editor, EditImageActivity.class, 10005);
        Ui.find(edit.getWindow().getDecorView(), "旋转").performClick();
        Ui.find(edit.getWindow().getDecorView(), "保存").performClick();
        String saved = shadowOf(edit).getResultIntent().getStringExtra("save_file_path");
        EditorUi.returnResult(editor, edit);
        // Once the result is returned, the editor shows a dialog while it takes in the saved
        // image, so waiting for that dialog to close means the block has been updated.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        EditArticleModel article = EditorUi.article(editor);
        ImageEditModel block = article.getDataList().get(0).getImageEditModel();
        // The block and the cover both now point at the edited file, and the block's signature is
        // that file's md5.
        assertEquals(new File(saved), new File(block.getUri().getPath()));
        assertEquals(FileUtils.getFileMd5(saved), block.getImageSig());
        assertEquals(block.getUri(), article.getCoverEditModel().getUri());
        // turned a quarter: 300 wide now
        assertEquals(300, BitmapFactory.decodeFile(saved).getWidth());
    }

    @Test
    public void aPublishedArticlesWebPhotoIsFetchedTurnedAndSaved() throws Exception {
        signIn("13800000001");
        EditorActivity.startEditingArticle(RuntimeEnvironment.getApplication(), EditorFixtures.article(1001));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, opened).setup().get();
        RecyclerView blocks = (RecyclerView) editor.findViewById(R.id.main_recyclerview);
        // Data index 1 is a photo stored on the server, so its uri is still an http address.
        ImageEditModel block = EditorUi.article(editor).getDataList().get(1).getImageEditModel();
        assertTrue(block.getUriStr().startsWith("http://"));

        // Row 4 shows data index 1: title, gap, block 0, gap, then block 1.
        row(blocks, 4).findViewById(R.id.item_layout).performClick();
        final EditImageActivity edit = EditorUi.startedForResult(editor, EditImageActivity.class, 10005);
        // The shown image is the second child of the first view under the content root; it has a
        // drawable only after the web photo has been downloaded.
        final ImageView shown = (ImageView) ((ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        waitFor(() -> shown.getDrawable() != null);
        Ui.find(edit.getWindow().getDecorView(), "旋转").performClick();
        Ui.find(edit.getWindow().getDecorView(), "保存").performClick();
        String saved = shadowOf(edit).getResultIntent().getStringExtra("save_file_path");
        EditorUi.returnResult(editor, edit);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(new File(saved), new File(block.getUri().getPath()));
        assertEquals(FileUtils.getFileMd5(saved), block.getImageSig());
        // After the quarter turn the fetched photo is 96 pixels wide, and the block now points at
        // the local saved file with its md5 as signature.
        assertEquals(96, BitmapFactory.decodeFile(saved).getWidth());
    }

    @Test
    public void helpOpensTheEditorsHelpPage() throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        click(editor, R.id.help);
        Intent help = shadowOf(editor).getNextStartedActivity();
        WebHostActivity page = Robolectric.buildActivity(WebHostActivity.class, help).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The help button opens WebHostActivity, whose web view loads the editor's help page.
        assertEquals("http://www.editor-help.example/help/edit_help.html", shadowOf(web).getLastLoadedUrl());
    }
}
