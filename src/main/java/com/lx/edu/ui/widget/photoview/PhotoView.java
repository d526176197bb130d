/*
 * Draws the image through one Matrix. fitCenter resets it to show the whole picture centred at
 * scale 1, pinching scales it around the fingers between 1 and MAX_SCALE, and dragging moves it
 * only while zoomed in. The scale field tracks the current zoom so each pinch step can be clamped.
 * A new drawable, a size change or a double tap resets both the matrix and the scale.
 */
package com.lx.edu.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：先居中适应视图，双指缩放(1 到 4 倍)，放大后可拖动，双击还原
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix imageMatrix = new Matrix();

	private float scale = 1f;

	private final ScaleGestureDetector scaleDetector;

	private final GestureDetector gestureDetector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The matrix scale type is set from the start, since setImageMatrix only takes effect in
		// this mode.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Example: at scale 3.5, a step of 1.5 gives 5.25, which is clamped to 4, so the
				// matrix is scaled by 4 / 3.5 ≈ 1.14.
				float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				float factor = target / scale;
				scale = target;
				imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				// Back at scale 1, the matrix is rebuilt so that any offset left over from scaling
				// around the focus point is removed.
				if (scale == 1f) {
					fitCenter();
				}
				setImageMatrix(imageMatrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1f) {
					imageMatrix.postTranslate(-distanceX, -distanceY);
					setImageMatrix(imageMatrix);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				fitCenter();
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consuming the event keeps the rest of the gesture coming to both detectors.
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The superclass constructor can call this before the field initialisers have run, while
		// imageMatrix is still null.
		if (imageMatrix != null) {
			fitCenter();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	/** 回到缩放 1 倍：图片居中、完整显示 */
	private void fitCenter() {
		scale = 1f;
		imageMatrix.reset();
		Drawable d = getDrawable();
		// Without a drawable size or a laid-out view, the matrix stays as the identity until
		// onSizeChanged or a new drawable calls this again.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
			imageMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(imageMatrix);
	}
}
