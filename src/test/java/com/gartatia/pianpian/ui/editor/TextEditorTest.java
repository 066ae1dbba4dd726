/*
 * Robolectric tests for the text editor screen and its voice input, plus one round trip through
 * the main editor. The editing() helper opens the text editor on a TextEditModel with given
 * content, wrapped by EditorUi.delivered. The voice tests set SpeechRecognizer.HEARD_PROPERTY to
 * the words to be heard and grant or withhold RECORD_AUDIO. They then tap the audio control and
 * check the text, the cursor, the ripple, the status label and the sound cue that ExoPlayerFactory
 * last played. The @After hook clears that property, so words set by one test cannot leak into the
 * next.
 */
package com.gartatia.pianpian.ui.editor;

import static com.gartatia.pianpian.ui.editor.EditorUi.click;
import static com.gartatia.pianpian.ui.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.entity.TextEditModel;
import com.gartatia.pianpian.ui.editor.util.RippleBackground;
import com.gartatia.pianpian.ui.Ui;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class TextEditorTest extends AppTestCase {

    @After
    public void quiet() {
        // System properties live for the whole JVM, so this must be cleared after every test to
        // keep a later test from hearing words it did not set.
        System.clearProperty(SpeechRecognizer.HEARD_PROPERTY);
    }

    private static TextEditorActivity editing(String content) {
        TextEditModel model = new TextEditModel();
        model.setContent(content);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class)
                .putExtra("textEditModel", model);
        // The intent carries the model under "textEditModel", which is where the editor reads its
        // starting content from.
        return Robolectric.buildActivity(TextEditorActivity.class, EditorUi.delivered(intent)).setup().get();
    }

    private static String text(TextEditorActivity editor) {
        return ((EditText) editor.findViewById(R.id.edittext)).getText().toString();
    }

    @Test
    public void aStyledTextBlockGoesBackToTheEditor() throws Exception {
        Photos.install();
        // One photo in the gallery gives the editor a block to pick, so a text block can be added
        // after it.
        Photos.add("Camera", "a.jpg");
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        EditorUi.pickPhotos(editor, 0);
        RecyclerView blocks = (RecyclerView) editor.findViewById(R.id.main_recyclerview);
        // Row 3 is the add row after the picked photo. Tapping add and then textview1 opens the
        // text editor for a new block, which later shows up as row 4.
        row(blocks, 3).findViewById(R.id.add).performClick();
        row(blocks, 3).findViewById(R.id.textview1).performClick();
        // The text editor has to have been started for result with request code 10001; the styled
        // text comes back through that result.
        TextEditorActivity text = EditorUi.startedForResult(editor, TextEditorActivity.class, 10001);

        // every control shows its icon from the start
        for (int id : new int[]{R.id.style, R.id.textsize, R.id.align, R.id.color, R.id.audio}) {
            // Index 0 of getCompoundDrawables() is the left (start) drawable, so each control must
            // carry its icon before any tap.
            assertNotNull(((TextView) text.findViewById(id)).getCompoundDrawables()[0]);
        }
        ((EditText) text.findViewById(R.id.edittext)).setText("你好");
        click(text, R.id.style);
        click(text, R.id.textsize);
        click(text, R.id.align);
        click(text, R.id.color);
        assertEquals(View.VISIBLE, text.findViewById(R.id.colorBar).getVisibility());
        // The colour bar is checked by one swatch's background and then by the text colour that
        // swatch 3 applies. The same value must reach the finished block below, which proves the
        // colour travels with the result.
        assertEquals(0xFF4A4A4A, ((ColorDrawable) text.findViewById(R.id.colorSelect10).getBackground()).getColor());
        text.findViewById(R.id.colorSelect3).performClick();
        assertEquals(0xFF824713, ((EditText) text.findViewById(R.id.edittext)).getCurrentTextColor());
        click(text, R.id.next_nav_text);
        EditorUi.returnResult(editor, text);

        TextView block = (TextView) row(blocks, 4).findViewById(R.id.textview);
        assertEquals("你好", block.getText().toString());
        assertTrue(block.getPaint().isFakeBoldText());
        // 20 sp becomes pixels by multiplying by scaledDensity, so this checks that the size
        // chosen in the editor reached the block as 20 sp.
        assertEquals(20 * block.getResources().getDisplayMetrics().scaledDensity, block.getTextSize(), 0.01);
        // Masking with HORIZONTAL_GRAVITY_MASK drops any vertical gravity, so only the horizontal
        // alignment the align control chose is compared.
        assertEquals(Gravity.CENTER_HORIZONTAL, block.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(0xFF824713, block.getCurrentTextColor());
    }

    @Test
    public void cancelLeavesTheBlockAsItWas() throws Exception {
        TextEditorActivity text = editing("原样");
        ((EditText) text.findViewById(R.id.edittext)).setText("改过");
        click(text, R.id.previous_nav_text);
        assertTrue(text.isFinishing());
        // Cancelling must finish without setting a result intent, so the calling block keeps its
        // old text.
        assertEquals(null, shadowOf(text).getResultIntent());
    }

    @Test
    public void theWordsHeardGoInAtTheCursor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        System.setProperty(SpeechRecognizer.HEARD_PROPERTY, "很好");
        TextEditorActivity text = editing("今天天气");
        ((EditText) text.findViewById(R.id.edittext)).setSelection(2);
        RippleBackground ripple = (RippleBackground) text.findViewById(R.id.rippleBackground);

        // Idling first clears start-up work from the queue, so what runs after the click belongs
        // to the listening session.
        shadowOf(Looper.getMainLooper()).idle();
        text.findViewById(R.id.audio).performClick();
        // listening: the ripple runs and the turn-on cue plays
        assertTrue(ripple.isRunning());
        assertEquals("正在识别...", ((TextView) text.findViewById(R.id.audio_text)).getText().toString());
        assertEquals("file:///android_asset/microphone_turn_on.mp3", ExoPlayerFactory.lastPlayer().getCurrentUri().toString());
        assertTrue(ExoPlayerFactory.lastPlayer().isPlaying());

        // Moving the main looper's clock forward 200 ms runs the delayed work that delivers the
        // heard words and ends listening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("今天很好天气", text(text));
        // "很好" is two characters inserted at position 2, so the cursor ends at 2 + 2 = 4, just
        // after them.
        assertEquals(4, ((EditText) text.findViewById(R.id.edittext)).getSelectionStart());
        assertFalse(ripple.isRunning());
        assertEquals("开始识别", ((TextView) text.findViewById(R.id.audio_text)).getText().toString());
        assertEquals("file:///android_asset/microphone_turn_off.mp3", ExoPlayerFactory.lastPlayer().getCurrentUri().toString());
        assertEquals(View.VISIBLE, text.findViewById(R.id.audio_layout).getVisibility());
    }

    @Test
    public void theWordsHeardReplaceASelectionMadeBackwards() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        System.setProperty(SpeechRecognizer.HEARD_PROPERTY, "很好");
        TextEditorActivity text = editing("今天天气");
        // the selection is dragged from 3 back to 1
        ((EditText) text.findViewById(R.id.edittext)).setSelection(3);
        ((EditText) text.findViewById(R.id.edittext)).extendSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        text.findViewById(R.id.audio).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Characters 1 to 3 are replaced by the two heard ones, turning four characters into four
        // again. The cursor lands at 1 + 2 = 3, which shows that a backwards selection is treated
        // as the range from its lower end.
        assertEquals("今很好气", text(text));
        assertEquals(3, ((EditText) text.findViewById(R.id.edittext)).getSelectionStart());
    }

    @Test
    public void aRippleMadeInCodeRuns() {
        // Building the ripple straight from code, without layout attributes, must still leave it
        // able to start.
        RippleBackground ripple = new RippleBackground(RuntimeEnvironment.getApplication());
        ripple.start();
        assertTrue(ripple.isRunning());
    }

    @Test
    public void nothingHeardLeavesTheText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TextEditorActivity text = editing("今天");
        // No heard words are set, so the session gives nothing: the text stays as it was and the
        // controls return to idle.
        click(text, R.id.audio);
        assertEquals("今天", text(text));
        assertFalse(((RippleBackground) text.findViewById(R.id.rippleBackground)).isRunning());
        assertEquals("开始识别", ((TextView) text.findViewById(R.id.audio_text)).getText().toString());
    }

    @Test
    public void withoutTheMicrophonePermissionItIsAskedForAndNothingListens() throws Exception {
        System.setProperty(SpeechRecognizer.HEARD_PROPERTY, "很好");
        TextEditorActivity text = editing("今天");
        click(text, R.id.audio);
        // Without the granted permission the tap asks for RECORD_AUDIO, and the set words must not
        // reach the text.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(text).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(((RippleBackground) text.findViewById(R.id.rippleBackground)).isRunning());
        assertEquals("今天", text(text));
    }
}
