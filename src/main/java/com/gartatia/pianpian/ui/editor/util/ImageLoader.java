/*
 * Builds Fresco drawee controllers from image URIs and sets them on SimpleDraweeViews. Every
 * request carries resize options, auto-rotation and FULL_FETCH as its lowest permitted level, so
 * it may go past the caches to fetch the image. Every controller is built with the view's current
 * controller as the old one, which lets Fresco reuse it. The static loaders default to 300 by 300,
 * while the builder collects the URI, size, placeholder and fade duration before a single apply
 * call.
 */
package com.gartatia.pianpian.ui.editor.util;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Static helpers that load images into Fresco drawee views.
 */
public class ImageLoader {
  public static void loadUrl(SimpleDraweeView draweeView, String url) {
    Uri uri = Uri.parse(url);
    loadUriResized(draweeView, uri, 300, 300);
  }

  public static void loadUri(SimpleDraweeView draweeView, Uri uri) {
    loadUriResized(draweeView, uri, 300, 300);
  }

  /**
   * width and height go into ResizeOptions, which bounds the decoded bitmap size, not the view
   * size.
   */
  public static void loadUriResized(SimpleDraweeView draweeView, Uri uri, int width, int height) {
    AbstractDraweeController controller = buildController(draweeView, uri, width, height);
    draweeView.setController(controller);
  }

  public static AbstractDraweeController buildController(SimpleDraweeView draweeView, Uri uri,
                                                         int width, int height) {
    ImageRequest imageRequest = buildRequest(uri, width, height);
    return Fresco.newDraweeControllerBuilder()
        .setImageRequest(imageRequest)
        .setOldController(draweeView.getController())
        .build();
  }

  private static ImageRequest buildRequest(Uri uri, int width, int height) {
    return ImageRequestBuilder.newBuilderWithSource(uri)
        .setResizeOptions(new ResizeOptions(width, height))
        .setAutoRotateEnabled(true)
        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
        .build();
  }

  public static boolean evictFromCache(Uri uri) {
    ImagePipeline imagePipeline = Fresco.getImagePipeline();
    // evictFromCache is called only when the check returns true, and the check is what this method
    // returns.
    boolean inCache = imagePipeline.isInBitmapMemoryCache(uri);
    if (inCache) {
      imagePipeline.evictFromCache(uri);
    }
    return inCache;
  }

  /**
   * Fluent builder that loads an image into a drawee view.
   * usage:
   * <pre>
   * ImageLoaderBuilder
   *        .forView(simpleDraweeView)
   *        .setUri(Uri)
   *        .setPlaceholder(Drawable)
   *        .setWidth(300)
   *        .setHeight(300)
   *        .apply()
   * </pre>
   */
  public static class ImageLoaderBuilder {
    private Uri uri;
    private SimpleDraweeView view;
    /**
     * Fade in milliseconds; there is no setter, so every builder uses 300.
     */
    private int fadeDuration = 300;
    /**
     * Used as the resize target unless setWidth or setHeight overrides it; 600 by 600 is double
     * the static loaders' 300.
     */
    private int width = 600;
    private int height = 600;
    private Drawable placeholder;

    /**
     * Private, so instances start from forView, which sets the target view.
     */
    private ImageLoaderBuilder() {
    }

    public static ImageLoaderBuilder forView(SimpleDraweeView view) {
      ImageLoaderBuilder builder = new ImageLoaderBuilder();
      return builder.setView(view);
    }

    public ImageLoaderBuilder setView(SimpleDraweeView view) {
      this.view = view;
      return this;
    }

    public ImageLoaderBuilder setUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Parsed right away; the string form and the Uri form overwrite the same field.
     */
    public ImageLoaderBuilder setUri(String uri) {
      this.uri = Uri.parse(uri);
      return this;
    }

    public ImageLoaderBuilder setPlaceholder(Drawable placeholder) {
      this.placeholder = placeholder;
      return this;
    }

    public ImageLoaderBuilder setHeight(int height) {
      this.height = height;
      return this;
    }

    public ImageLoaderBuilder setWidth(int width) {
      this.width = width;
      return this;
    }

    /**
     * Does nothing when the URI or view was never set, so a builder without setUri leaves the view
     * untouched.
     */
    public void apply() {
      if (uri == null || view == null) {
        return;
      }
      applyHierarchy();
      view.setController(buildController());
    }

    /**
     * Changes the view's own hierarchy in place: the fade is reset on each apply, but a null
     * placeholder keeps whatever placeholder the view already had.
     */
    private void applyHierarchy() {
      GenericDraweeHierarchy hierarchy = view.getHierarchy();
      hierarchy.setFadeDuration(fadeDuration);
      if (placeholder != null) {
        hierarchy.setPlaceholderImage(placeholder);
      }
    }

    /**
     * Same controller shape as the static buildController, but it reads the builder's fields.
     */
    private AbstractDraweeController buildController() {
      return Fresco.newDraweeControllerBuilder()
          .setImageRequest(buildRequest())
          .setOldController(view.getController())
          .build();
    }

    private ImageRequest buildRequest() {
      return ImageRequestBuilder.newBuilderWithSource(uri)
          .setResizeOptions(new ResizeOptions(width, height))
          .setAutoRotateEnabled(true)
          .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
          .build();
    }
  }

}
