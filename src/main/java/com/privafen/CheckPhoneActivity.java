/*
 * Drives a phone-verification screen for both password recovery and new-account registration,
 * chosen by the ACTION extra stored in Action. The code button checks the number and asks parse to
 * send an SMS code of a type derived from Action. It then disables itself and starts ThreadTimer,
 * whose messages the handler shows as a seconds countdown on the button. The next button checks
 * number and code and asks parse to verify them, and OnHttpReceived opens the recovery or profile
 * screen when the reply reports success.
 */
package com.privafen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.PellaLix.OwnString;
import com.view.OwnEditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneActivity  extends BaseActivity {
	/**
	 * Filled from the intent in InitView; every branch compares it with the two action titles, so
	 * it selects both the SMS type and the next screen.
	 */
	public String Action=""; 
	Button et_btn,btn_next;
	OwnEditText	et_phone;
	OwnEditText	et_chkcode;	
	TextView tv_notify;	
	
	@Override
	void OnHttpReceived(String str) {
		
		Log.e(TAG,str);		

		if(str!=null){
        try {         	
        	// A missing key, a body that is not an object or a first "msg" item without "result"
        	// all land in the empty catch below, so a malformed reply is dropped with no message
        	// shown.
        	JSONObject json_map=new JSONObject(str);  // 检查反馈数据格式是否正确，不正确则退出
        	String ret_opcode=json_map.getString("type");
            JSONArray j_a= json_map.getJSONArray("msg");
            // An empty "msg" array throws JSONException here too.
            JSONObject obj_head=j_a.getJSONObject(0);  
            String ret_result=  obj_head.getString("result");
        
        	// Only this reply type with result "0" moves on; any other type or result leaves the
        	// screen as it is. Both next screens get the typed number under PHONE and the same
        	// action under ACTION.
        	if( ret_opcode.equals("10000020") ){      		       		
        		if( ret_result.equals("0")){  

        			if(	Action.equals("忘记密码")){
        				Intent intent_forgertpass = new  Intent(this,  ForgetPassWordActivity.class);
        				intent_forgertpass.putExtra("PHONE", et_phone.getInputstr());
        				intent_forgertpass.putExtra("ACTION",Action);
        				startActivity(intent_forgertpass);
        			}else   if(	Action.equals("新用户注册")){
        				Intent intent_reg = new  Intent(this,  UserInfoActivity.class);
        				intent_reg.putExtra("PHONE", et_phone.getInputstr());
        				intent_reg.putExtra("ACTION",Action);
        				startActivity(intent_reg);
        			}        			
        		}
          	}       	
        }catch (JSONException e) {
          	}    
		}
	}

	@Override
	public  void  InitCustomTitleBar(){
		set_custom_title(Action);
		// Any Action other than forget password, including registration, gets the registration
		// notice.
		if(Action.equals("忘记密码")){
			tv_notify.setText("温馨提示：\n每个账户每天只能通过短信修改账户密码三次，超过三次以后该服务自动停止！");
		}else{
			tv_notify.setText("温馨提示：\n每个手机号每天只能获取验证码五次，超过五次以后该服务自动停止，请收到短信后尽快进行下一步操作，以免注册失败！");
		}
		EnablePsetting(false);
	}

	@Override
	public void InitView() {
		setContentView(R.layout.phone_check_layout);
		 
		  et_phone=(OwnEditText)findViewById(R.id.phone_check_et_phone);
		  et_chkcode=(OwnEditText)findViewById(R.id.phone_check_et_chkcode);
		  et_btn=(Button)findViewById(R.id.phone_check_et_btn);
		  btn_next=(Button)findViewById(R.id.phone_check_btn_next);
		  tv_notify=(TextView)findViewById(R.id.phone_check_tv_notify);
		
		  Constant.changeViewRect(et_phone, Constant.check_phone_et_phone_rect );		
		  Constant.changeViewRect(et_chkcode, Constant.check_phone_evphone_rect );		 
		  Constant.changeViewRect(et_btn, Constant.check_phone_tvhead_rect );
		  Constant.changeViewRect(btn_next, Constant.check_phone_btnnext_rect );

		  btn_next.setOnClickListener(click_listener);	
		  
		  et_phone.setNotifystr("输入手机号码");
		  et_chkcode.setNotifystr("输入验证码");
		  
		  et_phone.clearFocus();
		  et_chkcode.clearFocus();
		  
		  et_phone.setinputcolor(Color.rgb(255, 255, 255));
		  et_chkcode.setinputcolor(Color.rgb(255, 255, 255));
		  
		  et_chkcode.setIsnumber(true);
		  et_phone.setIsnumber(true);
	
		  View v=findViewById(R.id.phone_check_layout_view);
		  v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					  et_phone.clearFocus();
					  et_chkcode.clearFocus();
				}
			});
		 
    	Intent intent_sub=getIntent();
		Action=intent_sub.getStringExtra("ACTION");	
		 et_btn.setClickable(true);
		
		 et_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str=et_phone.getInputstr();
					if( !OwnString.isMobileNO(str)){
						ShowMsg("请输入正确的手机号码！");
					}else{
							String funtype=null;										
							
							// Forget password sends type "2" and registration type "1"; any other
							// Action sends no request, yet the button is still disabled and the
							// countdown still runs.
							if(	Action.equals("忘记密码")){
								funtype="2";
							}else if(	Action.equals("新用户注册")){
								funtype="1";
							}
							
							if( funtype!=null){
										parse.getMessagecode(str, funtype );
							}
							v.setEnabled(false);	//设置按钮不可用
							//这里启动线程，进行倒计时显示。
							new Thread(new ThreadTimer()).start();
						}
					}
				});			
	}

	@Override
	public void updateView() {
		// Closes the screen once the shared change_account_status is back to FREE.
		if( Constant.change_account_status==Constant.Change_Account_Type.FREE ){		//返回
			finish();
		}
	}

	@Override
	public boolean checknetwork() {		
		return true;
	}
	
	OnClickListener  click_listener = new OnClickListener() {		
		@Override
		public void onClick(View v)		{
			switch (v.getId()) {
			case R.id.phone_check_btn_next:		//确定
				String phone=et_phone.getInputstr();
				String msmcode=et_chkcode.getInputstr();				
				if( !OwnString.isMobileNO(phone)){
					ShowMsg( "手机号码有误！" );
					return;
				}
				// The code must be exactly six characters, all digits, so "12345" or "12a456" is
				// rejected before any request.
				if( msmcode.length() !=6 || !OwnString.isNumber(msmcode) ){
					ShowMsg( "验证码格式有误！" );					
					return;
				}	
				parse.checkThePhoneCode(phone, msmcode );					
				break;
			default:
				break;
			}
		}		
	};


	/**
	 * Counts 60 seconds on a background thread and hands each value to handler, because views may
	 * only be changed on the UI thread.
	 */
	private class   ThreadTimer implements Runnable {
		private int indexcnt = 60;
		@Override
		public void run() {
			// Stops early when the activity leaves the foreground; the message after the loop
			// still sends 0, so the button is re-enabled either way.
			while( indexcnt > 0 && isForeground ){
				indexcnt--;
				try{
					  Thread.sleep( 1000 );
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The first message comes after one second carrying 59; when the count hits 0,
				// this message and the one after the loop both carry 0.
				Message msgMessage = new Message();
				msgMessage.arg1=1;
				msgMessage.arg2=indexcnt;
				handler.sendMessage( msgMessage );	
			}
			Message msgMessage = new Message();
			msgMessage.arg1=1;
			msgMessage.arg2=0;
			handler.sendMessage( msgMessage );	
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 处理消息不能在此while循环，否则程序会卡死
			switch (msg.arg1){
			case 1:
				// A positive count shows as text such as "42S"; zero restores the original label
				// and makes the button clickable again.
				if( msg.arg2 > 0 ){
					et_btn.setText(msg.arg2+"S");
				}else{
					et_btn.setEnabled(true);
					et_btn.setText("获取验证码");
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void BindService() {
	}


	@Override
	public void ondestroy() {
	}

	@Override
	public void registerMessageReceiver() {
		
	}
}
