// Stand-in for LargeImageView (com.shizhefei.view.largeimage): where a LargeImageView gets its
// image. Here it decodes the whole image, sampled down to fit the given bounds.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

public interface BitmapDecoderFactory {
    /** The image, sampled down by powers of two until it fits maxWidth x maxHeight; null if unreadable. */
    Bitmap decode(int maxWidth, int maxHeight);
}
