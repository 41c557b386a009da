package com.test.sergeyklymenko.kprogressbutton.painter;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the part of the ring that matches the value between min and max, clockwise from the top,
 * dashed like the background ring.
 */
public class ProgressPainterImp implements ProgressPainter {

  private final RectF circleRect = new RectF();
  private final Paint paint;
  private final int min;
  private final int max;
  private final int width;
  private float value;

  public ProgressPainterImp(int color, int min, int max, int width, int dashSpace, int stroke) {
    this.min = min;
    this.max = max;
    this.width = width;
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(width);
    paint.setPathEffect(new DashPathEffect(new float[] {stroke, dashSpace}, 0));
  }

  @Override public void draw(Canvas canvas) {
    float sweep = 360f * (value - min) / (max - min);
    canvas.drawArc(circleRect, 270, sweep, false, paint);
  }

  @Override public void onSizeChanged(int height, int width) {
    // A square centred in the view, inset by half the stroke so the ring is not clipped.
    float size = Math.min(height, width) - this.width;
    float left = (width - size) / 2f;
    float top = (height - size) / 2f;
    circleRect.set(left, top, left + size, top + size);
  }

  @Override public void setValue(float value) {
    this.value = value;
  }
}
