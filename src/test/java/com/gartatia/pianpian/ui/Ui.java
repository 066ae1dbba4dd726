/*
 * Helpers that act on Robolectric-built screens as a user would and read back what they show.
 * frames() advances the main looper, and most helpers call it before reading or after acting so
 * that layout and animations catch up. Waits go through AppTestCase.waitFor. Text lookups walk the
 * view tree depth-first and skip any view that is not VISIBLE, together with its whole subtree.
 */
package com.gartatia.pianpian.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What a user sees and does on a screen: the texts of views and list rows, frames, pulls, scrolls. */
public final class Ui {
    private Ui() {}

    /** Lets the next frames run (layout, animations). */
    public static void frames() {
        // idleFor moves the paused main looper's clock 500 ms forward and runs every task due in
        // that span, delayed posts included.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The shown texts of a view tree, joined by " ". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        // Each text is followed by a space, so trim removes only the last separator; a tree
        // without text gives an empty string.
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextViews too, so their texts count. Texts are trimmed, and
        // blank ones are skipped.
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        if (!text.isEmpty()) sb.append(text).append(' ');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** The text of the activity's TextView with the id. */
    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with this id is not a TextView, and
        // NullPointerException if the activity has no such view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the activity's TextView with the id shows the text. */
    public static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        AppTestCase.waitFor(() -> text(activity, id).equals(text));
    }

    /** The rows a list shows now, each as its texts. */
    public static List<String> rows(RecyclerView list) {
        // A frame runs first so the list lays out pending data. Only attached children, the rows
        // on screen, are read, not every adapter item.
        frames();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /** The row view at the adapter position, scrolled into view and laid out. */
    public static View row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout; the view holder exists after the layout pass,
        // which the wait lets run.
        AppTestCase.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drag from (x, y) by (dx, dy), then lifted. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        // All events share one down time. Ten moves follow at 20 ms steps, each covering a tenth
        // of the distance (dy 600 gives 60 px per step), and the lift comes at t + 220 at the end
        // point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        frames();
    }

    /**
     * Pulls a list's refresh layout down from the top. The layout tells its listener when its
     * spinner's animation ends, which only a real screen's drawing advances: that call is made here.
     */
    public static void pullDown(SwipeRefreshLayout layout) throws Exception {
        frames();
        // Starts 10 px below the top and pulls 600 px down; the assertion below fails if that did
        // not start a refresh.
        drag(layout, layout.getWidth() / 2f, 10, 0, 600);
        assertTrue("the pull did not start a refresh", layout.isRefreshing());
        // mListener is SwipeRefreshLayout's private field that holds the OnRefreshListener.
        // Reading it by reflection lets onRefresh be called directly, and a renamed field throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        frames();
    }

    /** Brings a list to its last row and swipes up there, as a user reaching the end does. */
    public static void scrollToEnd(RecyclerView list) {
        // Jumps to the last adapter position, then drags up by half the list's height from 80% of
        // the way down, so scroll listeners see a scroll with the last row shown.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frames();
        drag(list, list.getWidth() / 2f, list.getHeight() * 0.8f, 0, -list.getHeight() * 0.5f);
        frames();
    }

    /** The shown view whose text is the given one, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so styled texts match too; the first match in
        // depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the entry with the text in the latest dialog (a button, or an item of its list). */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        frames();
        // The dialog must exist and contain the text, or this throws NullPointerException.
        View entry = find(dialog.getWindow().getDecorView(), text);
        // A ListView item's tap goes to the list's item listener rather than the row's own click
        // listener, so it is sent through performItemClick with the row's position and id.
        if (entry.getParent() instanceof ListView) {
            ListView list = (ListView) entry.getParent();
            int position = list.getPositionForView(entry);
            list.performItemClick(entry, position, list.getItemIdAtPosition(position));
        } else {
            entry.performClick();
        }
        frames();
    }
}
