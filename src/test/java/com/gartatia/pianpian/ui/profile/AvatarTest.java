/*
 * Walks the profile screen's avatar change from start to finish. A tap opens a picture-source
 * dialog, the chosen source starts an activity for result, the returned picture goes to the crop
 * library's screen, and the crop result triggers an upload to the test server. Robolectric does
 * not run the started activities on its own, so each test takes the next started-for-result intent
 * and feeds a result back with receiveResult, in the order the app expects. MediaScanner is
 * registered as the provider for the media authority to answer the scan call on the camera path.
 */
package com.gartatia.pianpian.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.user.UserClient;
import com.gartatia.pianpian.ui.Ui;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The avatar from the gallery or the camera, cropped square, then uploaded. */
public class AvatarTest extends AppTestCase {

    /**
     * Opens ProfileActivity for the given uid through the "userId" extra and runs it through
     * setup.
     */
    private static ProfileActivity profile(long uid) {
        return Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("userId", uid)).setup().get();
    }

    /**
     * Reads the avatar URL the server holds for the uid, blocking on the single response, so the
     * upload can be checked apart from the screen.
     */
    private static String avatarOnServer(long uid) {
        PianpianApplication app = PianpianApplication.getInstance();
        return new UserClient(AppComponents.getInstance(), app.getOkHttpClient(), app)
                .getUserInfo(String.valueOf(uid)).toBlocking().single().result.avatar;
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        signIn("13800000001");
        String before = avatarOnServer(1);
        ProfileActivity profile = profile(1);
        profile.findViewById(R.id.headimage_layout).performClick();
        Ui.tapInDialog("从相册中选择");
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        // The gallery pick must use the crop library's pick request code so that its result
        // re-enters the crop flow.
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);

        // Writes a 300 by 200 red PNG to the app's cache directory. Because the source is wider
        // than tall, a square output shows that cropping happened.
        File photo = new File(profile.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file URI as the pick's result should make the profile start the crop
        // screen next.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        // The crop screen is actually run from the intent the profile started, so the output file
        // is produced by the library itself.
        final CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        waitFor(new Condition() {
            public boolean met() {
                // the crop frame is up once its "please wait" is gone
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return cropper.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Uri output = Crop.getOutput(shadowOf(cropper).getResultIntent());
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        // Equal width and height, from a 300 by 200 source, confirm the crop was made square.
        assertEquals(cropped.getWidth(), cropped.getHeight());

        // The cropper's own result intent goes back to the profile under the crop request, and
        // that starts the upload.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        waitFor(new Condition() {
            public boolean met() {
                return "头像修改成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String after = avatarOnServer(1);
        // A changed avatar URL under the server's files path shows the upload replaced the
        // previous avatar.
        assertTrue(!after.equals(before) && after.startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void aFailedUploadIsReported() throws Exception {
        signIn("13800000001");
        ProfileActivity profile = profile(1);
        profile.findViewById(R.id.headimage_layout).performClick();
        Ui.tapInDialog("从相册中选择");
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        File photo = new File(profile.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();

        // The server is stopped before the crop result arrives, so the upload request fails.
        server.stop();
        // the crop screen answers with its output file
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)));
        waitFor(new Condition() {
            public boolean met() {
                return "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aPhotoFromTheCameraIsCropped() throws Exception {
        // the device's media scanner, which the platform asks for the camera's output file
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        signIn("13800000001");
        ProfileActivity profile = profile(1);
        profile.findViewById(R.id.headimage_layout).performClick();
        Ui.tapInDialog("拍摄照片");
        // The camera choice must start an image-capture intent that names where the photo is to be
        // written.
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a 200 by 300 JPEG to that output path itself, before reporting success.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No result data is passed, so the profile has to locate the picture through the output
        // URI it put in the camera intent.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        // The crop must start on that same output URI.
        assertEquals(photo, crop.intent.getData());
    }


    /** Answers a scan with the file itself. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * Returning true marks the provider as loaded. The other operations answer with null or
         * with zero rows.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
