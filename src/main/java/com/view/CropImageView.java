/*
 * A View that fits a drawable inside itself, draws a crop frame on top, lets a drag move the frame
 * and renders the framed area to a new bitmap. layoutRects computes picRect and frameRect and
 * caches them against the size they were made for, so drawing, touching and cropping all share one
 * layout. setDrawable clears that cache. A drag only offsets frameRect, so the moved frame stays
 * where it is until the size changes or a new drawable is set.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 头像裁剪：图片按比例缩放居中显示，上面一个 w x h 的裁剪框，用户可拖动框（不出图片范围），
 * getCropImage() 取出框内的图片。框比显示的图片大时按比例缩小到图片里。
 */
public class CropImageView extends View {

	private Drawable mDrawable;
	private int cropWidth, cropHeight;		//setDrawable 给的裁剪框大小 (px)

	private final Rect picRect = new Rect();	//图片在控件里的位置
	private final RectF frameRect = new RectF();	//裁剪框的位置
	/**
	 * -1 never equals a computed size, which is always at least 1, so it forces the next
	 * layoutRects call to recompute.
	 */
	private int layoutWidth = -1, layoutHeight = -1;	//picRect/frameRect 按这个大小排过

	private boolean isDragging = false;
	private float lastX, lastY;

	private final Paint maskPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setDrawable(Drawable drawable, int w, int h) {
		mDrawable = drawable;
		cropWidth = w;
		cropHeight = h;
		// Clears the cached layout so that the next draw, touch or crop centres a fresh frame for
		// this drawable; resetting the width alone is enough because layoutRects compares both.
		layoutWidth = -1;
		invalidate();
	}

	/**
	 * 框内的图片，大小是框在屏幕上的大小。
	 */
	public Bitmap getCropImage() {
		if (mDrawable == null) {
			return null;
		}
		layoutRects();
		// The output has the frame's on-screen size, not the source resolution. A 4000x3000 photo
		// fitted into a 1000x750 view with a 300x300 frame yields a 300x300 bitmap at a quarter of
		// the photo's detail.
		int w = Math.max(1, Math.round(frameRect.width()));
		int h = Math.max(1, Math.round(frameRect.height()));
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting by the frame's top-left corner puts that corner at the bitmap origin, so
		// drawing the drawable at picRect leaves exactly the framed part inside the bitmap.
		canvas.translate(-frameRect.left, -frameRect.top);
		mDrawable.setBounds(picRect);
		mDrawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 按控件大小排图片和裁剪框；还没排版时按图片原大小排。
	 */
	private void layoutRects() {
		int vw = getWidth();
		int vh = getHeight();
		int dw = Math.max(1, mDrawable.getIntrinsicWidth());
		int dh = Math.max(1, mDrawable.getIntrinsicHeight());
		// Before measurement the view size is zero, so the drawable's own size is used instead;
		// this lets getCropImage work before the first layout.
		if (vw <= 0 || vh <= 0) {
			vw = dw;
			vh = dh;
		}
		if (vw == layoutWidth && vh == layoutHeight) {
			return;
		}
		layoutWidth = vw;
		layoutHeight = vh;

		// The smaller ratio fits the whole image inside the view and keeps its aspect. 4000x3000
		// in 1000x1000 gives 0.25, a 1000x750 picture with 125px bands above and below.
		float scale = Math.min((float) vw / dw, (float) vh / dh);
		int pw = Math.round(dw * scale);
		int ph = Math.round(dh * scale);
		int left = (vw - pw) / 2;
		int top = (vh - ph) / 2;
		picRect.set(left, top, left + pw, top + ph);

		float fw = Math.max(1, cropWidth);
		float fh = Math.max(1, cropHeight);
		// The frame shrinks by a single factor, keeping its aspect, and only when it is larger
		// than the picture. A 600x600 frame on a 1000x500 picture scales by 500/600 to 500x500.
		float fscale = Math.min(1f, Math.min(pw / fw, ph / fh));
		fw *= fscale;
		fh *= fscale;
		float fl = picRect.centerX() - fw / 2;
		float ft = picRect.centerY() - fh / 2;
		frameRect.set(fl, ft, fl + fw, ft + fh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawable == null) {
			return;
		}
		layoutRects();
		mDrawable.setBounds(picRect);
		mDrawable.draw(canvas);

		//框外变暗
		int w = getWidth();
		int h = getHeight();
		// These four strips cover everything outside the frame without overlapping: full width
		// above and below, and side strips only between the frame's top and bottom.
		canvas.drawRect(0, 0, w, frameRect.top, maskPaint);
		canvas.drawRect(0, frameRect.bottom, w, h, maskPaint);
		canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, maskPaint);
		canvas.drawRect(frameRect.right, frameRect.top, w, frameRect.bottom, maskPaint);
		canvas.drawRect(frameRect, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDrawable == null) {
			return false;
		}
		// The layout must be current before the touch is tested against the frame.
		layoutRects();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!frameRect.contains(event.getX(), event.getY())) {
					return false;
				}
				isDragging = true;
				lastX = event.getX();
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (isDragging) {
					float dx = event.getX() - lastX;
					float dy = event.getY() - lastY;
					lastX = event.getX();
					lastY = event.getY();
					//框不出图片范围
					dx = Math.max(picRect.left - frameRect.left, Math.min(dx, picRect.right - frameRect.right));
					dy = Math.max(picRect.top - frameRect.top, Math.min(dy, picRect.bottom - frameRect.bottom));
					frameRect.offset(dx, dy);
					invalidate();
				}
				return isDragging;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isDragging = false;
				return true;
		}
		return false;
	}
}
