/*
 * ImageView that clips its drawing to a rounded rectangle.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundCornerImageView extends ImageView {

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private final float mRadius;

	public RoundCornerImageView(Context context) {
		super(context);
		// 10dp converted to pixels once: on a density-3 screen the radius is 30px.
		mRadius = 10 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// The path is rebuilt on every draw, so a size change is picked up without tracking
		// layout.
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		// Only the image drawn by super is clipped; restore ends the clip for anything drawn
		// afterwards.
		super.onDraw(canvas);
		canvas.restore();
	}
}
