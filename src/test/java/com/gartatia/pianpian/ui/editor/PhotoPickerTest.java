/*
 * Tests for the photo picker and its full-size pager. Each test first seeds the device's photos
 * through `Photos`, then opens the picker with extras that set its limits or its target `aid`, and
 * waits for the asynchronously loaded grid. Selection is driven through each row's `unselect`
 * mark; that mark stays visible on rows that are not selected. Import is the last step and runs
 * after the picker's next button. It either finishes the picker with code 10011 and an
 * `AlbumEntry` of copied files, or stops with a toast while the picker stays open.
 */
package com.gartatia.pianpian.ui.editor;

import static com.gartatia.pianpian.ui.editor.EditorUi.click;
import static com.gartatia.pianpian.ui.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.photopicker.BigImageActivity;
import com.gartatia.pianpian.ui.editor.photopicker.PhotoRecyclerActivity;
import com.gartatia.pianpian.ui.editor.photopicker.entity.AlbumEntry;
import com.gartatia.pianpian.ui.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PhotoPickerTest extends AppTestCase {

    /**
     * The grid count and the placeholder are checked together, because the placeholder shows only
     * when there are no photos: VISIBLE for 0, GONE otherwise.
     */
    private static PhotoRecyclerActivity picker(Intent intent, final int photos) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), PhotoRecyclerActivity.class);
        final PhotoRecyclerActivity picker = Robolectric.buildActivity(PhotoRecyclerActivity.class, intent).setup().get();
        final RecyclerView grid = grid(picker);
        waitFor(() -> grid.getAdapter().getItemCount() == photos
                && picker.findViewById(R.id.placeholder).getVisibility() == (photos == 0 ? View.VISIBLE : View.GONE));
        return picker;
    }

    private static RecyclerView grid(PhotoRecyclerActivity picker) {
        return (RecyclerView) picker.findViewById(R.id.main_recyclerview);
    }

    private static String title(PhotoRecyclerActivity picker) {
        return ((TextView) picker.findViewById(R.id.toolBar_title)).getText().toString();
    }

    @Test
    public void theAlbumPopupSwitchesTheGridToAnAlbum() throws Exception {
        Photos.install();
        Photos.add("Camera", "a.jpg");
        Photos.add("Camera", "b.jpg");
        Photos.add("Travel", "c.jpg");
        Photos.add("Travel", "tiny.jpg", 80, 80, Color.GRAY);
        // Four files are added but the grid shows three; the 80×80 one is not listed.
        PhotoRecyclerActivity picker = picker(new Intent().putExtra("aid", 7L), 3);
        assertEquals("所有图片", title(picker));
        // Selects the photo at row 2 of the all-photos grid before switching albums.
        row(grid(picker), 2).findViewById(R.id.unselect).performClick();

        click(picker, R.id.toolBar_title);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView albums = (RecyclerView) popup.getContentView().findViewById(R.id.main_recyclerview);
        // Three album rows: all photos, Camera and Travel. Travel counts one photo, matching the
        // one shown from it.
        assertEquals(3, albums.getAdapter().getItemCount());
        assertEquals("Travel（1）", ((TextView) row(albums, 2).findViewById(R.id.textview)).getText().toString());
        row(albums, 2).performClick();

        assertFalse(popup.isShowing());
        assertEquals("Travel", title(picker));
        assertEquals(1, grid(picker).getAdapter().getItemCount());
        // the selection was in the other album
        assertEquals(View.VISIBLE, row(grid(picker), 0).findViewById(R.id.unselect).getVisibility());
    }

    @Test
    public void aPhotoMustBePickedAndNoMoreThanTheLimit() throws Exception {
        Photos.install();
        Photos.add("Camera", "a.jpg");
        Photos.add("Camera", "b.jpg");
        // `limitNumber` 1 caps the selection and `mustSelectPhoto` keeps the next button disabled
        // until something is picked.
        PhotoRecyclerActivity picker = picker(new Intent().putExtra("mustSelectPhoto", true).putExtra("limitNumber", 1), 2);
        assertFalse(picker.findViewById(R.id.next_nav_text).isEnabled());

        row(grid(picker), 1).findViewById(R.id.unselect).performClick();
        // A second pick over the limit is refused with a toast; the first photo keeps index "1"
        // and row 0 stays unselected.
        row(grid(picker), 0).findViewById(R.id.unselect).performClick();
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) row(grid(picker), 1).findViewById(R.id.selectIndex)).getText().toString());
        assertEquals(View.VISIBLE, row(grid(picker), 0).findViewById(R.id.unselect).getVisibility());
        assertTrue(picker.findViewById(R.id.next_nav_text).isEnabled());
    }

    @Test
    public void theFullSizePagerTogglesTheSelectionAndItsFinishImports() throws Exception {
        Photos.install();
        Photos.add("Camera", "wide.jpg", 1500, 1000, Color.GREEN);
        Photos.add("Camera", "b.jpg");
        PhotoRecyclerActivity picker = picker(new Intent().putExtra("aid", 7L), 2);

        // Tapping a thumbnail, not its select mark, opens the full-size pager with request code
        // 10001.
        row(grid(picker), 1).findViewById(R.id.simpleDraweeView).performClick();
        BigImageActivity big = EditorUi.startedForResult(picker, BigImageActivity.class, 10001);
        assertEquals(View.VISIBLE, big.findViewById(R.id.next_nav).getVisibility());
        // `next_nav` toggles selection of the shown photo; after the last toggle its label reads
        // "1" again, so one photo ends up selected.
        click(big, R.id.next_nav);
        assertEquals("1", ((TextView) big.findViewById(R.id.next_nav_text)).getText().toString());
        click(big, R.id.next_nav_text);
        assertEquals(View.VISIBLE, big.findViewById(R.id.next_nav).getVisibility());
        click(big, R.id.next_nav);
        assertEquals("1", ((TextView) big.findViewById(R.id.next_nav_text)).getText().toString());
        // Finish in the pager returns 10011, and once the picker gets that result it runs the
        // import and finishes with the same code.
        big.findViewById(R.id.finish).performClick();
        assertEquals(10011, shadowOf(big).getResultCode());
        EditorUi.returnResult(picker, big);

        waitFor(picker::isFinishing);
        assertEquals(10011, shadowOf(picker).getResultCode());
        AlbumEntry imported = (AlbumEntry) shadowOf(picker).getResultIntent().getSerializableExtra("albumEntry");
        assertEquals(1, imported.getPhotos().size());
        String path = imported.getPhotos().get(0).getPath();
        // Imported files are stored in a folder named by the `aid` extra (7), under the photo's
        // file signature.
        assertTrue(path, path.contains("/7/" + imported.getPhotos().get(0).getFileSig() + ".jpg"));
        // The 1500-pixel-wide source comes out 750 wide after import.
        assertEquals(750, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void aPhotoThatCannotBeReadEndsTheImportWithAMessage() throws Exception {
        Photos.install();
        File gone = Photos.add("Camera", "a.jpg");
        PhotoRecyclerActivity picker = picker(new Intent().putExtra("aid", 7L), 1);
        // The file is deleted after the grid has listed it, so the photo can be selected but its
        // read fails during import.
        gone.delete();
        row(grid(picker), 0).findViewById(R.id.unselect).performClick();
        click(picker, R.id.next_nav_text);
        waitFor(() -> picker.getString(R.string.photo_import_error).equals(ShadowToast.getTextOfLatestToast()));
        // The import's dialog is dismissed, and the picker stays open instead of returning a
        // result.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void withNoPhotosThePlaceholderShows() throws Exception {
        Photos.install();
        PhotoRecyclerActivity picker = picker(new Intent(), 0);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.placeholder).getVisibility());
    }
}
