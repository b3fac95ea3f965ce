/*
 * Shows a single text field with OK and cancel buttons and reports the entered text to a listener.
 * The default text works as a grey placeholder: tilt_str holds it, type_str holds what the user
 * typed, and the focus listener swaps between the two. Tapping the field enables focus and forces
 * the keyboard open. Tapping the background makes the field unfocusable and hides the keyboard.
 */
package com.zennovio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.privafen.Constant;
import com.privafen.R;
import com.zennovio.ownview.BasePickerView;

public class SettingPickerView extends BasePickerView implements View.OnClickListener {

	private View btnSubmit,btnCancel;
	private View contentview;

	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private static final String TAG_MAIN = "contentview";

	private static final String TAG_EDIT = "tvInput";
	private EditText tvInput;
	Activity parentactivity;
	InputMethodManager imm ;
	/**
	 * type_str stays "" until non-empty text is saved on focus loss. tilt_str is the placeholder
	 * passed to the constructor.
	 */
	private String type_str = "",tilt_str ="";


public interface OnButtonClickListener
{
    public void onbtnclick(String str);
}

	private OnButtonClickListener onButtonClickListener = null;
	public void setOnButtonClickListener(OnButtonClickListener listen)
	{
		onButtonClickListener = listen;
	}
	/**
	 * The context must be an Activity, as it is cast to reach the input method service.
	 */
	public SettingPickerView(Context context,String defalttext) {
		super(context);
		parentactivity =(Activity)context;
		imm = (InputMethodManager) parentactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.pickerview_setting_layout,
				contentContainer);

		contentview = findViewById(R.id.pickerview_setting_rlmain);
		contentview.setTag(TAG_MAIN);
		contentview.setOnClickListener(this);

		btnSubmit = findViewById(R.id.pickerview_setting_btn_ok);
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = findViewById(R.id.pickerview_setting_btn_cancle);
		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		tilt_str = defalttext;
		tvInput    = (EditText) findViewById(R.id.pickerview_setting_et_input);
		tvInput.setTextColor(Color.rgb(0xdf,0xdf,0xdf));
		tvInput.setText(tilt_str);
		tvInput.setTag(TAG_EDIT);
		tvInput.setOnClickListener(this);
		tvInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus, the placeholder is replaced by the saved typed text in black, which
				// may be empty. The cursor moves to its end.
				if(hasFocus){
					tvInput.setTextColor(Color.rgb(0,0,0));
					tvInput.setText(type_str);
					tvInput.setSelection(tvInput.getText().length());
					Editable etext = tvInput.getText();
					Selection.setSelection(etext, etext.length());
				}else{
					// On losing focus, the text is saved. If it is empty, the grey placeholder
					// comes back, so the field does not look blank while unfocused.
					type_str = tvInput.getText().toString();
					if(!type_str.equals("")){
						tvInput.setTextColor(Color.rgb(0,0,0));
					}else{
						tvInput.setTextColor(Color.rgb(0xdf,0xdf,0xdf));
						tvInput.setText(tilt_str);
						type_str = "";
					}
				}
			}
		});

		Constant.changeViewRect(btnSubmit,Constant.pickerview_setting_btnok_rect);
		Constant.changeViewRect(btnCancel,Constant.pickerview_setting_btncancale_rect);
		Constant.changeViewRect(tvInput,Constant.pickerview_setting_et_rect);
		setCancelable(true);
	}


	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		if (tag.equals(TAG_CANCEL)) {
			dismiss();
		} else if (tag.equals(TAG_SUBMIT)){
			if (onButtonClickListener!=null){
				// Sends the field text, or "" while the field still shows the hint.
				String str = tvInput.getText().toString();
				// str is read from the field rather than from type_str, so text typed before the
				// field loses focus is still sent.
				onButtonClickListener.onbtnclick(type_str.equals("") && str.equals(tilt_str) ? "" : str);
			}
			dismiss();
		}else if(tag.equals(TAG_MAIN)){
			// The field stays unfocusable until it is tapped again; the TAG_EDIT branch then turns
			// focus back on.
			tvInput.setFocusable(false);
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);

		}else if(tag.equals(TAG_EDIT)){
			Log.e("omninestapp","onClick EditText");
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
			imm.showSoftInput(v,InputMethodManager.SHOW_FORCED);
		}
	}
}
