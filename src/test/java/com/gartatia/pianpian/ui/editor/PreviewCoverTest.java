/*
 * Drives the cover screen that the editor opens for a draft, then checks the cover the editor
 * passes on to its preview. openCover() must run first in each test: it fills the editor and cover
 * fields. editorsCover() later uses those fields to deliver the cover screen's result back to the
 * editor and to read the cover from the preview intent the editor starts. The tests cover picking
 * and cropping a new image, a crop that cannot be decoded, choosing among the article's own
 * photos, and confirming without a change. Pickers and the cropper never run; the tests answer
 * their start requests directly through Robolectric's activity shadows.
 */
package com.gartatia.pianpian.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.AppUtils;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.entity.ImageEditModel;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class PreviewCoverTest extends AppTestCase {
    /**
     * Set by openCover(): the editor activity and the start request it made for the cover screen.
     * editorsCover() reuses both to route the result back.
     */
    private EditorActivity editor;
    private ShadowActivity.IntentForResult cover;

    /** The editor on a draft, and its cover screen opened from the cover button. */
    private PreviewCoverActivity openCover() throws Exception {
        editor = Robolectric.buildActivity(EditorActivity.class, EditorFixtures.openDraft("西湖一日")).setup().get();
        editor.findViewById(R.id.cover).performClick();
        cover = shadowOf(editor).getNextStartedActivityForResult();
        // Fails early if the cover button starts the screen with any request code other than
        // 10006. editorsCover() later answers this same request.
        assertEquals(10006, cover.requestCode);
        // Runs the work the click posted on the main looper before the cover screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(PreviewCoverActivity.class, cover.intent).setup().get();
    }

    /** The cover the editor now hands to its preview. */
    private ImageEditModel editorsCover(Activity coverScreen) {
        // Hands the cover screen's result code and intent to the editor as the answer to the
        // request captured in openCover(). It then idles so the editor applies that result before
        // Next is clicked.
        shadowOf(editor).receiveResult(cover.intent, shadowOf(coverScreen).getResultCode(), shadowOf(coverScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.next_nav_text).performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        // The cover is read from the serialized article model in the preview intent, so this
        // checks what actually leaves the editor.
        return ((EditArticleModel) preview.getSerializableExtra("articleModel")).getCoverEditModel();
    }

    @Test
    public void aPickedImageCroppedFourByThreeBecomesTheFileTheArticlePointsAt() throws Exception {
        PreviewCoverActivity activity = openCover();
        activity.findViewById(R.id.changeCover).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The picked image is 160 x 90, wider than 4:3, so the crop below has to trim its sides.
        File picked = EditorFixtures.image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), 160, 90, Color.YELLOW);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The ratio of the X and Y extras must be 4/3. The defaults 0 and 1 make a missing X extra
        // give 0, and the assertion then fails.
        assertEquals(4f / 3f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1), 0.001);
        // UCrop's part: the 4:3 middle of the picked image, written where it was told
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap source = BitmapFactory.decodeFile(((Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath());
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // The 4:3 middle of a 160 x 90 image is 120 x 90, starting at x = (160 - 120) / 2 =
            // 20.
            Bitmap.createBitmap(source, 20, 0, 120, 90).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries the extras named by UCrop's constants: the output URI, the ratio, and
        // the 120 x 90 size.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 4f / 3f).putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 120).putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 90));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.next_nav_text).performClick();
        // The import completes asynchronously, so the test polls until the screen finishes. 10011
        // is the result code it then carries.
        waitFor(activity::isFinishing);
        assertEquals(10011, shadowOf(activity).getResultCode());
        ImageEditModel model = editorsCover(activity);
        File file = new File(model.getUri().getPath());
        // The imported file must sit in the draft's own folder under the picture cache, named by
        // its signature plus ".jpg". The signature must also match the file's content.
        assertEquals(new File(AppUtils.getPicCacheDir(activity) + "/" + EditorFixtures.DRAFT_ID, model.getImageSig() + ".jpg"), file);
        assertEquals(model.getImageSig(), EditorFixtures.sig(file));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the header, so the stored size is checked without decoding
        // pixels. 120 * 90 = 10800 pixels confirms the cropped image, not the 160 x 90 original,
        // was kept.
        BitmapFactory.decodeFile(file.getPath(), size);
        assertEquals(120 * 90, size.outWidth * size.outHeight);
    }

    @Test
    public void aCropThatIsNoImageEndsTheImportAndSaysSo() throws Exception {
        PreviewCoverActivity activity = openCover();
        activity.findViewById(R.id.changeCover).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File picked = EditorFixtures.image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), 160, 90, Color.YELLOW);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // Text bytes under the output path make the crop result undecodable. The result below
            // also leaves out the size extras.
            out.write("not a picture".getBytes());
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.next_nav_text).performClick();
        // The import dialog is captured right after the click, before it can close, so the wait
        // below watches that same dialog.
        final Dialog importing = ShadowDialog.getLatestDialog();
        waitFor(() -> !importing.isShowing());
        assertEquals(activity.getString(R.string.photo_import_error), ShadowToast.getTextOfLatestToast());
        // On failure the cover screen stays open for another try instead of returning a result.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theCoverCanBeChosenAmongTheArticlesOwnPhotos() throws Exception {
        PreviewCoverActivity activity = openCover();
        activity.findViewById(R.id.background_icon).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CoverEditorActivity.class.getName(), choose.intent.getComponent().getClassName());
        CoverEditorActivity chooser = Robolectric.buildActivity(CoverEditorActivity.class, choose.intent).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.main_recyclerview);
        // Laying the grid out in a 900 x 1600 box creates its view holders;
        // findViewHolderForAdapterPosition() finds none before layout.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 1600);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 1 must be the blue photo, as the last assertion of this test checks.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooser.findViewById(R.id.previous_nav_text).performClick();
        assertEquals(10011, shadowOf(chooser).getResultCode());

        // Passing the chooser's 10011 result to the cover screen makes it finish at once, without
        // pressing Next.
        shadowOf(activity).receiveResult(choose.intent, 10011, shadowOf(chooser).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(EditorFixtures.sig(EditorFixtures.blue), editorsCover(activity).getImageSig());
    }

    @Test
    public void confirmingWithoutANewImageKeepsTheCover() throws Exception {
        PreviewCoverActivity activity = openCover();
        activity.findViewById(R.id.next_nav_text).performClick();
        assertTrue(activity.isFinishing());
        // With no new image the cover screen returns RESULT_CANCELED, and the editor keeps the red
        // photo as cover.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(EditorFixtures.sig(EditorFixtures.red), editorsCover(activity).getImageSig());
    }
}
