/*
 * Records finger strokes as paths and repaints all of them on every draw, with undo and redo. A
 * touch-down copies the current brush paint into a new stroke, and later move and up events extend
 * that stroke's path, so the brush setters only change strokes begun after them. Undo and redo
 * move the newest stroke between two lists. Starting a new stroke empties the redo list.
 */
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
	private static class Stroke {
		final Path path = new Path();
		final Paint paint;

		Stroke(Paint paint) {
			// Copying means that later colour, size or cap changes to mPaint leave strokes already
			// drawn as they are.
			this.paint = new Paint(paint);
		}
	}

	private final ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	private final ArrayList<Stroke> undoneStrokes = new ArrayList<Stroke>();
	private final Paint mPaint = new Paint();
	/**
	 * Path of the stroke in progress; it is null until the first touch-down.
	 */
	private Path mPath;

	public DrawView(Context context) {
		super(context);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		// DrawingActivity starts with brushSize 1 and the seek bar at 0.
		mPaint.setStrokeWidth(1);
		setBrushRound();
	}

	/** Sets the color of the next strokes, keeping the brush's opacity. */
	public void setPaintColor(int color) {
		// setColor also sets the alpha from the colour's own alpha byte, so the brush alpha is
		// saved and put back to keep the opacity brush translucent.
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

	/**
	 * Leaves the alpha untouched, so a square brush chosen after the opacity brush stays
	 * translucent.
	 */
	public void setBrushSquare() {
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		mPaint.setStrokeJoin(Paint.Join.MITER);
	}

	public void onClickUndo() {
		if (!strokes.isEmpty()) {
			// The newest stroke goes onto the redo list, so redo brings strokes back in reverse
			// order of undo.
			undoneStrokes.add(strokes.remove(strokes.size() - 1));
			invalidate();
		}
	}

	public void onClickRedo() {
		if (!undoneStrokes.isEmpty()) {
			strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
			invalidate();
		}
	}

	public void onClickClear() {
		strokes.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Stroke stroke : strokes) {
			canvas.drawPath(stroke.path, stroke.paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Stroke stroke = new Stroke(mPaint);
			strokes.add(stroke);
			// A fresh stroke makes earlier undone strokes unreachable by redo.
			undoneStrokes.clear();
			mPath = stroke.path;
			mPath.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Each move only adds a straight segment to the event's own point; points batched
			// between events are not read.
			mPath.lineTo(x, y);
			break;
		default:
			// Other actions are not consumed, and no redraw is requested for them.
			return false;
		}
		invalidate();
		return true;
	}
}
