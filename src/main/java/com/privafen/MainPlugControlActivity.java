/*
 * Shows one smart plug's switch state, socket-hole image and update progress, and sends on/off
 * commands for it. InitView reads the PlugInfo passed under "pluginfo", wires the click listener
 * and calls updateView. Later calls to updateView redraw everything from plugInfo, and ownonResume
 * reloads it first. Three pulse images around the plug head play a looping scale-and-fade effect.
 * The effect runs only while the switch status is not "0" and the hole number is 2 or 3. The
 * isStartAnimation flag ties the start, stop and loop logic together.
 */
package com.privafen;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.PellaLix.PlugControlPack;
import com.PellaLix.SocketPacket;
import com.greenDao.PlugInfo;

public class MainPlugControlActivity extends BaseActivity 
{
	private ImageView mainplug_control_img_plughead; 
	private ImageView mainplug_control_img_bnt;
    private TextView mainplug_control_tv_bntstatus;
	private ImageView mainplug_control_img_countdown;
	private TextView mainplug_control_tv_countdown;
	private ImageView mainplug_control_img_timer; 
	private TextView mainplug_control_tv_timer;	  
	private ImageView mainplug_control_img_setting; 
	private TextView mainplug_control_tv_setting;
	
	/**
	 * Loading dialog shown after a switch command; it is dismissed by updateView or by a timer
	 * thread 3 s later, whichever comes first.
	 */
	private Dialog dialog_progress = null;
	/**
	 * The device this screen controls; InitView assigns it, and every later method dereferences
	 * it, so it must be non-null before updateView runs.
	 */
	private PlugInfo plugInfo;
	/**
	 * Created at most once, and only while the activity is in the foreground; it stays null
	 * otherwise, so the update-progress branches in updateView are skipped.
	 */
	private ProgressDialog mypDialog=null;	
	/**
	 * Loop flag for the pulse effect: the end listeners restart their animation while it is true
	 * and hide the image once it is false.
	 */
	private boolean isStartAnimation = false;
	
    /**
     * Pulse images found again on each animation_01 call; they stay null until the first start,
     * which is why stopanimation checks the flag before touching them.
     */
    ImageView imageview_01;
    ImageView imageview_02;
    ImageView imageview_03;
    AnimationSet animationSet1;
    AnimationSet animationSet2;
    AnimationSet animationSet3;	
    
	/**
	 * Once the control socket is up, asks the server for this plug's current status using the
	 * account and the plug's serial number.
	 */
	@Override
	public void onControlSocketConnected() 
	{
		print("---------------------------------------control socket connet---------------------------");
		parse.getplugstatus(Constant.account_info.account, plugInfo.getSn());
	}
	
	/**
	 * Guarded by the flag so repeated updateView calls don't stack a second set of animations on
	 * the running ones.
	 */
	private void reStartanimation()
	{
		if(isStartAnimation == false)
		{
			animation_01(2);
		}
	}
	/**
	 * Only clears animations when one was started, since the image fields are unset before the
	 * first start. It then always resets the flag, so the end listeners stop looping.
	 */
	private void stopanimation()
	{
		if(isStartAnimation == true)
		{
	    	imageview_01.clearAnimation();
	    	imageview_02.clearAnimation();
	    	imageview_03.clearAnimation();
		}
		isStartAnimation = false;
	}
	
	private void startAnimation()
	{
		if(isStartAnimation == false)
		{
			animation_01(2);
		}
	}
	
	/**
	 * Builds one AnimationSet per pulse image: scale from 1 to animation_size about the centre,
	 * plus a fade from fully opaque to clear. The durations are 1900, 2700 and 3000 ms, so the
	 * three rings drift out of step. With size 2, each image grows to twice its size as it fades
	 * out.
	 */
	private void animation_01(float animation_size)
	{

    	imageview_01 = (ImageView) findViewById(R.id.plug_control_img_pulshead1);
    	imageview_02 = (ImageView) findViewById(R.id.plug_control_img_pulshead2);
    	imageview_03 = (ImageView) findViewById(R.id.plug_control_img_pulshead3);
    	imageview_01.setVisibility(View.VISIBLE);
    	imageview_02.setVisibility(View.VISIBLE);
    	imageview_03.setVisibility(View.VISIBLE);
    	
        animationSet1 = new AnimationSet(true);
        animationSet2 = new AnimationSet(true);
        animationSet3 = new AnimationSet(true);	    	

        // Set before any start call so that the first onAnimationEnd already sees true and
        // restarts the loop.
        isStartAnimation = true;
        
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, animation_size, 1, animation_size, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(1900);
        
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, animation_size, 1, animation_size, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(2700);
        
        ScaleAnimation scaleAnimation3 = new ScaleAnimation(1, animation_size, 1, animation_size, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation3.setDuration(3000);
        
        animationSet1.addAnimation(scaleAnimation1);
        animationSet2.addAnimation(scaleAnimation2);
        animationSet3.addAnimation(scaleAnimation3);
        
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation1.setDuration(1900);
        
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation2.setDuration(2700);
        
        AlphaAnimation alphaAnimation3 = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation3.setDuration(3000);
        
        animationSet1.addAnimation(alphaAnimation1);
        // Fill-after keeps the last frame, so the image stays transparent at full size between the
        // end and the restart instead of flashing back.
        animationSet1.setFillAfter(true);
        animationSet1.setInterpolator(new AccelerateInterpolator());
        animationSet1.setAnimationListener(new Animation.AnimationListener() {            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            	// Each ring loops itself by restarting its own set on end. stopanimation breaks
            	// the loop only through the flag; the else branch then hides the image.
            	if(isStartAnimation == true)
            	{
                   imageview_01.startAnimation(animationSet1); 
            	}
            	else
            	{
            		imageview_01.setVisibility(View.INVISIBLE);
                	imageview_01.clearAnimation();
            	}
            }
        });
        
        imageview_01.startAnimation(animationSet1);
        
        animationSet2.addAnimation(alphaAnimation2);
        animationSet2.setFillAfter(true);
        animationSet2.setInterpolator(new AccelerateInterpolator());
        animationSet2.setAnimationListener(new Animation.AnimationListener() {            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            	if(isStartAnimation == true)
            	{
                    imageview_02.startAnimation(animationSet2); 
            	}
            	else
            	{
                	imageview_02.setVisibility(View.INVISIBLE);
                	imageview_02.clearAnimation();
            	}
            }
        });
        imageview_02.startAnimation(animationSet2);   
        

        animationSet3.addAnimation(alphaAnimation3);
        animationSet3.setFillAfter(true);
        animationSet3.setInterpolator(new AccelerateInterpolator());
        animationSet3.setAnimationListener(new Animation.AnimationListener() {            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            	if(isStartAnimation == true)
            	{
                      imageview_03.startAnimation(animationSet3);          

            	}
            	else
            	{
                	imageview_03.setVisibility(View.INVISIBLE);
                	imageview_03.clearAnimation();
            	}
            }
        });
        imageview_03.startAnimation(animationSet3);
        
	}
	
	
	/**
	 * On resume, passes plugInfo to the shared account info again, so the next redraw uses its
	 * current data.
	 */
	@Override
	public void ownonResume() 
	{
		Constant.account_info.getPlugInfo(plugInfo);
	}
	
	/**
	 * Redraws the whole screen from plugInfo, in this order: drop the loading dialog, reload
	 * plugInfo, sync the update dialog, set the title and switch state, then set the hole image
	 * and pulse effect.
	 */
	@Override
	public void updateView()
	{
		// A fresh device state means the pending switch command got an answer, so the wait
		// indicator is no longer needed.
		if(dialog_progress != null)
		{
			dialog_progress.dismiss();
		}
		
		Constant.account_info.getPlugInfo(plugInfo);
		if((isForeground == true)&&(mypDialog == null))
		{
			mypDialog=new ProgressDialog(this);
			mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
			mypDialog.setMessage("固件升级中。。。");  
			mypDialog.setMax(100);
			mypDialog.setProgress(59);
			// The exit button closes the whole activity, not just the dialog.
			mypDialog.setButton("退出",new DialogInterface.OnClickListener() 
			{ 
	           public void onClick(DialogInterface dialog, int which) 
	           {
	        	   print("button");
	        	   finish();
	           } 
			});
			mypDialog.setIndeterminate(false);  
			mypDialog.setCanceledOnTouchOutside(false);
		}
		// While the plug reports an update in progress, the dialog is shown and kept at the stored
		// progress; otherwise any dialog is dismissed.
		if(plugInfo.getIsupdate() == true)
		{
			if(mypDialog != null)
			{
				mypDialog.show(); 
				// A missing progress value is stored as 0 and written back through updatePlugInfo,
				// so setProgress never gets null.
				if(plugInfo.getUpdateprogress() == null)
				{
					plugInfo.setUpdateprogress(0);
					Constant.account_info.updatePlugInfo(plugInfo);
				}
				mypDialog.setProgress(plugInfo.getUpdateprogress());
			}
		}
		else
		{
			if(mypDialog != null)
			{
				mypDialog.dismiss();
			}
		}
		set_custom_title(plugInfo.getRemarks());
		// Any status other than "0" counts as on, including values other than "1".
		if(plugInfo.getSwitchstatus().equals("0") != true)
		{
			mainplug_control_img_bnt.setImageResource(R.drawable.on);
			mainplug_control_tv_bntstatus.setText("插座已打开");
		}
		else
		{
			mainplug_control_img_bnt.setImageResource(R.drawable.off);
			mainplug_control_tv_bntstatus.setText("插座已关闭");
		}
		
		// Null or empty hole data leaves the head image and the pulse effect as they were.
		String holenumstr = plugInfo.getHolenum();
		
		if(holenumstr != null)
		{
			if(holenumstr.equals("") != true)
			{
				
				// A value outside 0 to 7 hits the default case and keeps the previous head image.
				int holenum = Integer.parseInt(holenumstr);
				switch(holenum)
				{
				case 0:
					mainplug_control_img_plughead.setImageResource(R.drawable.plughole_none);
					break;
				case 1:
					mainplug_control_img_plughead.setImageResource(R.drawable.plughole_warnning);
					break;
				case 2:
					mainplug_control_img_plughead.setImageResource(R.drawable.plughole_2);
					break;
				case 3:
					mainplug_control_img_plughead.setImageResource(R.drawable.plughole_3);
					break;
				case 4:
					mainplug_control_img_plughead.setImageResource(R.drawable.plughole_warnr);
					break;
				case 5:
					mainplug_control_img_plughead.setImageResource(R.drawable.plughole_warnl);
					break;
				case 6:
					mainplug_control_img_plughead.setImageResource(R.drawable.plughole_warnmr);
					break;
				case 7:
					mainplug_control_img_plughead.setImageResource(R.drawable.plughole_warnml);
					break;
				default:
					break;  		  
				}
				// Pulses only for hole numbers 2 or 3 while switched on. For example, holenum 3
				// with status "1" starts the pulse, and holenum 3 with status "0" stops it.
				if((holenum == 2)||(holenum == 3))
				{
					if(plugInfo.getSwitchstatus().equals("0") != true)
					{
						reStartanimation();
					}
					else
					{
						stopanimation();
					}
				}
				else
				{
					stopanimation();
				}
		  	}

		}
	}

	@Override
	public void InitCustomTitleBar() 
	{
		EnablePsetting(false);
		// Calls toString on the remarks, so a null remark fails here at start-up.
		set_custom_title(plugInfo.getRemarks().toString());
	}
	
	/**
	 * Handles taps for the plug head, the switch button and the three navigation icons. The plug
	 * head and switch button share one branch.
	 */
	View.OnClickListener click_listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			// Reloads plugInfo first so the toggle below is computed from current data.
			Constant.account_info.getPlugInfo(plugInfo);
			Bundle data = new Bundle();
			switch (v.getId()) 
			{
			    case R.id.plug_control_img_plugbtn:
			    case R.id.plug_control_img_plughead:
			    	stopanimation();
			    	print("插座控制");
			    	// Sends the opposite of the current state: status "1" sends 0, and any other
			    	// status sends 1. For example, "0" sends 1.
			    	int plug_status = 1;
			    	if(plugInfo.getSwitchstatus().equals("1"))
			    	{
			    		plug_status = 0;
			    	}
			    	
			    	PlugControlPack plugcontrol = new PlugControlPack(Constant.account_info.account, plugInfo.getSn(), plug_status);
					// The control payload is wrapped in a SocketPacket with command code 0x1003
					// and sent over the control socket.
					SocketPacket socket_control = new SocketPacket( 0x1003, plugcontrol.getPackageData());
					control_send(socket_control.getPackageData());
					
					dialog_progress = CustomProgressDialog.createLoadingDialog(MainPlugControlActivity.this, "", R.layout.loading_dialog);
					dialog_progress.setCanceledOnTouchOutside(false);
					dialog_progress.show();
					// close the loading dialog after 3 seconds
					  new Thread()  
				    {  
				            public void run()  
				            {  
				            	
				             try  
				             {  
				            	 Thread.sleep(3000);  
				             }  
				             catch (Exception e)  
				             {  
				            	 e.printStackTrace();  
				             }  
				            	 dialog_progress.dismiss(); 
				         }  
		    
				     }.start();
					
			    	break;
			    // The settings, timer and countdown screens each receive the current plugInfo
			    // under the same "pluginfo" key this activity reads.
			    case R.id.plug_control_img_plugsetting:
					Intent intent2 = new Intent(MainPlugControlActivity.this,PlugSettingActivity.class);
					data.putSerializable("pluginfo", plugInfo);
					intent2.putExtras(data);
					startActivity(intent2);
			    	break;
			    case R.id.plug_control_img_plugtimer:
					Intent intent3 = new Intent(MainPlugControlActivity.this,PlugTimerListActivity.class);
					data.putSerializable("pluginfo", plugInfo);
					intent3.putExtras(data);
					startActivity(intent3);
			    	break;
			    case R.id.plug_control_img_plugcountdown:
					Intent intent4 = new Intent(MainPlugControlActivity.this,PlugCountDownActivity.class);
					data.putSerializable("pluginfo", plugInfo);
					intent4.putExtras(data);
					startActivity(intent4);					
			    	break;

				default:
					break;
			}
		}
		
	};

	/**
	 * Must run before the other callbacks: it sets the layout, plugInfo and the view fields they
	 * use.
	 */
	@Override
	public void InitView() 
	{
		setContentView(R.layout.plug_control_layout);
		plugInfo = (PlugInfo) getIntent().getSerializableExtra("pluginfo");
		mainplug_control_img_plughead = (ImageView) findViewById(R.id.plug_control_img_plughead);
		mainplug_control_img_bnt = (ImageView) findViewById(R.id.plug_control_img_plugbtn); 
		mainplug_control_tv_bntstatus = (TextView) findViewById(R.id.plug_control_tv_status); 
		mainplug_control_img_countdown = (ImageView) findViewById(R.id.plug_control_img_plugcountdown); 
		mainplug_control_tv_countdown = (TextView) findViewById(R.id.plug_control_tv_countdown);
		mainplug_control_img_timer = (ImageView) findViewById(R.id.plug_control_img_plugtimer); 
		mainplug_control_tv_timer = (TextView) findViewById(R.id.plug_control_tv_timer);	  
		mainplug_control_img_setting = (ImageView) findViewById(R.id.plug_control_img_plugsetting); 
		mainplug_control_tv_setting = (TextView) findViewById(R.id.plug_control_tv_setting);
		mainplug_control_img_plughead.setOnClickListener(click_listener); 
		mainplug_control_img_bnt.setOnClickListener(click_listener);
		mainplug_control_img_countdown.setOnClickListener(click_listener);
		mainplug_control_img_timer.setOnClickListener(click_listener);	  
		mainplug_control_img_setting.setOnClickListener(click_listener);
		
		// Draws the first state right away from the intent data, before any server reply.
		updateView();
		// Asks for a firmware check only when no update is already running for this plug.
		if(plugInfo.getIsupdate() == false)
		{
			
			parse.checkDeviceFireware(plugInfo.getSn());
		}
	}

}
