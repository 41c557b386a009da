package com.test.sergeyklymenko.kprogressbutton.painter;

import android.graphics.Canvas;

/**
 * Draws the ring's background circle.
 */
public interface InternalCirclePainter {

  void draw(Canvas canvas);

  void onSizeChanged(int height, int width);
}
