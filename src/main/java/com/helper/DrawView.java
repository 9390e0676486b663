package com.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawView extends View {

	// Alpha of the opacity brush.
	private static final int TRANSLUCENT = 0x55;

	// Each stroke keeps its own copy of the paint it was drawn with.
	private final ArrayList<Path> paths = new ArrayList<Path>();
	private final ArrayList<Paint> paints = new ArrayList<Paint>();
	private final ArrayList<Path> undonePaths = new ArrayList<Path>();
	private final ArrayList<Paint> undonePaints = new ArrayList<Paint>();
	private final Paint mPaint = new Paint();
	private Path mPath;

	public DrawView(Context context) {
		super(context);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		setBrushRound();
	}

	/** Sets the color of the next strokes, keeping the brush's opacity. */
	public void setPaintColor(int color) {
		int alpha = mPaint.getAlpha();
		mPaint.setColor(color);
		mPaint.setAlpha(alpha);
	}

	public void setBrushSize(int size) {
		mPaint.setStrokeWidth(size);
	}

	public void setBrushRound() {
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setAlpha(0xFF);
	}

	public void setBrushOpacity() {
		setBrushRound();
		mPaint.setAlpha(TRANSLUCENT);
	}

	public void setBrushSquare() {
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		mPaint.setStrokeJoin(Paint.Join.MITER);
	}

	public void onClickUndo() {
		if (!paths.isEmpty()) {
			undonePaths.add(paths.remove(paths.size() - 1));
			undonePaints.add(paints.remove(paints.size() - 1));
			invalidate();
		}
	}

	public void onClickRedo() {
		if (!undonePaths.isEmpty()) {
			paths.add(undonePaths.remove(undonePaths.size() - 1));
			paints.add(undonePaints.remove(undonePaints.size() - 1));
			invalidate();
		}
	}

	public void onClickClear() {
		paths.clear();
		paints.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath = new Path();
			mPath.moveTo(x, y);
			paths.add(mPath);
			paints.add(new Paint(mPaint));
			undonePaths.clear();
			undonePaints.clear();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			mPath.lineTo(x, y);
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}
}
