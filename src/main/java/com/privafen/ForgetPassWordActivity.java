/*
 * Lets the user set a new password in two masked fields, taking the phone number and the title
 * text from the launching Intent. The OK button checks the input and then passes the phone and
 * password to parse.forgetPassword. updateView closes the screen once
 * Constant.change_account_status reads FREE.
 */
package com.privafen;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.view.OwnEditText;

public class ForgetPassWordActivity extends BaseActivity {

	/**
	 * Set from the Intent's "PHONE" extra in InitView. It is null if the extra is absent, and it
	 * goes unchanged into forgetPassword.
	 */
	public String Phone = "";
	public String Action = "";
	Button btn_ok;
	OwnEditText et_pwd;
	OwnEditText et_repwd;

	View.OnClickListener click_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.setting_password_btnok:
				String password = et_pwd.getInputstr();
				String repassword = et_repwd.getInputstr();
				// Length is checked before the two entries are compared: "12345" fails here,
				// "123456" passes on, and 17 characters fail. Only input that passes both checks
				// reaches forgetPassword.
				if (password.length() < 6 || password.length() > 16) {
					ShowMsg("请将密码长度设置为6-16位！");
				} else if (!password.equals(repassword)) {
					ShowMsg("密码不一致！");
				} else {
					parse.forgetPassword(Phone, password);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void registerMessageReceiver() {
	}

	@Override
	public void updateView() {
		// Any other status keeps the screen open, so this check decides when the flow ends.
		if (Constant.change_account_status == Constant.Change_Account_Type.FREE) {
			finish();
		}
	}

	@Override
	public void InitView() {
		setContentView(R.layout.setting_password_layout);
		Intent intent = getIntent();
		Phone = intent.getStringExtra("PHONE");
		Action = intent.getStringExtra("ACTION");
		et_pwd = (OwnEditText) findViewById(R.id.setting_password_et_password);
		et_repwd = (OwnEditText) findViewById(R.id.setting_password_et_repassword);
		btn_ok = (Button) findViewById(R.id.setting_password_btnok);
		// Both fields share the same rect, so they come out the same size.
		Constant.changeViewRect(btn_ok, Constant.verify_code_btnok_rect);
		Constant.changeViewRect(et_pwd, Constant.verify_code_evcode_rect);
		Constant.changeViewRect(et_repwd, Constant.verify_code_evcode_rect);

		et_pwd.setinputcolor(Color.rgb(255, 255, 255));
		et_repwd.setinputcolor(Color.rgb(255, 255, 255));

		et_pwd.setIspassword(true);
		et_repwd.setIspassword(true);

		et_pwd.setNotifystr("输入密码");
		et_repwd.setNotifystr("重复密码");
		btn_ok.setOnClickListener(click_listener);

		View view = findViewById(R.id.setting_password_layout_view);
		// Tapping the background removes focus from both password fields.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_pwd.clearFocus();
				et_repwd.clearFocus();
			}
		});
	}

	@Override
	public void InitCustomTitleBar() {
		// Action comes from the "ACTION" extra, so the caller picks the title.
		set_custom_title(Action);
		EnablePsetting(false);
	}

	@Override
	public void BindService() {

	}

	@Override
	public boolean checknetwork() {
		return true;
	}

	@Override
	public void ondestroy() {

	}

}
