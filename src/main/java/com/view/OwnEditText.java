/*
 * Shows a placeholder in its own color while the field is empty and unfocused, and brings back the
 * typed text on focus. A focus listener keeps the typed value in inputstr and, on each focus
 * change, writes the placeholder or the saved input into the field and picks the color and input
 * type. getInputstr reports an empty string whenever the field holds only the placeholder.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class OwnEditText extends EditText{
	
	/**
	 * Typed text saved on focus loss and written back on focus gain; it is empty while the
	 * placeholder shows.
	 */
	private String inputstr = "";
	private String notifystr = "";
	private int notifycolor = Color.rgb(223, 223, 223);
	private int inputcolor = Color.rgb(0, 0, 0);
	private boolean ispassword = false;
	private boolean isnumber = false;;

	public OwnEditText(Context context) {
		super(context);
		initView();
	}
	
	public OwnEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public void setIspassword(boolean b){
		ispassword = b;
	}
	
	public void setinputcolor(int color){
		inputcolor = color;
	}
	
	public void setnotifycolor(int color){
		notifycolor = color;
	}
	
	public void setIsnumber(boolean b){
		isnumber = b;
		if(isnumber){
			setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}
	
	/**
	 * Returns "" for an empty field and also when the field text equals notifystr, so typing
	 * exactly the placeholder reads as no input; otherwise the text is also cached in inputstr.
	 */
	public String getInputstr(){
		String s = getText().toString(); 
		if(s == null || s.equals(""))
			return "";
		else{
			if(! s.equals(notifystr)){
				inputstr = s;
				return inputstr;
			}
			else
				return "";
		}
	}
	
	public void setInputstr(String s){
		inputstr = s;
	}
	
	/**
	 * Only stores the placeholder; it appears in the field once focus leaves it empty.
	 */
	public void setNotifystr(String s){
		notifystr = s;
	}
	
	private void initView(){
		if(isnumber)
			setInputType(InputType.TYPE_CLASS_NUMBER);
		this.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(isnumber)
						OwnEditText.this.setInputType(InputType.TYPE_CLASS_NUMBER);
					OwnEditText.this.setTextColor(inputcolor);
					// Writing inputstr replaces the placeholder, and the selection calls put the
					// cursor after the restored text.
					OwnEditText.this.setText(inputstr);
					OwnEditText.this.setSelection(getText().length());
					Editable text = getText();
					Selection.setSelection(text, text.length());
					 // Input type is set after the text is restored; number mode keeps the number
					 // type set above.
					 if(ispassword)
							OwnEditText.this.setInputType(
									InputType.TYPE_CLASS_TEXT | 
									InputType.TYPE_TEXT_VARIATION_PASSWORD);
					 else if(!isnumber)
						 OwnEditText.this.setInputType(
									InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				else {
					inputstr = getText().toString();
					// Empty on blur: show the placeholder in notifycolor and use the
					// visible-password type, so it is not masked even in password mode.
					if(inputstr == null || inputstr.equals("")){
						OwnEditText.this.setTextColor(notifycolor);
						OwnEditText.this.setText(notifystr);
						inputstr = "";
						OwnEditText.this.setInputType(
									InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					}
					else{
						OwnEditText.this.setTextColor(inputcolor);
						if(ispassword)
							OwnEditText.this.setInputType(
									InputType.TYPE_CLASS_TEXT | 
									InputType.TYPE_TEXT_VARIATION_PASSWORD);
						else
							 OwnEditText.this.setInputType(
										InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					}				
				}			
			}});
	}
	
}
