/*
 * Helpers that drive the editor screens the way a user would, on Robolectric's paused main looper.
 * A caller starts a screen for a result, `startedForResult` or `pickPhotos` builds that screen
 * from the recorded intent, the test works it, and `returnResult` or the end of `pickPhotos` hands
 * the result back to the caller. Every intent crossing between activities goes through
 * `delivered`, so extras arrive as parceled copies, the way the system delivers them. Each helper
 * pops the caller's next started activity, so calls must follow the order in which the screens
 * were started.
 */
package com.gartatia.pianpian.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.Ui;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.photopicker.PhotoRecyclerActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the editor tests do as a user: click, answer pickers, hand results back. */
public final class EditorUi {
    private EditorUi() {
    }




    /** Clicks a ButterKnife-bound view, letting its debounce reset. */
    public static void click(Activity activity, int id) {
        // Runs pending main-looper work first, so a delay posted by an earlier click has expired
        // before this one lands.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        // Runs the work the click posted, so callers can assert on its effects right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the photo picker that the activity started: picks the grid's photos at the positions,
     * in that order, presses 添加 and hands the imported photos back.
     */
    public static void pickPhotos(Activity caller, int... positions) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(PhotoRecyclerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is built from a parceled copy of the intent, so it reads its extras as it
        // would after a real start.
        final PhotoRecyclerActivity picker = Robolectric.buildActivity(PhotoRecyclerActivity.class, delivered(pick.intent)).setup().get();
        final RecyclerView grid = (RecyclerView) picker.findViewById(R.id.main_recyclerview);
        // Photos load asynchronously; clicking rows before the adapter has any items would find no
        // row.
        AppTestCase.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        for (int position : positions) {
            // Clicks go in the order given, so the picker's selection order follows `positions`.
            Ui.row(grid, position).findViewById(R.id.unselect).performClick();
        }
        click(picker, R.id.next_nav_text);
        AppTestCase.waitFor(picker::isFinishing);
        // The picker must have finished with this result code before its result intent is handed
        // back.
        assertEquals(10011, shadowOf(picker).getResultCode());
        shadowOf(caller).receiveResult(pick.intent, 10011, delivered(shadowOf(picker).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the caller started for a result, with its intent. */
    public static <T extends Activity> T startedForResult(Activity caller, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, delivered(started.intent)).setup().get();
    }

    /** Hands the finished activity's result back to the caller. */
    public static void returnResult(Activity caller, Activity finished) {
        // Uses the finished activity's own intent as the request key, which is the intent
        // `startedForResult` built it from.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                delivered(shadowOf(finished).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent as another activity gets it: its extras copied, as the system parcels them. */
    public static Intent delivered(Intent intent) {
        // `getResultIntent` is null when an activity finishes without setting data, and that null
        // is passed through unchanged.
        if (intent == null) {
            return null;
        }
        // A write-then-read round trip through a `Parcel` gives a copy whose serializable extras
        // are new objects, not the caller's instances.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The test class loader is set so the copy's extras can be unparceled into the app's bean
        // classes.
        copy.setExtrasClassLoader(EditorUi.class.getClassLoader());
        return copy;
    }

    /** What the editor's cover button hands the cover screen: the article as the editor holds it. */
    public static EditArticleModel article(Activity editor) {
        // Consumes the editor's next started activity, so it must be called when the cover click
        // is the latest start.
        click(editor, R.id.cover);
        return (EditArticleModel) shadowOf(editor).getNextStartedActivity().getSerializableExtra("articleModel");
    }

    /**
     * Pops the activity's next started intent; each call returns a different one, or null once
     * none are left.
     */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
