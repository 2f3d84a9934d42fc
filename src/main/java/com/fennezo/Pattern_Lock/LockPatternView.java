/*
 * Keeps one list of touched cells that every member reads. onTouchEvent fills the list and
 * invalidates, onDraw paints the connecting lines and the dots from it, and lifting the finger
 * hands the listener a copy. A new touch or clearPattern empties the list. The view is split into
 * three equal columns and three equal rows, with each dot at the centre of its cell.
 */
package com.fennezo.Pattern_Lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. Touching dots connects them, and lifting the finger hands the drawn
 * pattern (cell numbers 0 to 8, row by row) to the listener.
 */
public class LockPatternView extends View {

	public interface OnPatternListener {
		void onPatternDetected(List<Integer> pattern);
	}

	/**
	 * Used both for the connecting lines and for the dots already in the pattern.
	 */
	private static final int DRAWN_COLOR = Color.rgb(40, 170, 70);

	/**
	 * Holds each cell at most once, in touch order; the listener gets a copy, so a later clear
	 * does not change a list the caller kept.
	 */
	private final List<Integer> mPattern = new ArrayList<Integer>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener mListener;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke width only affects the lines; the dots are drawn with the paint's default
		// fill style.
		mPaint.setStrokeWidth(12);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	/**
	 * Clearing does not notify the listener.
	 */
	public void clearPattern() {
		mPattern.clear();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPattern.clear();
			// falls through: the touch's first point is taken like a move
		case MotionEvent.ACTION_MOVE:
			int cell = cellAt(event.getX(), event.getY());
			// A dot already in the pattern is skipped and gaps between dots add nothing. A
			// straight drag from cell 0 to cell 2 adds cell 1 only if the finger passes within
			// cell 1's hit radius.
			if (cell >= 0 && !mPattern.contains(cell)) {
				mPattern.add(cell);
				invalidate();
			}
			// Returning true for the down event keeps the move and up events coming to this view.
			return true;
		case MotionEvent.ACTION_UP:
			// A touch that hit no dot reports nothing; a cancel goes to super and leaves the drawn
			// pattern in place.
			if (!mPattern.isEmpty() && mListener != null) {
				mListener.onPatternDetected(new ArrayList<Integer>(mPattern));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** The cell whose dot area holds the point, or -1 between dots. */
	private int cellAt(float x, float y) {
		float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
		// Points outside the view give a column or row outside 0 to 2; slightly negative
		// coordinates truncate to 0, and the distance test then rejects them.
		int col = (int) (x / cellWidth), row = (int) (y / cellHeight);
		if (col < 0 || col > 2 || row < 0 || row > 2) {
			return -1;
		}
		float dx = x - cellWidth * (col + 0.5f), dy = y - cellHeight * (row + 0.5f);
		// The hit radius is a third of the smaller cell side, twice the drawn radius. For example,
		// in a 300x300 view the cells are 100 wide with a hit radius of 33.3, so the point
		// (180,150) is in column 1, row 1, with dx 30 and dy 0, and 900 <= 1111 gives cell 4.
		float radius = Math.min(cellWidth, cellHeight) / 3;
		return dx * dx + dy * dy <= radius * radius ? row * 3 + col : -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
		float radius = Math.min(cellWidth, cellHeight) / 6;
		mPaint.setColor(DRAWN_COLOR);
		// The lines are drawn first so the dots are painted over their ends.
		for (int i = 1; i < mPattern.size(); i++) {
			int from = mPattern.get(i - 1), to = mPattern.get(i);
			// A cell's column is cell % 3 and its row is cell / 3, which is the inverse of row * 3
			// + col in cellAt.
			canvas.drawLine(cellWidth * (from % 3 + 0.5f), cellHeight * (from / 3 + 0.5f),
					cellWidth * (to % 3 + 0.5f), cellHeight * (to / 3 + 0.5f), mPaint);
		}
		for (int cell = 0; cell < 9; cell++) {
			mPaint.setColor(mPattern.contains(cell) ? DRAWN_COLOR : Color.GRAY);
			canvas.drawCircle(cellWidth * (cell % 3 + 0.5f), cellHeight * (cell / 3 + 0.5f),
					radius, mPaint);
		}
	}
}
