/*
 * Draws pulsing circles centered in a RelativeLayout. Construction reads the rb_ styled
 * attributes, builds one paint shared by all circles, and adds rippleAmount invisible child
 * circles, each sized twice the radius. Each circle gets three endlessly restarting animators, for
 * X scale, Y scale and alpha, staggered by index. start makes the circles visible and runs the
 * set; stop ends it, and the running flag keeps both calls from acting twice.
 */
package com.gartatia.pianpian.ui.editor.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.gartatia.pianpian.R;

import java.util.ArrayList;
import java.util.Iterator;

public class RippleBackground extends RelativeLayout {

  private float radius;
  private float strokeWidth;
  private Paint paint;
  private AnimatorSet animatorSet;
  private boolean running = false;
  private ArrayList<RippleCircle> circles = new ArrayList();

  /**
   * With no attributes every value takes its default.
   */
  public RippleBackground(Context context) {
    super(context);
    this.initAttributes(context, null);
  }

  public RippleBackground(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initAttributes(context, attrs);
  }

  public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    // In the layout editor nothing is set up: paint, radius and the animator set keep their
    // defaults, and no circles are added.
    if (!isInEditMode()) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
      int rippleColor = typedArray.getColor(R.styleable.RippleBackground_rb_color, ContextCompat.getColor(context, R.color.colorDefaultClassic));
      this.strokeWidth = typedArray.getDimension(R.styleable.RippleBackground_rb_strokeWidth, this.getResources().
          getDimension(R.dimen.rippleStrokeWidth));
      this.radius = typedArray.getDimension(R.styleable.RippleBackground_rb_radius, this.getResources().
          getDimension(R.dimen.rippleRadius));
      // Defaults when the attributes are absent: 3000 ms per pulse, 3000 ms between circles, 6
      // circles, growth to 2.0 times, type 0.
      int rippleDurationTime = typedArray.getInt(R.styleable.RippleBackground_rb_duration, 3000);
      int rippleDelay = typedArray.getInt(R.styleable.RippleBackground_rb_delay, 3000);
      int rippleAmount = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount, 6);
      float rippleScale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, 2.0F);
      int rippleType = typedArray.getInt(R.styleable.RippleBackground_rb_type, 0);
      typedArray.recycle();
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      // Type 0 fills the circles and forces strokeWidth to 0 so onDraw uses the full radius; any
      // other type draws outlines.
      if (rippleType == 0) {
        this.strokeWidth = 0.0F;
        this.paint.setStyle(Paint.Style.FILL);
      } else {
        this.paint.setStyle(Paint.Style.STROKE);
      }

      this.paint.setStrokeWidth(this.strokeWidth);
      this.paint.setColor(rippleColor);
      // Each circle view is a square of 2 × radius; with a 64 px radius it is 128 by 128, cast
      // down to whole pixels.
      RelativeLayout.LayoutParams rippleParams = new RelativeLayout.LayoutParams((int) (2.0F * this.radius), (int) (2.0F * this.radius));
      rippleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      this.animatorSet = new AnimatorSet();
      this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
      ArrayList animatorList = new ArrayList();

      for (int i = 0; i < rippleAmount; ++i) {
        RippleBackground.RippleCircle rippleCircle = new RippleBackground.RippleCircle(context);
        this.addView(rippleCircle, rippleParams);
        this.circles.add(rippleCircle);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleX", new float[]{1.0F, rippleScale});
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Circle i waits i × rippleDelay before its first pulse; with the defaults circle 2 starts
        // at 6000 ms, and after that it repeats every rippleDurationTime.
        scaleXAnimator.setStartDelay(i * rippleDelay);
        scaleXAnimator.setDuration(rippleDurationTime);
        scaleXAnimator.setInterpolator(new AccelerateInterpolator());
        animatorList.add(scaleXAnimator);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleY", new float[]{1.0F, rippleScale});
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnimator.setStartDelay(i * rippleDelay);
        scaleYAnimator.setDuration(rippleDurationTime);
        scaleYAnimator.setInterpolator(new AccelerateInterpolator());
        animatorList.add(scaleYAnimator);
        // Alpha falls from 1 to 0 over the same span as the scaling, so each circle fades as it
        // grows.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleCircle, "Alpha", new float[]{1.0F, 0.0F});
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setStartDelay(i * rippleDelay);
        alphaAnimator.setDuration(rippleDurationTime);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        animatorList.add(alphaAnimator);
      }

      // playTogether starts all animators at once, leaving the start delays as the only stagger.
      this.animatorSet.playTogether(animatorList);
    }
  }

  public void start() {
    // Repeated start calls while running do nothing, so the set is not restarted mid-pulse.
    if (!this.isRunning()) {
      Iterator iterator = this.circles.iterator();

      while (iterator.hasNext()) {
        RippleBackground.RippleCircle rippleCircle = (RippleBackground.RippleCircle) iterator.next();
        rippleCircle.setVisibility(View.VISIBLE);
      }

      this.animatorSet.start();
      this.running = true;
    }

  }

  public void stop() {
    if (this.isRunning()) {
      // Ends the set but leaves the circles visible, unlike the invisible state before the first
      // start.
      this.animatorSet.end();
      this.running = false;
    }

  }

  public boolean isRunning() {
    return this.running;
  }

  private class RippleCircle extends View {
    public RippleCircle(Context context) {
      super(context);
      // Circles stay hidden until start, so the view shows nothing before then.
      this.setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      // Centered at (radius, radius) in its 2 × radius view; subtracting strokeWidth keeps an
      // outline inside the bounds, e.g. a radius of 64 and a stroke of 4 give a 60 px circle.
      canvas.drawCircle(RippleBackground.this.radius, RippleBackground.this.radius, RippleBackground.this.radius - RippleBackground.this.strokeWidth, RippleBackground.this.paint);
    }
  }
}
