/*
 * Runs a change-password screen with three password fields: old, new and repeat. Each field's
 * typed text lives in an EditStruct. The focus listener copies text from the view into it when
 * focus leaves, and back when focus returns, showing a grey hint while a field is empty. On OK the
 * click listener reads the three fields and turns hint-only text into empty. It checks that all
 * are filled, that new matches repeat and that it differs from old, then calls
 * parse.changeAccountPassword for the stored account; Cancel just finishes the activity.
 */
package com.privafen;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public class ChangePasswordActivity extends BaseActivity {
	EditText et_oldpwd,et_newpwd,et_renewpwd;
	Button btn_ok,btn_chancle;
	InputMethodManager imm;
	
	/**
	 * One holder per field: inputstr is the real typed text, titlestr the hint shown while the
	 * field is empty.
	 */
	EditStruct oldpwd_sd = new EditStruct();
	EditStruct newpwd_sd = new EditStruct();
	EditStruct renewpwd_sd = new EditStruct();
	@Override
	public void updateView() {
		checknetwork();
	}
	@Override
	public void InitView() {
		setContentView(R.layout.change_password_layout);
		
		et_oldpwd = (EditText)findViewById(R.id.change_password_oldpwd);
		et_newpwd = (EditText)findViewById(R.id.change_password_newpwd);
		et_renewpwd = (EditText)findViewById(R.id.change_password_renewpwd);
		btn_ok = (Button)findViewById(R.id.change_password_btn_ok);
		btn_chancle = (Button)findViewById(R.id.change_password_btn_cancle);

		// All three inputs share one size rect and both buttons another, both taken from Constant.
		Constant.changeViewRect(et_oldpwd, Constant.change_password_input_rect);
		Constant.changeViewRect(et_newpwd, Constant.change_password_input_rect);
		Constant.changeViewRect(et_renewpwd, Constant.change_password_input_rect);
		Constant.changeViewRect(btn_ok, Constant.change_password_btn_rect);
		Constant.changeViewRect(btn_chancle, Constant.change_password_btn_rect);		
		
		// A field showing only its hint compares equal to titlestr, and the OK handler turns that
		// back into an empty value.
		oldpwd_sd.titlestr = "";
		newpwd_sd.titlestr = "";
		renewpwd_sd.titlestr = "";
		
		et_oldpwd.setOnFocusChangeListener(onFocusChangeListener);
		et_newpwd.setOnFocusChangeListener(onFocusChangeListener);
		et_renewpwd.setOnFocusChangeListener(onFocusChangeListener);
		    	
		btn_chancle.setOnClickListener(click_listener);
		btn_ok.setOnClickListener(click_listener);
		
		View v = findViewById(R.id.change_password_view);
		// Tapping the background clears focus from all three fields, which runs the focus-loss
		// path and stores their text.
		v.setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
        	   et_oldpwd.clearFocus();
        	   et_newpwd.clearFocus();
        	   et_renewpwd.clearFocus();
           }
        });
		
		et_renewpwd.setOnClickListener(editclicklistener);
		et_newpwd.setOnClickListener(editclicklistener);
		et_oldpwd.setOnClickListener(editclicklistener);
	}

	@Override
	public void InitCustomTitleBar() {
		set_custom_title("");
		EnablePsetting(false);		
	}
	View.OnClickListener click_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.change_password_btn_ok:
				// Text is read from the views, not the holders, so a field still focused
				// contributes its typed text while an empty unfocused one gives its hint.
				oldpwd_sd.inputstr= et_oldpwd.getText().toString();
				newpwd_sd.inputstr= et_newpwd.getText().toString();
				renewpwd_sd.inputstr= et_renewpwd.getText().toString();
				if(newpwd_sd.inputstr == null || oldpwd_sd.inputstr == null || renewpwd_sd.inputstr == null)
	    		{
	    			ShowMsg("");
	    			return;
	    		}				

				// a field still showing its hint text counts as empty
				if(oldpwd_sd.inputstr.equals(oldpwd_sd.titlestr))oldpwd_sd.inputstr = "";
				if(newpwd_sd.inputstr.equals(newpwd_sd.titlestr))newpwd_sd.inputstr = "";
				if(renewpwd_sd.inputstr.equals(renewpwd_sd.titlestr))renewpwd_sd.inputstr = "";		
				
				// Each check below shows a message and returns before any server call, in this
				// order: empty, mismatch, unchanged; for old "a1", new "b2", repeat "b3" the
				// mismatch check stops it.
				if(newpwd_sd.inputstr.equals("") || oldpwd_sd.inputstr.equals("") || renewpwd_sd.inputstr.equals(""))
	    		{
	    			ShowMsg("");
	    			return;
	    		}
				
				if(!newpwd_sd.inputstr.equals(renewpwd_sd.inputstr))
				{
					ShowMsg("");
					return;
				}
				
				if(newpwd_sd.inputstr.equals(oldpwd_sd.inputstr))
				{
					ShowMsg("");
					return;
				}
				
				// The account name comes from Constant.account_info, which must be set before this
				// screen is used.
				parse.changeAccountPassword(Constant.account_info.account, oldpwd_sd.inputstr, newpwd_sd.inputstr);
				
				break;
			case R.id.change_password_btn_cancle:
				finish();
				break;			
			}			
		}
	};
	
	View.OnClickListener editclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {			
			// Tapping a field makes it focusable and requests focus, so the focus listener
			// restores its stored text.
			v.setFocusable(true);
			v.requestFocus();
		}
	};
	
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
	       	// Only the three EditTexts register this listener, so the cast holds.
	       	EditText tvInput = (EditText)v; 
	    	EditStruct tmp_es = null;
	       	switch(tvInput.getId())
	       	{
	       	case R.id.change_password_oldpwd:
	       		tmp_es = oldpwd_sd;
	       		break;
	       	case R.id.change_password_newpwd:
	       		tmp_es = newpwd_sd;
	       		break;
	       	case R.id.change_password_renewpwd:
	       		tmp_es = renewpwd_sd;
	       		break;	
			}
	       	
	       	// Any other view id is ignored.
	       	if(tmp_es == null)return;
	       	
            // On focus gain the stored text replaces the hint, the cursor moves to the end and
            // masked password input comes back.
            if(hasFocus){
                tvInput.setTextColor(Color.rgb(0, 0, 0));
                tvInput.setText(tmp_es.inputstr);
                tvInput.setSelection(tvInput.getText().length());
                
                Editable etext = tvInput.getText();
                Selection.setSelection(etext, etext.length());     
                
                tvInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }else{
            	// On focus loss the typed text is saved first; the view then switches to the hint
            	// or stays masked.
            	tmp_es.inputstr = tvInput.getText().toString();
            	if(tmp_es.inputstr.equals("") || tmp_es.inputstr == null)
            	{
            		// show the hint text in grey, readable
            		tvInput.setTextColor(Color.rgb(223, 223, 223));
                    tvInput.setText(tmp_es.titlestr);
                    tmp_es.inputstr = "";
                    tvInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            	}
            	else
            	{
            		// Non-empty text stays black and masked.
            		tvInput.setTextColor(Color.rgb(0, 0, 0));
            		tvInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	}                
            }
	    }
	};
	    
	    /**
	     * Inner class, so each instance belongs to this activity; it pairs one field's typed text
	     * with its hint.
	     */
	    public class EditStruct{
	    	public String inputstr;
	    	public String titlestr;
	    	public void EditStruct()
	    	{
	    		inputstr = "";
	    		titlestr = "";
	    	}
	    }
}
