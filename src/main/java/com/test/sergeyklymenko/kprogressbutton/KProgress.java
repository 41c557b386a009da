/*
 * Draws an animated circular progress ring behind its centred children. Two painters share the
 * canvas: the internal circle painter draws the background ring first, then the progress painter
 * draws over it. setValue stores a target, and animateValue runs a one-second linear animation
 * from the last drawn value to that target. Each frame passes the animated number to the progress
 * painter and stores it in last, so a new target starts from wherever the previous run had
 * reached. Colours and sizes come from the KProgressButton styleable, and sizes are converted from
 * dp to pixels.
 */
package com.test.sergeyklymenko.kprogressbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.test.sergeyklymenko.kprogressbutton.painter.InternalCirclePainter;
import com.test.sergeyklymenko.kprogressbutton.painter.InternalCirclePainterImp;
import com.test.sergeyklymenko.kprogressbutton.painter.ProgressPainter;
import com.test.sergeyklymenko.kprogressbutton.painter.ProgressPainterImp;

class KProgress extends RelativeLayout {

  /**
   * last is the animated value from the most recent frame; the next animation starts from it.
   */
  private float last;
  private int progressWidth;
  private int progressDashSpace;
  /**
   * value is the target that the animator runs toward.
   */
  private float value;
  private int progressBackgroundColor;
  private int progressColor;
  private Interpolator interpolator;
  private ValueAnimator valueAnimator;
  private InternalCirclePainter internalCirclePainter;
  private ProgressPainter progressPainter;
  private int progressStroke;
  private Bitmap image;

  public KProgress(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.interpolator = new LinearInterpolator();

    // These defaults are set before init so that initAttributes can fall back to them when the XML
    // leaves a colour unset.
    this.progressBackgroundColor = Color.BLACK;
    this.progressColor = Color.RED;

    this.init(context, attrs);
  }

  public KProgress(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    this.interpolator = new LinearInterpolator();

    this.progressBackgroundColor = Color.BLACK;
    this.progressColor = Color.RED;

    this.init(context, attrs);
  }

  private void animateValue() {
    if (valueAnimator != null) {
      // The same animator is retargeted each time. For example, with last at 40 and value at 100,
      // it animates from 40 to 100 over 1000 ms, and a new start() begins again from last.
      valueAnimator.setFloatValues(last, value);
      valueAnimator.setDuration(1000);
      valueAnimator.start();
    }
  }

  private void init(Context context, AttributeSet attrs) {
    // ViewGroups skip onDraw by default; clearing this flag lets the painters draw.
    setWillNotDraw(false);
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.KProgressButton);
    // Attributes must be read before initPainters, because the painters receive the colours and
    // sizes as constructor arguments.
    this.initAttributes(typedArray);
    typedArray.recycle();
    this.initPainters();
    this.initValueAnimator();
  }

  private void initAttributes(TypedArray attributes) {
    this.progressBackgroundColor = attributes.getColor(R.styleable.KProgressButton_base_color, this.progressBackgroundColor);
    this.progressColor = attributes.getColor(R.styleable.KProgressButton_progress_color, this.progressColor);
    // The attributes are plain integers in dp and are converted to pixels. For example, the
    // default width of 16 becomes 32 px at density 2.0.
    this.progressWidth = KProgressButton.getDpInt(attributes.getInt(R.styleable.KProgressButton_progress_width, 16), getContext());
    this.progressDashSpace = KProgressButton.getDpInt(attributes.getInt(R.styleable.KProgressButton_progress_dash_space, 1), getContext());
    this.progressStroke = KProgressButton.getDpInt(attributes.getInt(R.styleable.KProgressButton_progress_stroke, 2), getContext());
    image = BitmapFactory.decodeResource(getResources(), R.drawable.body_without_sectors);
  }

  private void initPainters() {

    // The progress painter is given the range 0 to 100, the same scale KProgressButton uses when
    // it calls setValue(100).
    this.progressPainter = new ProgressPainterImp(this.progressColor, 0, 100, this.progressWidth, this.progressDashSpace, progressStroke);
    this.internalCirclePainter = new InternalCirclePainterImp(this.progressBackgroundColor, this.progressWidth, this.progressDashSpace, progressStroke);
  }

  private void initValueAnimator() {
    this.valueAnimator = new ValueAnimator();
    this.valueAnimator.setInterpolator(this.interpolator);
    this.valueAnimator.addUpdateListener(new ValueAnimatorListenerImp());
  }

  protected void reset() {
    setValue(0);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The background circle is drawn before the progress so that the progress appears on top.
    this.internalCirclePainter.draw(canvas);
    this.progressPainter.draw(canvas);
    // Calling invalidate inside onDraw schedules another draw straight away, so the view keeps
    // redrawing continuously rather than only when a value changes.
    invalidate();
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    final int count = getChildCount();

    final int width = getWidth() / 2;
    final int height = getHeight() / 2;

    // After the normal RelativeLayout pass, each child gets the centre rule. If its measured size
    // exceeds half this view's size, its params are set to that half. For example, in a 400×300
    // view, a child 250 px wide gets width 200.
    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);

      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();

      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
      params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      child.setLayoutParams(params);

      if (childWidth > width) {
        params.width = width;
      }
      if (childHeight > height) {
        params.height = height;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec + 8);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Both painters take height first, then width.
    this.progressPainter.onSizeChanged(h, w);
    this.internalCirclePainter.onSizeChanged(h, w);

    // Replays the animation from last toward value, so the painters at their new size show the
    // current target.
    animateValue();
  }

  public void setValue(float value) {
    this.value = value;
    animateValue();
  }

  private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {
    @Override public void onAnimationUpdate(ValueAnimator animation) {
      // The animator was given float values, so the boxed result is a Float.
      Float value = (Float) animation.getAnimatedValue();
      progressPainter.setValue(value);

      // Storing each frame's value keeps last in step with the animation, so a setValue call
      // during a run continues from the current point.
      last = value;
    }
  }
}
