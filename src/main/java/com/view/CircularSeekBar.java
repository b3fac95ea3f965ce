/*
 * A View that draws the seek bar and turns touches into progress values. Ring size and centre are
 * worked out again from the current size and padding on every draw and touch, so nothing is cached
 * between them. onDraw maps mProgress to a sweep from the top. onTouchEvent starts a drag only
 * near the ring, and setProgressFromTouch then turns each touch angle back into progress and
 * applies the lock. isTouching is shared by both paths and picks which pointer alpha is drawn.
 */
package com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privafen.R;

/**
 * 圆形进度条/拨盘：一圈轨道，从顶部顺时针画到当前进度的进度弧，弧的末端是指针。
 * 可拖动时（setIsTouchEnabled(true)），按住圆环拖动按角度设置进度，并以 fromUser=true 通知监听者；
 * setProgress 改变了数值时也通知监听者（fromUser=false）。
 * 锁定时（setLockEnabled(true)）指针不能越过顶部从最大值跳到 0 或从 0 跳到最大值。
 */
public class CircularSeekBar extends View {

	/**
	 * onStartTrackingTouch and onStopTrackingTouch bracket each drag that began on the ring.
	 * onProgressChanged can also fire outside a drag when setProgress changes the value.
	 */
	public interface OnCircularSeekBarChangeListener {
		public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

		public void onStopTrackingTouch(CircularSeekBar seekBar);

		public void onStartTrackingTouch(CircularSeekBar seekBar);
	}

	/**
	 * Not clamped when set. onDraw clamps it to 0..mMax only for drawing, and touch input always
	 * produces values in 0..mMax.
	 */
	private int mProgress;
	private int mMax;
	private boolean lockEnabled;
	/**
	 * Defaults to true, so a bar placed in a layout accepts drags until setIsTouchEnabled(false)
	 * is called.
	 */
	private boolean isTouchEnabled = true;
	private boolean isTouching = false;

	private float circleStrokeWidth;	//轨道和进度弧的宽度 (px)
	private float pointerRadius;		//指针半径 (px)
	private float pointerHaloWidth;		//指针外圈宽度 (px)

	private int circleColor;
	private int circleProgressColor;
	private int pointerColor;
	private int pointerHaloColor;
	/**
	 * Both alpha values scale the halo's and pointer's own color alpha in onDraw rather than
	 * replacing it.
	 */
	private int pointerAlpha = 255;		//不拖动时指针的透明度
	private int pointerAlphaOnTouch;	//拖动时指针的透明度

	private Paint circlePaint;
	private Paint progressPaint;
	private Paint pointerPaint;

	private final RectF circleRect = new RectF();
	private OnCircularSeekBarChangeListener onSeekBarChangeListener = null;

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularSeekBar);
		mProgress = a.getInt(R.styleable.CircularSeekBar_progress, 0);
		mMax = a.getInt(R.styleable.CircularSeekBar_max, 100);
		lockEnabled = a.getBoolean(R.styleable.CircularSeekBar_lock_enabled, true);
		// Default sizes are in dp and converted with the screen density, so 5dp is 10px at density
		// 2.
		circleStrokeWidth = a.getDimension(R.styleable.CircularSeekBar_circle_stroke_width, 5 * density);
		pointerRadius = a.getDimension(R.styleable.CircularSeekBar_pointer_radius, 7 * density);
		pointerHaloWidth = a.getDimension(R.styleable.CircularSeekBar_pointer_halo_width, 6 * density);
		circleColor = a.getColor(R.styleable.CircularSeekBar_circle_color, Color.DKGRAY);
		circleProgressColor = a.getColor(R.styleable.CircularSeekBar_circle_progress_color, Color.argb(235, 74, 138, 255));
		pointerColor = a.getColor(R.styleable.CircularSeekBar_pointer_color, Color.argb(235, 74, 138, 255));
		pointerHaloColor = a.getColor(R.styleable.CircularSeekBar_pointer_halo_color, Color.argb(135, 74, 138, 255));
		pointerAlphaOnTouch = a.getInt(R.styleable.CircularSeekBar_pointer_alpha_ontouch, 255);
		a.recycle();

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(circleStrokeWidth);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(circleStrokeWidth);
		// Only the progress arc gets round caps; the track is a closed circle and has no ends to
		// cap.
		progressPaint.setStrokeCap(Paint.Cap.ROUND);

		pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointerPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Leaves mProgress unchanged, so a progress above the new max draws as a full circle until it
	 * changes.
	 */
	public void setMax(int max) {
		mMax = max;
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	/**
	 * 数值改变时通知监听者 (fromUser=false)；先保存新值再通知，监听者里可再次调用 setProgress。
	 */
	public void setProgress(int progress) {
		if (mProgress != progress) {
			mProgress = progress;
			if (onSeekBarChangeListener != null) {
				onSeekBarChangeListener.onProgressChanged(this, progress, false);
			}
			invalidate();
		}
	}

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled = enabled;
	}

	public void setLockEnabled(boolean enabled) {
		lockEnabled = enabled;
	}

	public void setCircleColor(int color) {
		circleColor = color;
		invalidate();
	}

	public void setCircleProgressColor(int color) {
		circleProgressColor = color;
		invalidate();
	}

	public void setPointerColor(int color) {
		pointerColor = color;
		invalidate();
	}

	public void setPointerHaloColor(int color) {
		pointerHaloColor = color;
		invalidate();
	}

	/** 0 隐藏指针，255 完全不透明 */
	public void setPointerAlpha(int alpha) {
		pointerAlpha = alpha;
		invalidate();
	}

	public void setPointerAlphaOnTouch(int alpha) {
		pointerAlphaOnTouch = alpha;
		invalidate();
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
		onSeekBarChangeListener = listener;
	}

	/** 圆环半径：留出指针和外圈的位置 */
	private float getCircleRadius() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Takes off the larger of the pointer's outer radius and half the stroke, so neither
		// sticks out of the padded box. For a 200px square at density 2 with default sizes this
		// gives 100 - max(14+12, 5) = 74.
		return Math.min(w, h) / 2f - Math.max(pointerRadius + pointerHaloWidth, circleStrokeWidth / 2f);
	}

	private float getCenterX() {
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
	}

	private float getCenterY() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getCircleRadius();
		// A view too small for the pointer gets a zero or negative radius, and then nothing is
		// drawn.
		if (radius <= 0) {
			return;
		}
		float cx = getCenterX();
		float cy = getCenterY();
		circleRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

		circlePaint.setColor(circleColor);
		canvas.drawCircle(cx, cy, radius, circlePaint);

		float sweep = 0;
		if (mMax > 0) {
			// With mMax 100, progress 25 gives a 90-degree sweep, and mMax 0 leaves the sweep at 0
			// instead of dividing by zero.
			sweep = 360f * Math.max(0, Math.min(mProgress, mMax)) / mMax;
		}
		progressPaint.setColor(circleProgressColor);
		// -90 starts the arc at 12 o'clock, because Canvas angles start at 3 o'clock and grow
		// clockwise.
		canvas.drawArc(circleRect, -90, sweep, false, progressPaint);

		//指针在进度弧的末端，角度从顶部顺时针
		double rad = Math.toRadians(sweep);
		// Sine for x and minus cosine for y turn a clockwise angle from the top into screen
		// coordinates, where y grows downward; a sweep of 90 gives (cx+radius, cy).
		float px = cx + (float) (radius * Math.sin(rad));
		float py = cy - (float) (radius * Math.cos(rad));
		int alpha = isTouching ? pointerAlphaOnTouch : pointerAlpha;

		pointerPaint.setColor(pointerHaloColor);
		// setColor comes first because it also resets the alpha. The product keeps the halo's own
		// transparency, so a halo alpha of 135 at pointer alpha 128 draws at 67.
		pointerPaint.setAlpha(Color.alpha(pointerHaloColor) * alpha / 255);
		canvas.drawCircle(px, py, pointerRadius + pointerHaloWidth, pointerPaint);

		pointerPaint.setColor(pointerColor);
		pointerPaint.setAlpha(Color.alpha(pointerColor) * alpha / 255);
		canvas.drawCircle(px, py, pointerRadius, pointerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isTouchEnabled) {
			return false;
		}
		float dx = event.getX() - getCenterX();
		float dy = event.getY() - getCenterY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				//只有按在圆环附近才开始拖动
				float radius = getCircleRadius();
				// The grab band reaches at least 24dp either side of the ring, more if the pointer
				// is larger. At density 2 with default sizes that is max(26, 48) = 48px.
				float band = Math.max(pointerRadius + pointerHaloWidth, 24 * getResources().getDisplayMetrics().density);
				float distance = (float) Math.sqrt(dx * dx + dy * dy);
				// Returning false on the press means the rest of this gesture is not delivered to
				// the view.
				if (radius <= 0 || Math.abs(distance - radius) > band) {
					return false;
				}
				isTouching = true;
				if (getParent() != null) {
					// Stops a scrolling parent from taking over a drag that started on the ring.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (onSeekBarChangeListener != null) {
					onSeekBarChangeListener.onStartTrackingTouch(this);
				}
				// The press itself already moves the pointer to the touched angle.
				setProgressFromTouch(dx, dy);
				invalidate();
				return true;
			}
			case MotionEvent.ACTION_MOVE:
				if (isTouching) {
					setProgressFromTouch(dx, dy);
				}
				return isTouching;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isTouching) {
					isTouching = false;
					if (onSeekBarChangeListener != null) {
						onSeekBarChangeListener.onStopTrackingTouch(this);
					}
					invalidate();
				}
				return true;
		}
		return false;
	}

	/** 触点相对圆心的角度（从顶部顺时针）换算成进度 */
	private void setProgressFromTouch(float dx, float dy) {
		if (mMax <= 0) {
			return;
		}
		// Measures clockwise from the top because screen y points down: straight right gives 90
		// and straight below gives 180. A touch at the upper left gives a negative angle such as
		// -45, which becomes 315.
		double angle = Math.toDegrees(Math.atan2(dx, -dy));
		if (angle < 0) {
			angle += 360;
		}
		// With mMax 100, 90 degrees gives 25. Angles from 358.2 upward round to mMax itself, so
		// the top reads as 0 or mMax depending on which side the finger is on.
		int progress = (int) Math.round(angle / 360 * mMax);
		if (lockEnabled) {
			//锁定时不越过顶部：从最后一段直接到第一段仍停在最大值，反之停在 0
			if (mProgress > mMax * 3 / 4 && progress < mMax / 4) {
				progress = mMax;
			} else if (mProgress < mMax / 4 && progress > mMax * 3 / 4) {
				progress = 0;
			}
		}
		// Unlike setProgress this reports fromUser=true. While the value is pinned at an end,
		// further moves give no callbacks because it does not change.
		if (progress != mProgress) {
			mProgress = progress;
			if (onSeekBarChangeListener != null) {
				onSeekBarChangeListener.onProgressChanged(this, progress, true);
			}
			invalidate();
		}
	}
}
