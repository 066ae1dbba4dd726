package com.gartatia.pianpian.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Taps in the dialog on screen, as the user would. */
public final class Dialogs {
    private Dialogs() {
    }

    public static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        if (!dialog.isShowing()) {
            fail("no dialog on screen");
        }
        return dialog;
    }

    /** The row of an action sheet at the position. */
    public static void pick(int position) {
        ListView list = find(showing().getWindow().getDecorView(), ListView.class, null);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible button or text with the label. */
    public static void tap(String label) {
        TextView button = find(showing().getWindow().getDecorView(), TextView.class, label);
        assertNotNull(label, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the dialog on screen shows the text. */
    public static boolean shows(String text) {
        return find(showing().getWindow().getDecorView(), TextView.class, text) != null;
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
