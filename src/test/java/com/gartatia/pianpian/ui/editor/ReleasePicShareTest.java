/*
 * Robolectric tests for the picture-share screen of article 1001, run by signed-in user 1 against
 * the test server. The first test lets the screen load, taps the Weibo button and reads the last
 * recorded ShareAction to get the picture URL. It then downloads that picture itself and compares
 * its shape with the bitmap the screen shows. The second test destroys the screen before the load
 * can finish, to show that a late answer no longer touches its views.
 */
package com.gartatia.pianpian.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.components.okhttp.FileDownloader;
import com.shizhefei.view.largeimage.LargeImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class ReleasePicShareTest extends AppTestCase {

    @Test
    public void theServersSnapshotIsDownloadedShownAndShared() throws Exception {
        signIn("13800000001");
        // setup() runs the activity through its whole start-up, so the snapshot request is already
        // under way when this returns.
        final ReleasePicShareActivity activity = Robolectric.buildActivity(ReleasePicShareActivity.class,
                new Intent().putExtra("articleId", 1001L)).setup().get();
        // Tapping share before the progress view is gone would find no picture URL to share.
        waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        activity.findViewById(R.id.share_weibo).performClick();
        // getLastShare() returns the most recent share action, so the assertions below see the one
        // this click made.
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.SINA, share.getPlatform());
        String url = share.getMedia().getUrl();
        assertTrue(url.startsWith(server.baseUrl()));

        // the picture shown is the snapshot the server made (sampled down to the screen's width)
        File snapshot = new File(activity.getCacheDir(), "snapshot.png");
        // Downloading through the app's own OkHttp client gives the file exactly as the server
        // serves it to the screen.
        new FileDownloader(PianpianApplication.getInstance().getOkHttpClient()).downloadFile(url, snapshot);
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and decodes no
        // pixels, which is all the ratio check needs.
        BitmapFactory.Options made = new BitmapFactory.Options();
        made.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(snapshot.getPath(), made);
        Bitmap shown = ((BitmapDrawable) ((LargeImageView) activity.findViewById(R.id.share_pic)).getDrawable()).getBitmap();
        // Only height over width is compared, because sampling to the screen width changes the
        // size but keeps the shape; the 0.02 tolerance absorbs rounding when a side is divided by
        // the sample factor.
        assertEquals((float) made.outHeight / made.outWidth, (float) shown.getHeight() / shown.getWidth(), 0.02);
    }

    @Test
    public void leavingBeforeTheSnapshotArrivesDropsIt() throws Exception {
        signIn("13800000001");
        ActivityController<ReleasePicShareActivity> screen = Robolectric.buildActivity(ReleasePicShareActivity.class,
                new Intent().putExtra("articleId", 1001L)).create();
        // create() without setup() leaves the request in flight, so destroy() comes before any
        // answer.
        screen.destroy();
        settle();
        // A still-visible progress view shows that the answer that came after destroy was not
        // applied to the screen.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.progress).getVisibility());
    }
}
