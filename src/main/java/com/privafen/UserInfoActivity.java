/*
 * Shows a form for a nickname and a password twice, for the phone number passed in the launching
 * intent, and calls parse.registerAccount once the password checks pass. The screen finishes when
 * updateView sees Constant.change_account_status equal to FREE. The message, service and destroy
 * hooks from BaseActivity are left empty, and checknetwork always reports the network as
 * available.
 */
package com.privafen;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.view.OwnEditText;

public class UserInfoActivity extends BaseActivity {
    OwnEditText et_nickname;
    OwnEditText et_password;
    OwnEditText et_repassword;
    Button btn_ok;
    public String Phone = "";
    public String Action = "";

    @Override
    public void registerMessageReceiver() {

    }

    @Override
    public void BindService() {

    }

    @Override
    public void InitCustomTitleBar() {
        // Uses the Action field, which starts empty and is filled from the intent in InitView.
        set_custom_title(Action);
        EnablePsetting(false);
    }

    @Override
    public void InitView() {
        setContentView(R.layout.user_info_layout);
        et_nickname = (OwnEditText) findViewById(R.id.user_info_evnickname);
        et_password = (OwnEditText) findViewById(R.id.user_info_evpasswd);
        et_repassword = (OwnEditText) findViewById(R.id.user_info_evrepasswd);
        btn_ok = (Button) findViewById(R.id.user_info_btnok);
        btn_ok.setOnClickListener(click_listener);
        et_nickname.setinputcolor(Color.rgb(255, 255, 255));
        et_password.setinputcolor(Color.rgb(255, 255, 255));
        et_repassword.setinputcolor(Color.rgb(255, 255, 255));
        et_password.setIspassword(true);
        et_repassword.setIspassword(true);
        et_nickname.setNotifystr("输入昵称");
        et_password.setNotifystr("输入密码");
        et_repassword.setNotifystr("重复密码");
        // Each field is moved to a rectangle held in Constant.
        Constant.changeViewRect(et_nickname, Constant.user_info_evnickname_rect);
        Constant.changeViewRect(et_password, Constant.user_info_evpasswd_rect);
        Constant.changeViewRect(et_repassword, Constant.user_info_evrepasswd_rect);

        Intent i = getIntent();
        // Both values are null if the intent lacks these extras.
        Phone = i.getStringExtra("PHONE");
        Action = i.getStringExtra("ACTION");

        View mView02 = findViewById(R.id.user_info_layout_view);
        // Tapping the background clears focus from all three fields.
        mView02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_nickname.clearFocus();
                et_password.clearFocus();
                et_repassword.clearFocus();
            }

        });

    }

    View.OnClickListener click_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_info_btnok:
                    // The nickname is not checked and may be empty.
                    String str_nickname = et_nickname.getInputstr();
                    String str_pwd = et_password.getInputstr();
                    String str_repwd = et_repassword.getInputstr();
                    // The length is counted in chars: "abc12" (5) is rejected, while any length
                    // from 6 to 16 passes.
                    if (str_pwd.length() < 6 || str_pwd.length() > 16) {
                        ShowMsg("请将密码长度设置为6-16位！");
                        return;
                    }
                    // The match is checked after the length, so a short mismatched pair gets the
                    // length message.
                    if (!str_pwd.equals(str_repwd)) {
                        ShowMsg("密码不一致！");
                        return;
                    }
                    // The handler does not finish the screen itself; it closes later, through
                    // updateView.
                    parse.registerAccount(Phone, str_pwd, str_nickname);
                    break;
            }
        }
    };

    @Override
    public boolean checknetwork() {
        return true;
    }

    @Override
    public void updateView() {
        // Finishes once the account status has returned to FREE.
        if(Constant.change_account_status == Constant.Change_Account_Type.FREE) {
            this.finish();
        }
    }

    @Override
    public void ondestroy() {

    }

}
