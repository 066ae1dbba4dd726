// Stand-in for LargeImageView (com.shizhefei.view.largeimage): the real view shows huge images
// tile by tile; this one is an ImageView that decodes the whole image once, sampled down to at
// most the screen's width (and 4096 px high), and shows it.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

public class LargeImageView extends ImageView {
    private static final int MAX_HEIGHT = 4096;

    public LargeImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    public void setImage(BitmapDecoderFactory factory) {
        int maxWidth = Math.max(1, getResources().getDisplayMetrics().widthPixels);
        Bitmap bitmap = factory == null ? null : factory.decode(maxWidth, MAX_HEIGHT);
        if (bitmap == null) {
            setImageDrawable(null);
        } else {
            setImageBitmap(bitmap);
        }
    }
}
