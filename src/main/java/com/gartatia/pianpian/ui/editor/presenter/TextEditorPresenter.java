/*
 * Drives the screen that edits one text block. It binds the layout's views, shows the model's
 * content and formatting, and keeps the TextEditModel taken from the view in step with every edit.
 * The style, size, alignment and colour controls each change one field of the model, then reapply
 * the model to the edit box and, except for colour, repaint the toolbar icons. Voice input runs
 * through a speech recognizer whose listener shares the 'listening' flag with startListening and
 * stopListening; it prepares a sound cue on each start and stop and splices each recognized
 * segment into the text at the caret. Done returns the model to the calling activity with result
 * code 10011, while cancel only closes it; release unbinds the views and frees the player, so it
 * must come last.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.entity.TextEditModel;
import com.gartatia.pianpian.ui.editor.util.EditViewBinder;
import com.gartatia.pianpian.ui.editor.util.KeyboardUtils;
import com.gartatia.pianpian.ui.editor.util.RippleBackground;
import com.gartatia.pianpian.ui.editor.util.SpeechResultParser;
import com.gartatia.pianpian.ui.editor.util.VideoPlayerHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑文本界面的presenter
 */
public class TextEditorPresenter implements TextEditContract.TextEditPresenter {
    /**
     * Toolbar views: initViews relabels the left one as cancel and the right one as done.
     */
    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.toolBar_title)
    TextView toolBar_title;
    @Bind(R.id.next_nav_text)
    TextView next_nav_text;
    @Bind(R.id.edittext)
    EditText editText;

    @Bind(R.id.style)
    TextView style;
    @Bind(R.id.textsize)
    TextView textSize;
    @Bind(R.id.align)
    TextView align;
    @Bind(R.id.color)
    TextView color;
    @Bind(R.id.colorBar)
    LinearLayout colorBar;
    /**
     * Ten swatches, which initViews fills in order from TextEditModel.colorMap.
     */
    @Bind(R.id.colorSelect1)
    View colorSelect1;
    @Bind(R.id.colorSelect2)
    View colorSelect2;
    @Bind(R.id.colorSelect3)
    View colorSelect3;
    @Bind(R.id.colorSelect4)
    View colorSelect4;
    @Bind(R.id.colorSelect5)
    View colorSelect5;
    @Bind(R.id.colorSelect6)
    View colorSelect6;
    @Bind(R.id.colorSelect7)
    View colorSelect7;
    @Bind(R.id.colorSelect8)
    View colorSelect8;
    @Bind(R.id.colorSelect9)
    View colorSelect9;
    @Bind(R.id.colorSelect10)
    View colorSelect10;

    /**
     * audio is the toolbar toggle and audioLayout the panel it shows or hides. The three views
     * after it show the recognizer's state.
     */
    @Bind(R.id.audio)
    TextView audio;
    @Bind(R.id.audio_layout)
    LinearLayout audioLayout;
    @Bind(R.id.audio_text)
    TextView audio_text;
    @Bind(R.id.audio_animationLayout)
    RelativeLayout audioAnimationLayout;
    @Bind(R.id.rippleBackground)
    RippleBackground rippleBackground;

    private Activity activity;
    private TextEditContract.TextEditView view;

    /**
     * Every change here writes into the object obtained from the view, and onNextNavText sends
     * that same object back in its result.
     */
    private TextEditModel editModel;

    /**
     * Created in setupInputAndSpeech. startListening and stopListening both check it for null.
     */
    SpeechRecognizer speechRecognizer;
    /**
     * Each sound cue passes the current player to the helper and stores what preparePlayer
     * returns. release hands the stored one back to the helper.
     */
    private SimpleExoPlayer audioPlayer;
    /**
     * Created on the constructing thread, so the delayed panel toggle in onAudio runs on that
     * thread's looper.
     */
    Handler handler = new Handler();


    /**
     * Order matters here. The model is read first because initViews paints it, and the views must
     * be bound before initViews or setupInputAndSpeech touch them.
     */
    public TextEditorPresenter(Activity context, TextEditContract.TextEditView view) {
        this.activity = context;
        this.view = view;
        editModel = view.getTextModel();

        ButterKnife.bind(this, activity);
        initViews();
        setupInputAndSpeech();
    }

    @Override
    public void attachView(TextEditContract.TextEditView textEditView) {}
    /**
     * If a session is active this stops recognition and prepares the stop cue; otherwise it does
     * nothing.
     */
    @Override
    public void detach() {
        stopListening();
    }
    /**
     * After unbind every view field is null. The recognizer callbacks test audioLayout for this
     * and skip their UI work.
     */
    @Override
    public void release() {
        ButterKnife.unbind(this);
        VideoPlayerHelper.VideoPlayerBuilder
                .create(activity, audioPlayer)
                .release();
    }

    protected void initViews(){
        previous_nav_text.setText("取消");
        previous_nav_text.setCompoundDrawablePadding(0);
        previous_nav_text.setCompoundDrawables(null, null, null, null);
        previous_nav_text.setVisibility(View.VISIBLE);

        toolBar_title.setText("编辑文本");
        toolBar_title.setVisibility(View.VISIBLE);

        next_nav_text.setText("完成");
        next_nav_text.setVisibility(View.VISIBLE);

        //色彩栏
        View[] colorSelects = new View[]{colorSelect1, colorSelect2, colorSelect3, colorSelect4,
                colorSelect5, colorSelect6, colorSelect7, colorSelect8, colorSelect9, colorSelect10};
        // Gives swatch k the k-th entry in colorMap's iteration order. The map must hold at most
        // ten entries or the array index runs past the end; with fewer, the remaining swatches
        // stay untouched.
        int k=0;
        for (final String colorName : TextEditModel.colorMap.keySet()){
            // Each map value must be hex digits that Color.parseColor accepts after the '#'
            // prefix, or the call throws.
            colorSelects[k].setBackgroundColor(Color.parseColor("#" + TextEditModel.colorMap.get(colorName)));
            colorSelects[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the colour's key, not its hex value, in the model, then repaints the
                    // edit box. The toolbar icons are not refreshed because refreshToolIcons has
                    // no colour state.
                    editModel.setColorType(colorName);
                    EditViewBinder.applyTextModel(activity, editModel, editText);
                }
            });
            k++;
        }

        //内容显示
        EditViewBinder.applyTextModel(activity, editModel, editText);
        refreshToolIcons();
    }

    /**
     * 设定输入框内容改变时监听器、设定语音转换参数
     */
    protected void setupInputAndSpeech(){
        //监听内容输入框的输入，更新EditModel中内容
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            // Copies the whole text into the model after every change, including the setText in
            // insertRecognizedText. The model's content therefore tracks the box without waiting
            // for done.
            @Override public void afterTextChanged(Editable editable) {
                editModel.setContent(editText.getText().toString());
            }
        });

        //语音识别器的设置
        speechRecognizer = SpeechRecognizer.createRecognizer(activity, null);
        // These settings are string key/value pairs on the recognizer, so they apply to every
        // later startListening call.
        speechRecognizer.setParameter("domain", "iat");
        speechRecognizer.setParameter("language", "zh_cn");
        speechRecognizer.setParameter("accent", "mandarin ");
    }

    //构建语音转换结果集合
    private HashMap<String, String> recognizedResults = new LinkedHashMap<>();

    //处理点击中的各种事件
    @OnClick(R.id.next_nav_text)
    public void onNextNavText() {
        // Syncs the content once more before packing the model into the result intent under
        // 'textEditModel'. The caller receives it only by handling result code 10011.
        editModel.setContent(editText.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("textEditModel", editModel);
        activity.setResult(10011, intent);
        // The keyboard is hidden while editText is still attached, and only then is the screen
        // closed.
        KeyboardUtils.hideKeyboard(editText, activity);
        activity.finish();
    }
    @OnClick(R.id.previous_nav_text)
    public void onPreviousNavText() {
        // Closes without calling setResult, so no model is returned.
        KeyboardUtils.hideKeyboard(editText, activity);
        activity.finish();
    }
    @OnClick(R.id.style)
    public void onStyle() {//设置样式
        // Two-state toggle: bold becomes unbold, and any other value becomes bold.
        if (editModel.getStyleType() == TextEditModel.TEXTEDITTYPE_STYLE_BOLD) {
            editModel.setStyleType(TextEditModel.TEXTEDITTYPE_STYLE_UNBOLD);
        } else {
            editModel.setStyleType(TextEditModel.TEXTEDITTYPE_STYLE_BOLD);
        }
        EditViewBinder.applyTextModel(activity, editModel, editText);
        refreshToolIcons();
    }
    @OnClick(R.id.textsize)
    public void onTextSize() {//设置字体大小
        // Big becomes middle, and any other size becomes big.
        if (editModel.getTextSizeType() == TextEditModel.TEXTEDITTYPE_TEXTSIZE_BIG) {
            editModel.setTextSizeType(TextEditModel.TEXTEDITTYPE_TEXTSIZE_MIDDLE);
        } else {
            editModel.setTextSizeType(TextEditModel.TEXTEDITTYPE_TEXTSIZE_BIG);
        }
        EditViewBinder.applyTextModel(activity, editModel, editText);
        refreshToolIcons();
    }
    @OnClick(R.id.align)
    public void onAlign() {//设置字的对齐方式
        // Left becomes middle, and any other alignment becomes left.
        if (editModel.getAignType() == TextEditModel.TEXTEDITTYPE_AIGN_LEFT) {
            editModel.setAignType(TextEditModel.TEXTEDITTYPE_AIGN_MIDDLE);
        } else {
            editModel.setAignType(TextEditModel.TEXTEDITTYPE_AIGN_LEFT);
        }
        EditViewBinder.applyTextModel(activity, editModel, editText);
        refreshToolIcons();
    }
    @OnClick(R.id.color)
    public void onColor() {//显示或隐藏颜色栏
        // Flips the colour bar, then reads the new visibility back to choose the highlighted or
        // plain colour and icon. setBounds is needed because setCompoundDrawables draws with the
        // drawable's own bounds.
        colorBar.setVisibility(colorBar.getVisibility()==View.VISIBLE ? View.GONE : View.VISIBLE);
        if(colorBar.getVisibility() == View.VISIBLE){
            color.setTextColor(ContextCompat.getColor(activity, R.color.colorDefaultClassic));
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.texteditor_icon_color_checked);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            color.setCompoundDrawables(drawable, null, null, null);
        }else{
            color.setTextColor(ContextCompat.getColor(activity, R.color.colorItemInfo));
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.texteditor_icon_color_unchecked);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            color.setCompoundDrawables(drawable, null, null, null);
        }
    }
    @OnClick(R.id.audio)
    public void onAudio() {// 处理语音输入
        // 'visible' holds the panel's state from before this tap. When opening, the keyboard is
        // hidden and listening starts at once, but the panel becomes visible only when the
        // runnable runs 200 ms later. When closing, the panel is hidden at once and the runnable
        // sets it to GONE again.
        final boolean visible = (audioLayout.getVisibility() == View.VISIBLE);
        if(audioLayout.getVisibility() != View.VISIBLE) {
            KeyboardUtils.hideKeyboard(editText, activity);
            showAudioPanel();
        }
        else{
            hideAudioPanel();
        }

        //延迟200毫秒后切换语音面板的显示
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                audioLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }, 200);
    }

    @OnClick(R.id.edittext)
    public void onEditText() {
        hideAudioPanel();
    }

    public void showAudioPanel(){
        audio.setTextColor(ContextCompat.getColor(activity, R.color.colorDefaultClassic));
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.texteditor_icon_audio_checked);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        audio.setCompoundDrawables(drawable, null, null, null);
        startListening();
    }

    public void hideAudioPanel(){
        audioLayout.setVisibility(View.GONE);
        audio.setTextColor(ContextCompat.getColor(activity, R.color.colorItemInfo));
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.texteditor_icon_audio_unchecked);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        audio.setCompoundDrawables(drawable, null, null, null);
        stopListening();
    }

    @OnClick(R.id.audio_layout)
    public void onAudioLayout() {
        // Acts as a toggle. startListening returns false when permission is missing, the
        // recognizer is null or a session is already running. Only in that last case does
        // stopListening end the session; in the others it finds nothing to stop.
        if(!startListening()){
            stopListening();
        }
    }

    private boolean listening = false;
    public boolean startListening(){
        boolean isStart = false;
        // Without RECORD_AUDIO this only asks for it, with request code 1, and returns false.
        // Recognition starts on a later call once the permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        else if(!listening && null!=speechRecognizer){
            // The flag is set before recognition starts, so a second tap during startup goes to
            // stopListening instead of starting twice.
            listening = true;
            speechRecognizer.startListening(recognizerListener);
            // Prepares the turn-on cue from the app's assets. The helper is given the previous
            // player, and the one it returns is kept for later calls.
            audioPlayer = VideoPlayerHelper.VideoPlayerBuilder
                    .create(activity, audioPlayer)
                    .setUri(Uri.parse("file:///android_asset/microphone_turn_on.mp3"))
                    .preparePlayer();
            isStart = true;
        }
        return isStart;
    }

    public boolean stopListening(){
        boolean isStopped = false;
        // Acts only during a session. Calls from detach, hideAudioPanel or onAudioLayout while
        // idle change nothing and return false.
        if(listening && null!=speechRecognizer) {
            speechRecognizer.stopListening();
            audio_text.setText("开始识别");
            // The ripple is stopped only if it is running, because it starts in onBeginOfSpeech,
            // which may not have fired yet.
            if (rippleBackground.isRunning()) {
                rippleBackground.stop();
            }
            listening = false;
            audioPlayer = VideoPlayerHelper.VideoPlayerBuilder
                    .create(activity, audioPlayer)
                    .setUri(Uri.parse("file:///android_asset/microphone_turn_off.mp3"))
                    .preparePlayer();
            isStopped = true;
        }
        return isStopped;
    }

    /**
     * Each tool is shown in colorDefaultClassic with its checked icon when the model holds bold,
     * big or middle alignment; otherwise it gets colorItemInfo and the unchecked icon.
     */
    public void refreshToolIcons(){
        if(editModel.getStyleType() == TextEditModel.TEXTEDITTYPE_STYLE_BOLD){
            style.setTextColor(ContextCompat.getColor(activity, R.color.colorDefaultClassic));
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.texteditor_icon_style_checked);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            style.setCompoundDrawables(drawable, null, null, null);
        }else{
            style.setTextColor(ContextCompat.getColor(activity, R.color.colorItemInfo));
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.texteditor_icon_style_unchecked);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            style.setCompoundDrawables(drawable, null, null, null);
        }
        if(editModel.getTextSizeType() == TextEditModel.TEXTEDITTYPE_TEXTSIZE_BIG){
            textSize.setTextColor(ContextCompat.getColor(activity, R.color.colorDefaultClassic));
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.texteditor_icon_textsize_checked);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textSize.setCompoundDrawables(drawable, null, null, null);
        }else{
            textSize.setTextColor(ContextCompat.getColor(activity, R.color.colorItemInfo));
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.texteditor_icon_textsize_unchecked);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textSize.setCompoundDrawables(drawable, null, null, null);
        }
        if(editModel.getAignType() == TextEditModel.TEXTEDITTYPE_AIGN_MIDDLE){
            align.setTextColor(ContextCompat.getColor(activity, R.color.colorDefaultClassic));
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.texteditor_icon_align_checked);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            align.setCompoundDrawables(drawable, null, null, null);
        }else{
            align.setTextColor(ContextCompat.getColor(activity, R.color.colorItemInfo));
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.texteditor_icon_align_unchecked);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            align.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 讯飞语音识别的监听器
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) { }

        @Override
        public void onBeginOfSpeech() {
            // The null check skips UI work once release has unbound the views. Otherwise the
            // session is marked active and the ripple starts.
            if (null != audioLayout) {
                listening = true;
                rippleBackground.start();
                audio_text.setText("正在识别...");
            }
        }

        @Override
        public void onEndOfSpeech() {
            // When speech ends the session is over, so the flag is cleared here as well as in
            // stopListening, and the turn-off cue is prepared. A later stopListening then finds
            // nothing to stop.
            if (null != audioLayout) {
                listening = false;
                rippleBackground.stop();
                audioPlayer = VideoPlayerHelper.VideoPlayerBuilder
                        .create(activity, audioPlayer)
                        .setUri(Uri.parse("file:///android_asset/microphone_turn_off.mp3"))
                        .preparePlayer();
                audio_text.setText("开始识别");
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // Every segment is inserted, the last one too.
            insertRecognizedText(recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError) {
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    private void insertRecognizedText(RecognizerResult result) {
        // The map is cleared first, so it holds one entry and the joined string is only this
        // result's words.
        recognizedResults.clear();
        if (null == recognizedResults || null == editText) {
            return;
        }
        String recognizeString = SpeechResultParser.parseWords(result.getResultString());
        // The key is the result JSON's 'sn' field. It stays null if the JSON fails to parse and is
        // empty if the field is missing; LinkedHashMap accepts either key.
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(result.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recognizedResults.put(sn, recognizeString);

        StringBuffer recognizedString = new StringBuffer();
        for (String key : recognizedResults.keySet()) {
            recognizedString.append(recognizedResults.get(key));
        }

        StringBuilder editContent = new StringBuilder(editText.getText().toString());

        // A caret (start == end) gets the text inserted; a selection is replaced. Example: "abcd"
        // with 1..3 selected and "XY" recognized becomes "aXYd" with the caret at 3. A selection
        // made backwards has its anchor after its end, so the smaller offset is the start.
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());

        if (start == end) {
            editContent.insert(end, recognizedString.toString());
        }
        else {
            editContent.replace(start, end, recognizedString.toString());
        }
        // setText fires the TextWatcher, which updates the model, and resets the caret, so the
        // selection is set afterwards to just past the inserted text.
        editText.setText(editContent.toString());
        editText.setSelection(start + recognizedString.length());
    }

}
