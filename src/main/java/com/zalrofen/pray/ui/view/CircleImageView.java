/*
 * Centre-crops its image and clips drawing to a circle whose diameter is the shorter side of the
 * view, reusing one Path on every draw. For a 200 by 120 view the circle sits at (100, 60) with
 * radius 60.
 */
package com.zalrofen.pray.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class CircleImageView extends ImageView {
	private Path circle = new Path();

	public CircleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		circle.reset();
		circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// Saving and restoring keep the clip from applying to anything drawn after this view.
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
