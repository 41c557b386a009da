package com.test.sergeyklymenko.kprogressbutton.painter;

import android.graphics.Canvas;

/**
 * Draws the progress arc over the ring.
 */
public interface ProgressPainter {

  void draw(Canvas canvas);

  void onSizeChanged(int height, int width);

  void setValue(float value);
}
