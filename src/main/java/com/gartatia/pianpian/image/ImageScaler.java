package com.gartatia.pianpian.image;

import android.graphics.Bitmap;

/**
 * An image scaler that resamples by accumulating weighted, area-based
 * contributions of source pixels into each target pixel.
 * 缩小图片
 */
public class ImageScaler {

    private int srcWidth;
    private int srcHeight;
    private int dstWidth;
    private int dstHeight;
    /**
     * Per-column channel sums for the output row being built, indexed by output x but sized
     * srcWidth, so the target must not be wider than the source.
     */
    float[] sumRed;
    float[] sumGreen;
    float[] sumBlue;
    float[] sumAlpha;
    /**
     * ARGB pixels in row-major order at x + y * srcWidth; storePixel also writes output values
     * into this array.
     */
    protected int[] pixels;

    /**
     * Create an image scaler instance for the given input.
     *
     * @param bitmap The bitmap to scale
     */
    public ImageScaler(Bitmap bitmap) {
        // All pixels are copied into memory up front: srcWidth * srcHeight ints, e.g. 4 MB for
        // 1000x1000.
        srcWidth = bitmap.getWidth();
        srcHeight = bitmap.getHeight();

        pixels = new int[srcWidth * srcHeight];
        bitmap.getPixels(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);

        for (int j = 0; j < srcHeight; j++) {
            for (int i = 0; i < srcWidth; i++) {
                int index = i + srcWidth * j;
                int a = (pixels[index] >> 24) & 0xff;
                int r = (pixels[index] >> 16) & 0xff;
                int g = (pixels[index] >> 8) & 0xff;
                int b = (pixels[index]) & 0xff;

                pixels[index] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
    }

    /**
     * Perform the scale action - resample the image applying the change of scale
     *
     * @param width  The width to scale to
     * @param height The height to scale to
     * @return The scaled bitmap
     */
    public Bitmap scale(int width, int height) {
        // For shrinking only: a width or height larger than the source would index past the
        // buffers.
        dstWidth = width;
        dstHeight = height;

        sumRed = new float[srcWidth];
        sumGreen = new float[srcWidth];
        sumBlue = new float[srcWidth];
        sumAlpha = new float[srcWidth];

        Bitmap result = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        accumulateRows(0, 0, srcWidth, srcHeight, result);

        return result;
    }

    /**
     * Area resampling in integer units. Horizontally a source pixel spans dstWidth units and an
     * output pixel spans srcWidth units. Vertically a source row spans dstHeight units and an
     * output row spans srcHeight units. Each overlap adds its area times the channel value. E.g.
     * going from 4 wide to 3 wide, output pixel 0 takes 3 units of source 0 and 1 unit of source
     * 1.
     */
    private void accumulateRows(int srcX, int srcY, int srcW, int srcH, Bitmap result) {
        // Units left in the current source row; when they reach 0, y advances.
        int sourceY = dstHeight;
        int yr = 0;
        int targetY = 0;
        int y = srcY;

        while (y < srcY + srcH) {
            // Starting a new output row: clear its sums and give it srcHeight units.
            if (targetY == 0) {
                for (int i = 0; i < dstWidth; i++) {
                    sumAlpha[i] = sumRed[i] = sumGreen[i] = sumBlue[i] = 0;
                }
                targetY = srcHeight;
            }

            // Vertical overlap between this source row and the current output row.
            int df = (sourceY < targetY) ? sourceY : targetY;
            int x = 0;
            int xr = 0;
            int sourceX = 0;
            // Units left in the current output pixel; when they reach 0, xr advances.
            int targetX = srcWidth;
            float a = 0;
            float r = 0;
            float g = 0;
            float b = 0;

            while (x < srcW) {
                // Entering a new source pixel, which spans dstWidth units.
                if (sourceX == 0) {
                    sourceX = dstWidth;

                    // Grab the source pixel that will be accumulated
                    a = alphaAt(x, y);
                    r = redAt(x, y);
                    g = greenAt(x, y);
                    b = blueAt(x, y);

                    // if the image has a transparent pixel with rgb of 0,0,0 if would get
                    // blended with any other color around it resulting in dark
                    // squares around any transparent pixel
                    if (a != 255) {
                        float sca = a / 255;
                        g *= sca;
                        r *= sca;
                        b *= sca;
                    }
                }

                // Horizontal overlap; whichever remaining span is smaller ends first.
                int width = (sourceX < targetX) ? sourceX : targetX;

                // Overlap area; over one output pixel these areas add up to srcWidth * srcHeight.
                float scale = (float) width * df;

                sumAlpha[xr] += scale * a;
                sumRed[xr] += scale * r;
                sumGreen[xr] += scale * g;
                sumBlue[xr] += scale * b;

                sourceX -= width;
                if (sourceX == 0) {
                    x++;
                }
                targetX -= width;
                if (targetX == 0) {
                    xr++;
                    targetX = srcWidth;
                }
            }

            targetY -= df;
            if (targetY == 0) {
                // While one source row covers a whole output row's span, the same sums are written
                // to further rows.
                do {
                    writeRow(yr, result);
                    yr++;
                    sourceY -= df;
                    if (sourceY < df) {
                        break;
                    }
                } while (df == srcHeight);
            } else {
                sourceY -= df;
            }
            if (sourceY == 0) {
                sourceY = dstHeight;
                y++;
            }
        }

    }

    /**
     * Write one row of data from the buffer of accumulated row info
     *
     * @param row    The target row to be written for
     * @param result The result image to write to
     */
    private void writeRow(int row, Bitmap result) {
        // Total weight of one output pixel, matching the sum of the overlap areas; e.g. scaling
        // 4x4 down to 3x2 gives 16.
        float scale = (float) srcWidth * srcHeight;

        for (int x = 0; x < srcWidth; x++) {
            float scale2;

            // Alpha was accumulated without premultiplying, so plain division gives its average.
            int a = Math.round(sumAlpha[x] / scale);
            if (a <= 0) {
                a = 0;
                // At alpha 0 the alpha sum may be near zero, so divide by the area total instead.
                scale2 = scale;
            } else if (a >= 255) {
                a = 255;
                scale2 = scale;
            } else {
                // Undo premultiplication by dividing by the summed a/255 weights. E.g. one pixel
                // with a=128 and r=200 over weight W gives sumRed = W*128*200/255 and scale2 =
                // W*128/255, so r = 200.
                scale2 = (sumAlpha[x] / 255);
            }

            int r = Math.round(sumRed[x] / scale2);
            int g = Math.round(sumGreen[x] / scale2);
            int b = Math.round(sumBlue[x] / scale2);

            // Clamp each channel to 0..255 before packing.
            if (r < 0) {
                r = 0;
            } else if (r > 255) {
                r = 255;
            }

            if (g < 0) {
                g = 0;
            } else if (g > 255) {
                g = 255;
            }

            if (b < 0) {
                b = 0;
            } else if (b > 255) {
                b = 255;
            }

            storePixel(result, x, row, r, g, b, a);
        }
    }

    private void storePixel(Bitmap result, int x, int y, int r, int g, int b, int a) {
        pixels[x + (y * srcWidth)] = (a << 24) + (r << 16) + (g << 8) + b;

        // writeRow loops over srcWidth columns; only those inside the target bounds are drawn.
        if ((x < dstWidth) && (y < dstHeight)) {
            // Have the bitmap we're creating draw the pixel from the buffered
            // data we've cached
            result.setPixel(x, y, pixels[x + (y * srcWidth)]);
        }
    }

    private int alphaAt(int x, int y) {
        // The >>> shift is unsigned, so alpha stays in 0..255 instead of turning negative.
        return (pixels[x + (y * srcWidth)] & 0xff000000) >>> 24;
    }

    private int redAt(int x, int y) {
        return (pixels[x + (y * srcWidth)] & 0x00ff0000) >>> 16;
    }

    private int greenAt(int x, int y) {
        return (pixels[x + (y * srcWidth)] & 0x0000ff00) >>> 8;
    }

    private int blueAt(int x, int y) {
        return (pixels[x + (y * srcWidth)] & 0x000000ff);
    }
}
