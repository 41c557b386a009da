package com.test.sergeyklymenko.kprogressbutton.painter;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a full ring of the given width, centred in the view, cut into dashes of length stroke
 * with gaps of dashSpace (all in pixels).
 */
public class InternalCirclePainterImp implements InternalCirclePainter {

  private final RectF circleRect = new RectF();
  private final Paint paint;
  private final int width;

  public InternalCirclePainterImp(int color, int width, int dashSpace, int stroke) {
    this.width = width;
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(width);
    paint.setPathEffect(new DashPathEffect(new float[] {stroke, dashSpace}, 0));
  }

  @Override public void draw(Canvas canvas) {
    canvas.drawArc(circleRect, 0, 360, false, paint);
  }

  @Override public void onSizeChanged(int height, int width) {
    // A square centred in the view, inset by half the stroke so the ring is not clipped.
    float size = Math.min(height, width) - this.width;
    float left = (width - size) / 2f;
    float top = (height - size) / 2f;
    circleRect.set(left, top, left + size, top + size);
  }
}
