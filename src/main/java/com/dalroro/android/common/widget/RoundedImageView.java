/*
 * Clips drawing to a rounded rectangle or an oval and strokes an optional border over it.
 * ImageView drawing splits into draw, which covers background and content, and onDraw, which
 * covers only the content. roundBackground decides which of the two clips; the other passes
 * straight through, so the clip and border are applied once. The attributes are read only in the
 * three-argument constructor; the context-only one keeps the defaults, radius 0 and no border.
 */
package com.dalroro.android.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners (corner_radius) or as an oval (is_oval), with an optional
 * border (border_width, border_color). With round_background the background is clipped too,
 * otherwise only the picture. The attributes are the app's attrs of those names, found by name.
 */
public class RoundedImageView extends ImageView {
	private float cornerRadius;
	private float borderWidth;
	private int borderColor = Color.BLACK;
	private boolean roundBackground;
	private boolean oval;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		// obtainStyledAttributes wants the ids in ascending order, which is how they are pinned
		int[] ids = new int[] { res.getIdentifier("corner_radius", "attr", pkg), res.getIdentifier("border_width", "attr", pkg),
				res.getIdentifier("border_color", "attr", pkg), res.getIdentifier("round_background", "attr", pkg),
				res.getIdentifier("is_oval", "attr", pkg) };
		TypedArray a = context.obtainStyledAttributes(attrs, ids, defStyle, 0);
		// Indexes 0 to 4 follow the order of ids; each falls back to its default when the
		// attribute is not set.
		cornerRadius = a.getDimension(0, 0f);
		borderWidth = a.getDimension(1, 0f);
		borderColor = a.getColor(2, Color.BLACK);
		roundBackground = a.getBoolean(3, false);
		oval = a.getBoolean(4, false);
		a.recycle();
	}

	private void clip(Canvas canvas) {
		// The path is rebuilt from the current size on every draw, so it follows size changes.
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		if (oval) {
			clipPath.addOval(rect, Path.Direction.CW);
		} else {
			clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		canvas.clipPath(clipPath);
	}

	private void drawBorder(Canvas canvas) {
		if (borderWidth <= 0) {
			return;
		}
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
		// A stroke is centred on its path, so insetting by half its width keeps it inside the
		// view: width 4 on a 100x100 view gives a path from 2 to 98 and ink from 0 to 100.
		rect.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
		if (oval) {
			canvas.drawOval(rect, borderPaint);
		} else {
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (!roundBackground) {
			super.draw(canvas);
			return;
		}
		int save = canvas.save();
		clip(canvas);
		super.draw(canvas);
		// The canvas is restored before the border is drawn, so the border itself is not clipped.
		canvas.restoreToCount(save);
		drawBorder(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (roundBackground) {
			super.onDraw(canvas);
			return;
		}
		int save = canvas.save();
		clip(canvas);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		drawBorder(canvas);
	}
}
