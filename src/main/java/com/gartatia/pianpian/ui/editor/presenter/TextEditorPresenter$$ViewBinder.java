/*
 * Connects a TextEditorPresenter's view fields to a layout reached through the given finder and
 * source, and undoes that link. bind looks up each id as a required view, casts it to the field's
 * type and stores it. Nine of those views also get debounced click listeners that call the
 * matching presenter method. unbind sets every field that bind filled back to null, so presenter
 * code that runs after it must cope with null views.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class TextEditorPresenter$$ViewBinder<T extends com.gartatia.pianpian.ui.editor.presenter.TextEditorPresenter> implements ButterKnife.ViewBinder<T> {
  /**
   * Writes straight into the presenter's package-visible fields. The presenter reads none of them
   * until this returns, so the lookup order below does not matter to it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener below captures 'target', not 'view', so
    // reassigning 'view' later does not change which handler a button calls.
    View view;
    // findRequiredView throws when the id is absent from source, and the message names the field
    // and method. A layout missing any of these ids therefore fails at once instead of being bound
    // only in part.
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNavText'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    // The debouncing listener swallows a tap that arrives right after the previous one, so a quick
    // double tap runs the presenter handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousNavText();
      }
    });
    // The title gets no listener; the presenter only sets its text.
    view = finder.findRequiredView(source, R.id.toolBar_title, "field 'toolBar_title'");
    target.toolBar_title = finder.castView(view, R.id.toolBar_title, "field 'toolBar_title'");
    view = finder.findRequiredView(source, R.id.next_nav_text, "field 'next_nav_text' and method 'onNextNavText'");
    target.next_nav_text = finder.castView(view, R.id.next_nav_text, "field 'next_nav_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextNavText();
      }
    });
    // Taps on the edit box reach onEditText, which closes the voice panel and stops recognition.
    view = finder.findRequiredView(source, R.id.edittext, "field 'editText' and method 'onEditText'");
    target.editText = finder.castView(view, R.id.edittext, "field 'editText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.style, "field 'style' and method 'onStyle'");
    target.style = finder.castView(view, R.id.style, "field 'style'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStyle();
      }
    });
    view = finder.findRequiredView(source, R.id.textsize, "field 'textSize' and method 'onTextSize'");
    target.textSize = finder.castView(view, R.id.textsize, "field 'textSize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextSize();
      }
    });
    view = finder.findRequiredView(source, R.id.align, "field 'align' and method 'onAlign'");
    target.align = finder.castView(view, R.id.align, "field 'align'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlign();
      }
    });
    view = finder.findRequiredView(source, R.id.color, "field 'color' and method 'onColor'");
    target.color = finder.castView(view, R.id.color, "field 'color'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColor();
      }
    });
    // colorBar is cast to the presenter's LinearLayout field. The ten swatches after it are stored
    // as plain View, so they need no cast, and the presenter gives them their click listeners
    // instead of this binder.
    view = finder.findRequiredView(source, R.id.colorBar, "field 'colorBar'");
    target.colorBar = finder.castView(view, R.id.colorBar, "field 'colorBar'");
    view = finder.findRequiredView(source, R.id.colorSelect1, "field 'colorSelect1'");
    target.colorSelect1 = view;
    view = finder.findRequiredView(source, R.id.colorSelect2, "field 'colorSelect2'");
    target.colorSelect2 = view;
    view = finder.findRequiredView(source, R.id.colorSelect3, "field 'colorSelect3'");
    target.colorSelect3 = view;
    view = finder.findRequiredView(source, R.id.colorSelect4, "field 'colorSelect4'");
    target.colorSelect4 = view;
    view = finder.findRequiredView(source, R.id.colorSelect5, "field 'colorSelect5'");
    target.colorSelect5 = view;
    view = finder.findRequiredView(source, R.id.colorSelect6, "field 'colorSelect6'");
    target.colorSelect6 = view;
    view = finder.findRequiredView(source, R.id.colorSelect7, "field 'colorSelect7'");
    target.colorSelect7 = view;
    view = finder.findRequiredView(source, R.id.colorSelect8, "field 'colorSelect8'");
    target.colorSelect8 = view;
    view = finder.findRequiredView(source, R.id.colorSelect9, "field 'colorSelect9'");
    target.colorSelect9 = view;
    view = finder.findRequiredView(source, R.id.colorSelect10, "field 'colorSelect10'");
    target.colorSelect10 = view;
    // audio is the toolbar toggle for the voice panel. audioLayout is the panel itself, and
    // tapping it starts or stops recognition.
    view = finder.findRequiredView(source, R.id.audio, "field 'audio' and method 'onAudio'");
    target.audio = finder.castView(view, R.id.audio, "field 'audio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudio();
      }
    });
    view = finder.findRequiredView(source, R.id.audio_layout, "field 'audioLayout' and method 'onAudioLayout'");
    target.audioLayout = finder.castView(view, R.id.audio_layout, "field 'audioLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudioLayout();
      }
    });
    // The last three views are display-only: the status text, the animation container, and the
    // ripple that the recognizer callbacks start and stop.
    view = finder.findRequiredView(source, R.id.audio_text, "field 'audio_text'");
    target.audio_text = finder.castView(view, R.id.audio_text, "field 'audio_text'");
    view = finder.findRequiredView(source, R.id.audio_animationLayout, "field 'audioAnimationLayout'");
    target.audioAnimationLayout = finder.castView(view, R.id.audio_animationLayout, "field 'audioAnimationLayout'");
    view = finder.findRequiredView(source, R.id.rippleBackground, "field 'rippleBackground'");
    target.rippleBackground = finder.castView(view, R.id.rippleBackground, "field 'rippleBackground'");
  }

  /**
   * Clears every field bind assigned. The listeners set in bind stay on the views, so only the
   * presenter's references are dropped, and presenter callbacks that run later see null fields.
   */
  @Override
  public void unbind(T target) {
    target.previous_nav_text = null;
    target.toolBar_title = null;
    target.next_nav_text = null;
    target.editText = null;
    target.style = null;
    target.textSize = null;
    target.align = null;
    target.color = null;
    target.colorBar = null;
    target.colorSelect1 = null;
    target.colorSelect2 = null;
    target.colorSelect3 = null;
    target.colorSelect4 = null;
    target.colorSelect5 = null;
    target.colorSelect6 = null;
    target.colorSelect7 = null;
    target.colorSelect8 = null;
    target.colorSelect9 = null;
    target.colorSelect10 = null;
    target.audio = null;
    target.audioLayout = null;
    target.audio_text = null;
    target.audioAnimationLayout = null;
    target.rippleBackground = null;
  }
}
