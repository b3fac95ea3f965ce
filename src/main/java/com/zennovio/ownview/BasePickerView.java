/*
 * Holds an inflated overlay, attaches it to the activity's content view on show, and removes it
 * after the slide-out animation on dismiss. show and dismiss both check whether the root has a
 * parent. isDismissing stops a second dismiss from restarting the animation while one is running.
 * Subclasses fill contentContainer and reach their views through findViewById.
 */
package com.zennovio.ownview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.privafen.R;
import com.zennovio.utils.PickerViewAnimateUtil;

/**
 * 弹出选择框的基类：layout_basepickerview（半透明的 outmost_container 里底部一个 content_container）
 * 盖在 Activity 的内容上（decor view 的 content），从底部滑入、滑出。子类把自己的布局放进 contentContainer。
 * context 必须是 Activity。
 */
public class BasePickerView {

	protected ViewGroup contentContainer;
	private ViewGroup decorView;	//Activity 的内容根 View
	private ViewGroup rootView;		//附加上去的 View 的根
	private Animation inAnim;
	private Animation outAnim;
	private boolean isDismissing = false;

	public BasePickerView(Context context) {
		// The cast means any Context that is not an Activity throws ClassCastException.
		decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
		// Passing the parent with attachToRoot false gives the root the right layout parameters
		// without adding it yet.
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_basepickerview, decorView, false);
		contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
		inAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
		outAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
	}

	/** 在 contentContainer 里找 */
	public View findViewById(int id) {
		return contentContainer.findViewById(id);
	}

	public void show() {
		// A second show while the overlay is visible does nothing, which avoids the exception
		// addView throws for a child that already has a parent.
		if (rootView.getParent() != null) {
			return;
		}
		decorView.addView(rootView);
		contentContainer.startAnimation(inAnim);
	}

	/** 滑出动画结束后移走 */
	public void dismiss() {
		if (isDismissing || rootView.getParent() == null) {
			return;
		}
		isDismissing = true;
		// The listener is set again on each dismiss and replaces the previous one on the shared
		// animation.
		outAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//不能在动画回调里直接移走正在画的 View
				decorView.post(new Runnable() {
					@Override
					public void run() {
						// isDismissing is cleared only after removal. A show called during the
						// slide-out therefore returns early, because the root still has a parent.
						decorView.removeView(rootView);
						isDismissing = false;
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		contentContainer.startAnimation(outAnim);
	}

	/** true 时点选择框外面（半透明处）关闭 */
	public void setCancelable(boolean isCancelable) {
		View outmost = rootView.findViewById(R.id.outmost_container);
		if (isCancelable) {
			outmost.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			// After this, taps outside the content do nothing and no longer close the picker.
			outmost.setOnClickListener(null);
		}
	}
}
