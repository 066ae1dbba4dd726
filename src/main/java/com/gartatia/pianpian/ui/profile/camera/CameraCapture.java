package com.gartatia.pianpian.ui.profile.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Debug;
import android.provider.MediaStore;

import com.gartatia.pianpian.ui.editor.util.AppPaths;

import java.io.File;

public class CameraCapture {

    /**
     * Returns the Uri the camera will write to, or null when the memory check fails, in which case
     * no camera activity is started.
     */
    public static Uri captureImage(Activity activity) {
        // Both values are whole megabytes (1048576 bytes each), and integer division rounds them
        // down.
        long maxMemory = Runtime.getRuntime().maxMemory() / 1048576L;
        long allocatedMemory =
                Debug.getNativeHeapAllocatedSize() / 1048576L;
        // Less than 2 MB left: do not start the camera
        if (maxMemory - allocatedMemory < 2) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Eliminate our old preview files
        AppPaths.ensureDir(AppPaths.PICTURE_DIR);
        File file = new File(AppPaths.PICTURE_DIR, "camera.jpg");
        if (file.exists()) {
            file.delete();
        }
        Uri imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 120 is the request code of the camera result
        activity.startActivityForResult(intent, 120);
        return imageUri;
    }

}
