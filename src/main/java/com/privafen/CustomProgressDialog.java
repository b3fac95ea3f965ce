/*
 * Loading dialog in the loading_dialog style, showing an animated image above a tip text. The
 * two-argument constructor defers the layout to onCreate. The three-argument constructor inflates
 * the layout, starts the animation and sets the content immediately. The static
 * createLoadingDialog does the same work but returns a plain Dialog instead of this class.
 */
package com.privafen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomProgressDialog extends Dialog

{
	/**
	 * The content layout; the dialog's theme is the loading_dialog style.
	 */
	int ResId;
	Context context;
	ImageView spaceshipImage;
	TextView tipTextView;
	/**
	 * Held only through getMsg/setMsg; changing it does not update tipTextView.
	 */
	private String msg;

	public String getMsg()
	{
		return msg;
	}


	public void setMsg(String msg)
	{
		this.msg = msg;
	}


	/**
	 * No view lookups happen here, so tipTextView stays null and onCreate sets the content from
	 * rid.
	 */
	public CustomProgressDialog(Context context, int rid)
	{
		super(context,R.style.loading_dialog);
		this.ResId=rid;
		this.context=context;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs when the dialog is first shown; the three-argument constructor has set the content
		// already.
		if (tipTextView == null)
			this.setContentView(ResId);
	}

	public interface BtnClickListener
	{
		public void onClick();
	}

	/**
	 * @param context
	 * @param msg
	 * @param rid
	 */
	public CustomProgressDialog(Context context, String msg,int rid)
	{
		super(context,R.style.loading_dialog);
		this.ResId=rid;
		this.context=context;
		View v = LayoutInflater.from(context).inflate(rid, null);
		RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.loading_dialog_view);
		spaceshipImage = (ImageView) v.findViewById(R.id.loading_dialog_img);
		tipTextView = (TextView) v.findViewById(R.id.loading_dialog_tipTextView);// 提示文字
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		// The animation is started before the dialog is shown, so it is already running on first
		// display.
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息
		setCancelable(true);
		this.setContentView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * 得到自定义的progressDialog
	 * 
	 * @param context
	 * @param msg
	 * @param rid
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String msg,int rid)
	{
		View v = LayoutInflater.from(context).inflate(rid, null);
		RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.loading_dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.loading_dialog_img);
		TextView tipTextView = (TextView) v.findViewById(R.id.loading_dialog_tipTextView);// 提示文字
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}
}
