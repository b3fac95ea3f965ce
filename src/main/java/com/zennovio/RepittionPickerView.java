/*
 * Edits a repetition mask with eight checkboxes and reports it as a decimal string. The
 * constructor checks checkBox0 to checkBox6 from bits 0x01 to 0x40 of reperiod, and checks
 * checkBox7 when none of those bits is set. onClick keeps checkBox7 exclusive of the other seven.
 * On OK, it rebuilds the mask and passes it to the listener registered with
 * setOnButtonClickListener. Both OK and cancel dismiss the popup.
 */
package com.zennovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.privafen.Constant;
import com.privafen.R;
import com.zennovio.ownview.BasePickerView;

public class RepittionPickerView extends BasePickerView implements View.OnClickListener
{
	/**
	 * Receives the mask as a decimal string, for example "133" for 0x85.
	 */
	public interface OnButtonClickListener
	{
		public void onbtnclick(String str);
	}

	private View btnSubmit,btnCancel;
	private View contentview;
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private static final String TAG_MAIN = "contentview";
	private RepittionPickerView.OnButtonClickListener onButtonClickListener = null;


	/**
	 * reperiod carries one bit per checkbox, from 0x01 for checkBox0 up to 0x40 for checkBox6. Bit
	 * 0x80 sets no checkbox on its own.
	 */
	public RepittionPickerView(Context context,int reperiod)
	{
		super(context);

		LayoutInflater.from(context).inflate(R.layout.plug_timer_repetition_period_layout,contentContainer);

		contentview = findViewById(R.id.plug_timer_repit_rlmain);
		contentview.setTag(TAG_MAIN);
		contentview.setOnClickListener(this);

		btnSubmit = findViewById(R.id.plug_timer_repit_btnok);
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = findViewById(R.id.plug_timer_repit_btncancle);
		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);


		Constant.changeViewRect(btnSubmit, Constant.pickerview_setting_btnok_rect);
		Constant.changeViewRect(btnCancel, Constant.pickerview_setting_btncancale_rect);

		CheckBox checkBox0 = (CheckBox)findViewById(R.id.checkBox0);
		checkBox0.setChecked((0x01 & reperiod)!=0);
		checkBox0.setOnClickListener(this);

		CheckBox checkBox1 = (CheckBox)findViewById(R.id.checkBox1);
		checkBox1.setChecked((0x02 & reperiod)!=0);
		checkBox1.setOnClickListener(this);

		CheckBox checkBox2 = (CheckBox)findViewById(R.id.checkBox2);
		checkBox2.setChecked((0x04 & reperiod)!=0);
		checkBox2.setOnClickListener(this);

		CheckBox checkBox3 = (CheckBox)findViewById(R.id.checkBox3);
		checkBox3.setChecked((0x08 & reperiod)!=0);
		checkBox3.setOnClickListener(this);

		CheckBox checkBox4 = (CheckBox)findViewById(R.id.checkBox4);
		checkBox4.setChecked((0x10 & reperiod)!=0);
		checkBox4.setOnClickListener(this);

		CheckBox checkBox5 = (CheckBox)findViewById(R.id.checkBox5);
		checkBox5.setChecked((0x20 & reperiod)!=0);
		checkBox5.setOnClickListener(this);

		CheckBox checkBox6 = (CheckBox)findViewById(R.id.checkBox6);
		checkBox6.setChecked((0x40 & reperiod)!=0);
		checkBox6.setOnClickListener(this);

		CheckBox checkBox7 = (CheckBox)findViewById(R.id.checkBox7);
		checkBox7.setOnClickListener(this);

		// checkBox7 starts checked only for 0 or 128 (0x80 alone). A value such as 129 leaves it
		// unchecked and checks checkBox0 instead.
		if(reperiod==0 || reperiod==128){
			checkBox7.setChecked(true);
		}

	}

	/**
	 * Without a listener, OK still dismisses the popup but reports nothing.
	 */
	public void setOnButtonClickListener(RepittionPickerView.OnButtonClickListener listen)
	{
		onButtonClickListener = listen;
	}


	@Override
	public void onClick(View v) {

		// Dispatches by view id rather than by tag, so the tags set in the constructor are not
		// read here. A click on the content area matches no case.
		switch (v.getId()){
			case R.id.checkBox0:
			case R.id.checkBox1:
			case R.id.checkBox2:
			case R.id.checkBox3:
			case R.id.checkBox4:
			case R.id.checkBox5:
			case R.id.checkBox6:
				// Checking any of the seven clears checkBox7. Unchecking one leaves checkBox7 as
				// it is, so all eight can end up unchecked.
				CheckBox check = (CheckBox)v;
				if(check.isChecked() == true){
					 CheckBox checknodate = (CheckBox)findViewById(R.id.checkBox7);
					checknodate.setChecked(false);
				}
				break;

			case R.id.checkBox7:
				CheckBox checkBox =(CheckBox)v;
				// Checking checkBox7 clears the seven others. Unchecking it changes nothing else.
				if(checkBox.isChecked() == true){
					 CheckBox checkBox0 = (CheckBox)findViewById(R.id.checkBox0);
					checkBox0.setChecked(false);

					 CheckBox checkBox1 = (CheckBox)findViewById(R.id.checkBox1);
					checkBox1.setChecked(false);

					 CheckBox checkBox2 = (CheckBox)findViewById(R.id.checkBox2);
					checkBox2.setChecked(false);

					 CheckBox checkBox3 = (CheckBox)findViewById(R.id.checkBox3);
					checkBox3.setChecked(false);

					 CheckBox checkBox4 = (CheckBox)findViewById(R.id.checkBox4);
					checkBox4.setChecked(false);

					 CheckBox checkBox5 = (CheckBox)findViewById(R.id.checkBox5);
					checkBox5.setChecked(false);

					 CheckBox checkBox6 = (CheckBox)findViewById(R.id.checkBox6);

					checkBox6.setChecked(false);
				}
				break;
			case R.id.plug_timer_repit_btnok:{
				if(onButtonClickListener!=null){
					int onoffval = 0x0;
					// Bit 0x80 is always set, so the reported value is at least 128. For example,
					// with checkBox0 and checkBox2 checked the value is 0x80|0x01|0x04 = 0x85,
					// sent as "133". With no boxes checked it sends "128", which reopens the
					// picker with checkBox7 checked.
					onoffval |= 0x80;

					 CheckBox checkBox0 = (CheckBox)findViewById(R.id.checkBox0);
					if(checkBox0.isChecked() == true){
						onoffval |= 0x01;
					}else{
						onoffval &= ~0x01;
					}

					 CheckBox checkBox1 = (CheckBox)findViewById(R.id.checkBox1);
					if(checkBox1.isChecked() == true){
						onoffval |= 0x02;
					}else{
						onoffval &= ~0x02;
					}

					 CheckBox checkBox2 = (CheckBox)findViewById(R.id.checkBox2);
					if(checkBox2.isChecked() == true){
						onoffval |= 0x04;
					}else{
						onoffval &= ~0x04;
					}

					 CheckBox checkBox3 = (CheckBox)findViewById(R.id.checkBox3);
					if(checkBox3.isChecked() == true){
						onoffval |= 0x08;
					}else{
						onoffval &= ~0x08;
					}

					 CheckBox checkBox4 = (CheckBox)findViewById(R.id.checkBox4);
					if(checkBox4.isChecked() == true){
						onoffval |= 0x10;
					}else{
						onoffval &= ~0x10;
					}

					 CheckBox checkBox5 = (CheckBox)findViewById(R.id.checkBox5);
					if(checkBox5.isChecked() == true){
						onoffval |= 0x20;
					}else{
						onoffval &= ~0x20;
					}

					 CheckBox checkBox6 = (CheckBox)findViewById(R.id.checkBox6);
					if(checkBox6.isChecked() == true){
						onoffval |= 0x40;
					}else{
						onoffval &= ~0x40;
					}

					// Keeps the value within one byte. Since no bit above 0x80 is ever set, this
					// leaves it unchanged.
					onoffval &= 0xff;
					onButtonClickListener.onbtnclick(String.valueOf(onoffval));
				}
			}
			// The OK block has no break, so control falls through here and OK also dismisses the
			// popup.
			case R.id.plug_timer_repit_btncancle:
				dismiss();
				break;


		}
	}





}
