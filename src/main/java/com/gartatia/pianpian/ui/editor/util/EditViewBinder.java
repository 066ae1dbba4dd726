/*
 * Copies a text or image edit model onto Android views. Text models set fake bold, size, gravity,
 * color and content on a TextView. Image models load a resized URI into a Fresco drawee. Each
 * method returns the view it was given, so calls can be chained.
 */
package com.gartatia.pianpian.ui.editor.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.entity.ImageEditModel;
import com.gartatia.pianpian.ui.editor.entity.TextEditModel;

public class EditViewBinder {
  public static TextView applyTextModel(Context context, TextEditModel model, TextView editText) {
    TextPaint tp = editText.getPaint();

    switch (model.getStyleType()) {
      case TextEditModel.TEXTEDITTYPE_STYLE_UNBOLD:
        tp.setFakeBoldText(false);
        break;
      case TextEditModel.TEXTEDITTYPE_STYLE_BOLD:
        tp.setFakeBoldText(true);
        break;
      // An unmatched style value leaves the paint's current fake-bold setting, so a reused view
      // keeps its earlier style; the size and gravity switches behave the same way.
      default:
        break;
    }

    switch (model.getTextSizeType()) {
      case TextEditModel.TEXTEDITTYPE_TEXTSIZE_LITTLE:
        // setTextSize(float) takes scaled pixels, so the three sizes are 14, 16 and 20 sp.
        editText.setTextSize(14);
        break;
      case TextEditModel.TEXTEDITTYPE_TEXTSIZE_MIDDLE:
        editText.setTextSize(16);
        break;
      case TextEditModel.TEXTEDITTYPE_TEXTSIZE_BIG:
        editText.setTextSize(20);
        break;
      default:
        break;
    }

    switch (model.getAignType()) {
      case TextEditModel.TEXTEDITTYPE_AIGN_LEFT:
        editText.setGravity(Gravity.LEFT);
        break;
      case TextEditModel.TEXTEDITTYPE_AIGN_MIDDLE:
        editText.setGravity(Gravity.CENTER_HORIZONTAL);
        break;
      default:
        break;
    }

    // The map value is a color without the leading hash; a null or empty value falls back to the
    // black resource.
    String color = TextEditModel.colorMap.get(model.getColorType());
    if (color != null && color.length() != 0) {
      editText.setTextColor(Color.parseColor("#" + color));
    } else {
      editText.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    editText.setText(model.getContent());
    // Moves the cursor to the end of the new text when the view is editable.
    if (editText instanceof EditText) {
      ((EditText) editText).setSelection(editText.getText().length());
    }
    return editText;
  }

  public static SimpleDraweeView applyImageModel(ImageEditModel model, SimpleDraweeView drawee) {
    // The image is decoded at up to 600 by 600.
    ImageLoader.loadUriResized(drawee, model.getUri(), 600, 600);
    return drawee;
  }
}
