/*
 * Checks the rules UpdateUserNameActivity enforces on a name as the user types and saves, with the
 * seed account signed in and the editor opened by nameEditor.
 */
package com.gartatia.pianpian.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdateUserNameTest extends AppTestCase {

    private UpdateUserNameActivity nameEditor() throws Exception {
        signIn("13800000001");
        return Robolectric.buildActivity(UpdateUserNameActivity.class,
                new Intent().putExtra("entranceType", 10001)).setup().get();
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        UpdateUserNameActivity edit = nameEditor();
        ((EditText) edit.findViewById(R.id.edittext)).setText("");
        // An empty name is refused on the device with a toast, and the editor stays open.
        edit.findViewById(R.id.next_nav_text).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aNameStopsAtEighteenUnitsAChineseCharacterCountingTwo() throws Exception {
        UpdateUserNameActivity edit = nameEditor();
        EditText text = (EditText) edit.findViewById(R.id.edittext);
        TextView hint = (TextView) edit.findViewById(R.id.edittext_hint);
        assertEquals("还剩6个字", hint.getText().toString());
        // The hint counts the remaining room in Chinese characters, two units each. Ten characters
        // would need 20 units, so the text is cut to nine (18 units) and 0 remain.
        text.setText("一二三四五六七八九十");
        assertEquals("一二三四五六七八九", text.getText().toString());
        assertEquals("还剩0个字", hint.getText().toString());
        // Latin letters count one unit each: "ab" takes 2 of the 18, leaving 16, so only eight
        // Chinese characters fit after it.
        text.setText("ab一二三四五六七八九");
        assertEquals("ab一二三四五六七八", text.getText().toString());
    }
}
