/*
 * Composes a connect button from three stacked children: a KProgress ring inset by 12 dp, a Button
 * inset by a configurable margin, and a centred status ImageView on top. The button's built-in
 * click handler disables it, swaps in the process icon and spins that icon. setEnabled moves to
 * the connected state and drives the ring to 100; reset returns to the not-connected state with
 * the ring at 0. setMainListener replaces the built-in click handler, so after that call a click
 * no longer disables anything by itself.
 */
package com.test.sergeyklymenko.kprogressbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class KProgressButton extends RelativeLayout {

  public KProgressButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    // init must run first, because addButton reads buttonMargin, which init sets.
    init(attrs);
    // Children are stacked in the order they are added: the progress ring at the bottom, then the
    // button, then the image on top.
    addProgress(attrs);
    addButton();
    addImageView();
  }

  public KProgressButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
    addProgress(attrs);
    addButton();
    addImageView();
  }

  private KProgress progress;
  private Button button;
  private ImageView image;
  boolean pressed = false;

  /**
   * buttonMargin is a count in dp, read from attributes with a default of 80, and converted to
   * pixels only in addButton.
   */
  private int buttonMargin;

  private void addButton() {
    button = new Button(getContext());
    // The getDrawable overload that takes a theme exists from Lollipop onward; older versions use
    // the single-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      button.setBackground(getResources().getDrawable(R.drawable.connect_btn, null));
    } else {
      button.setBackground(getResources().getDrawable(R.drawable.connect_btn));
    }
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    // With the default of 80 at density 2.0, the button is inset 160 px on every side.
    int margin = getDpInt(buttonMargin, getContext());

    layoutParams.setMargins(margin, margin, margin, margin);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

    button.setLayoutParams(layoutParams);

    button.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {

        // This is the default click behaviour; setMainListener replaces this listener.
        disableButton();
      }
    });
    this.addView(button);
  }

  private void addImageView() {
    image = new ImageView(getContext());

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      image.setBackground(getResources().getDrawable(R.drawable.icon_not_connected, null));
    } else {
      image.setBackground(getResources().getDrawable(R.drawable.icon_not_connected));
    }
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

    image.setLayoutParams(layoutParams);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      image.setElevation(18);
    }

    this.addView(image);
  }

  private void addProgress(AttributeSet att) {
    progress = new KProgress(getContext(), att);
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    // The ring sits 12 dp inside this view, which is 24 px at density 2.0.
    final int margin = getDpInt(12, getContext());
    layoutParams.setMargins(margin, margin, margin, margin);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    progress.setLayoutParams(layoutParams);

    this.addView(progress);
  }

  private void animateTouch(Animation animation, View view) {
    view.setAnimation(animation);
  }

  /**
   * Called both by the default click and by setDisabled. It leaves the progress ring untouched.
   */
  private void disableButton() {
    button.setEnabled(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

      image.setBackground(getResources().getDrawable(R.drawable.icon_process, null));
    } else {
      image.setBackground(getResources().getDrawable(R.drawable.icon_process));
    }
    final Animation anim =
        AnimationUtils.loadAnimation(getContext(), R.anim.connect_btn_rotation);
    // Setting the duration after loading overrides whatever duration the animation resource
    // declares.
    anim.setDuration(1500);
    image.startAnimation(anim);
  }

  /**
   * Converts dp to pixels and truncates toward zero. For example, 5 dp at density 1.5 gives 7.5,
   * which becomes 7.
   */
  public static int getDpInt(int value, Context context) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        value, context.getResources().getDisplayMetrics());
  }

  private void init(AttributeSet attributes) {

    TypedArray typedArray = getContext().obtainStyledAttributes(attributes, R.styleable.KProgressButton);

    // Read with getInt, so the attribute is a plain number of dp rather than a dimension value.
    this.buttonMargin = typedArray.getInt(R.styleable.KProgressButton_button_margin, 80);
    typedArray.recycle();
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    final int count = getChildCount();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setBackground(getResources().getDrawable(R.drawable.body_without_sectors, null));
    } else {
      setBackground(getResources().getDrawable(R.drawable.body_without_sectors));
    }

    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);

      RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) child.getLayoutParams();
      // Setting params requests a new layout, so it is done only for a child not yet centred.
      if (params.getRules()[RelativeLayout.CENTER_IN_PARENT] == 0) {
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        child.setLayoutParams(params);
      }
    }
  }

  public void reset() {
    progress.reset();
    // Clearing the animation stops the rotation that disableButton started, before the icon is
    // switched back.
    image.clearAnimation();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      image.setBackground(getResources().getDrawable(R.drawable.icon_not_connected, null));
    } else {
      image.setBackground(getResources().getDrawable(R.drawable.icon_not_connected));
    }
    button.setEnabled(true);
  }

  public void setDisabled() {

    disableButton();
  }

  public void setEnabled() {

    button.setEnabled(true);
    // Animates the ring over one second from its current animated value up to full.
    progress.setValue(100);
    image.clearAnimation();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      image.setBackground(getResources().getDrawable(R.drawable.icon_connected, null));
    } else {
      image.setBackground(getResources().getDrawable(R.drawable.icon_connected));
    }
  }

  public void setMainListener(OnClickListener listener) {
    // A View holds a single click listener, so this drops the default handler; disableButton then
    // runs only if the caller invokes setDisabled.
    button.setOnClickListener(listener);
  }
}
