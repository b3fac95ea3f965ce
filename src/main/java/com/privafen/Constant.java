/*
 * Holds app-wide static state: screen metrics, the account-change flag, the logged-in account
 * record, a string re-encoding helper and pixel sizes for many views. changeRadio must run after
 * SCREEN_WIDTH is set, since it scales design sizes from a 1080-pixel-wide layout into the Mrect
 * fields; until then each Mrect is 0 by 0. changeViewRect then copies an Mrect into a view's
 * layout params. Account_Info keeps a list of PlugInfo records matched by serial number, which
 * getPlugInfo reads from and updatePlugInfo merges into.
 */
package com.privafen;

import android.view.View;
import android.view.ViewGroup;

import com.greenDao.AccountInfo;
import com.greenDao.PlugInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public  class Constant {	
	public static String Server_name="plug.iot-host.example";	
	public static String serverip = null;
	public static int DENSITYDPI;		//屏幕密度
	public static float DENSITY; 	
	public static float XDPI; 
	public static float YDPI; 

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;


	/**
	 * Values for change_account_status; FREE is its starting value and the value at which
	 * CheckPhoneActivity.updateView closes that screen.
	 */
	public interface Change_Account_Type {
		public static final int FREE = 0;
		public static final int FORGET_PASSWORD = 5000;
		public static final int REGISTER_ACCOUNT = 5001;
	}
	
	public static int change_account_status = Change_Account_Type.FREE;		//修改资料时候的标志，防止重复进入。
	
	public static boolean HaveCheckUpdate = false;
	public static AccountInfo accountInfo;		//用户登录信息
	
	
	/**
	 * A single mutable record shared through account_info; clear_Info drops the device list, which
	 * getPlugInfo and updatePlugInfo create again when needed.
	 */
	public static class Account_Info {
		public String account;		//账户
		public String password;		//密码
		public String avat_src;			//头像图片
		public String avat_name;			//头像名称
		public String nick_name;			//昵称
		public boolean socketconnected;			//是否连接socket
		public int plug_num;		//插座
		public int mirror_num;		//镜像
		public int light_num;		//灯光
		public int intelligent_push;			//智能推送
		public boolean isnetok;		//有无网络
		public int netmask;			//网络信号
		public boolean isonline;		//是否在线	
		public List<PlugInfo> list_dev;  //在线设备列表

		public boolean beingconfignewdevice;		//正在配置设备

		public List<PlugInfo> getList_dev() {
			return list_dev;
		}
		
		 /**
		  * Package-private, so code outside com.privafen reaches the record only through the
		  * static account_info.
		  */
		 Account_Info(){
			clear_Info();
		}
		 
		public void clear_Info(){
			 this.account = null;		
			 this.password=null;		 
			 this.avat_src=null;			
			 this.avat_name=null;			
			 this.nick_name=null;			
			 this.socketconnected = false;			
			 this.plug_num=0;		
			 this.mirror_num=0;	
			 this.light_num=0;			 
			 this.intelligent_push=0;			
			 this.isnetok = false;		
			 this.netmask=0;		
			 this.isonline=false;	
			 // The list is emptied before the reference is dropped, so any other holder of that
			 // same list also sees it empty.
			 if( list_dev!=null ){
				 list_dev.clear();
			 }
			 list_dev=null;
			 beingconfignewdevice=false;
		 }

		/**
		 * Copies the stored state of the entry with the same serial into the given object and
		 * returns true; the argument is filled in, never the list. A null list is created empty
		 * here, so both that case and an empty list return false.
		 */
		public boolean getPlugInfo(PlugInfo plugInfo)		{
			if( plugInfo==null ){
				return false;
			}
			if( list_dev==null ){
				list_dev=new ArrayList<PlugInfo>();
				return false;
			}
			if( list_dev.size()==0){
				return false;
			}
			// The first entry with an equal serial wins; later entries with the same serial are
			// never read.
			for(PlugInfo it:list_dev){
				if( it.getSn().equals( plugInfo.getSn()) ){
					plugInfo.setHolenum(it.getHolenum());
					plugInfo.setUpdateprogress(it.getUpdateprogress());
					plugInfo.setRemarks(it.getRemarks());
					plugInfo.setIsupdate(it.getIsupdate());
					plugInfo.setConnect(it.getConnect());
					plugInfo.setCountdown(it.getCountdown());
					plugInfo.setScript(it.getScript());
					plugInfo.setSwitchstatus(it.getSwitchstatus());
					return true;
				}
			}
			return false;
		}

		/**
		 * Merges by serial number: a matching entry keeps its object and has its fields
		 * overwritten from the argument, while with no match the argument object itself is
		 * appended. Returns false only for null input.
		 */
		public boolean updatePlugInfo(PlugInfo plugInfo)	{
			if( plugInfo==null  ) {
				return false;
			}			
			
			if( list_dev == null ){
				list_dev = new ArrayList<PlugInfo>();
			}			
			if( list_dev.size()==0){
				list_dev.add(plugInfo);
				return true;
			}
			int list_cnt=list_dev.size();
			PlugInfo it=null;
			for(int i=0;i<list_cnt;it=null, i++){
				it= list_dev.get(i);
				if( it.getSn().equals(plugInfo.getSn())==true){		
					it.setHolenum( plugInfo.getHolenum() );	// 插座编号
					it.setUpdateprogress( plugInfo.getUpdateprogress());	// 升级进度
					it.setRemarks( plugInfo.getRemarks() );		 //备注名称
					it.setIsupdate(plugInfo.getIsupdate());		//是否在升级
					it.setConnect(plugInfo.getConnect());		//是否连接在电表
					it.setCountdown(plugInfo.getCountdown());	 // 倒 计 时
					it.setScript(  plugInfo.getScript() );		 // 排程设置
					it.setSwitchstatus(plugInfo.getSwitchstatus());	// 开关状态
					list_dev.set(i, it);
					return true;
				}
			}
	
			list_dev.add(plugInfo);
			return true;
		}		 
	}	
	
	/**
	 * Created once when the class loads; clear_Info resets this same instance in place rather than
	 * replacing it.
	 */
	public static  Account_Info	 account_info=new Account_Info();		

	public static class Stringoperation{
			public static String chineseStr(String str){	// 取字符串的UTF-8字节，再按ISO-8859-1重新组成字符串
				// A null input returns an empty string; if getBytes throws, the input comes back
				// unchanged and untrimmed. Each UTF-8 byte becomes one char, so a character that
				// takes three bytes turns into three chars.
				if(str!=null){							
					try {
					String encoding = "UTF-8";	
					str= new String(str.getBytes(encoding), "ISO-8859-1");
					str=str.trim();
					}catch(Exception e){
			    	        System.out.println(e.toString());    
					}
				}else{
					str="";
				}
				return str;		
			}
		}	
	
	/**
	 * A width and height in pixels, filled by setvalue and applied to a view by changeViewRect.
	 */
	public static class Mrect{		
		public int width;		
		public int height;
		
		Mrect(){
		}

		/**
		 * Scales design pixels by radio and truncates toward zero: with radio 0.5, a height of 121
		 * becomes 60.
		 */
		void setvalue(float  radio,int x,int y){
			width = (int) (x*radio);
			height = (int) (y*radio);
		}
	}
		
//////////屏幕坐标矩阵列表/////////////////////////////////////////////////////	
	public static Mrect persenset_tip_rect=new Mrect();		//右上角小人  80  80
	public static Mrect back_tip_rect=new Mrect();				//返回按钮
	//////////登录子菜单/////////////////////////////////////////	
	public static Mrect login_imgavat_rect=new Mrect();		//图标   580	  580
	public static Mrect login_evacount_rect=new Mrect();
	public static Mrect login_evpasswd_rect=new Mrect();
	public static  Mrect login_btnlogin_rect=new Mrect();

	//////////检查手机号码/////////////////////////////////////////	
	public static Mrect check_phone_tvhead_rect=new Mrect();
	public static Mrect check_phone_evphone_rect=new Mrect();
	public static Mrect check_phone_btnnext_rect=new Mrect();
	public static Mrect check_phone_et_phone_rect=new Mrect();
	
	//////////验证码/////////////////////////////////////////		
	// 编辑框，提示
	public static Mrect verify_code_tvnotify_rect=new Mrect();
	public static Mrect verify_code_evcode_rect=new Mrect();
	public static Mrect verify_code_btnok_rect=new Mrect();
	public static Mrect verify_code_tvreget_rect=new Mrect();
	////////用户资料/////////////////////////////////////////	
	public static Mrect user_info_evnickname_rect=new Mrect();
	public static Mrect user_info_evpasswd_rect=new Mrect();
	public static Mrect user_info_evrepasswd_rect=new Mrect();
	public static Mrect user_info_btnok_rect=new Mrect();
	////////主菜单/////////////////////////////////////////	
	public static Mrect main_devicelist_rlview_rect=new Mrect();	//主菜单,周边列表边框
	public static Mrect main_devicelist_imgavat_rect=new Mrect();	//背景图    580  初始
	public static Mrect main_devicelist_rimgavat_rect=new Mrect();	//背景图  270
	public static Mrect main_devicelist_tvnickname_rect=new Mrect();	//昵称文字
	public static Mrect main_devicelist_tvalldeviceinfo_rect=new Mrect();	//设备信息文字
	public static Mrect main_devicelist_imgadddevice_rect=new Mrect();	//增加设备图标
	public static Mrect main_devicelist_devlistitem_rect=new Mrect();	//现有设备命令
	public static Mrect main_devicelist_imgdevicetype_rect=new Mrect();	//现有设备/104
	public static Mrect main_devicelist_tvdevtype_rect=new Mrect();	//设备类型
	public static Mrect main_devicelist_tvdevcnt_rect=new Mrect();	//设备数量
	public static Mrect main_devicelist_imgdevicestatus_rect=new Mrect();	//在线状况
	public static Mrect main_devicelist_imgdevicecontrlbtn_rect=new Mrect();	///控制按钮	
	
	
	//////////////插座控制/////////////////////////////////////
	public static Mrect pluglist_item_rlayoutdev_rect=new Mrect();		//插座图片
	public static Mrect pluglist_item_imgdevbg_rect=new Mrect();	//124   图片背景
	public static Mrect pluglist_item_imgdevtype_rect=new Mrect();	//124  插座
	public static Mrect pluglist_item_tvdevicemask_rect=new Mrect();	//个性备注
	public static Mrect pluglist_item_imgdevstatus_rect=new Mrect();	//61
	public static Mrect pluglist_item_imgbutton_rect=new Mrect();	//150
	public static Mrect pluglist_item_imgbusy_rect=new Mrect();	//繁忙标志
	
		
	
	
	////////////////倒计时//////////////////////////////////
	public static Mrect plug_countdown_cbs_rect=new Mrect();		//  580  580
	public static Mrect plug_countdown_btncancale_rect=new Mrect();
	public static Mrect plug_countdown_btnok_rect=new Mrect();
	
////////////////排程设置/////////////////////////////////
	public static Mrect pickerview_setting_et_rect=new Mrect();		//   创建编辑框930   140	
	public static Mrect pickerview_setting_btncancale_rect=new Mrect();
	public static Mrect pickerview_setting_btnok_rect=new Mrect();
	public static Mrect settimer_title_save_rect=new Mrect();		//   220  70
	
	////////////////修改密码/////////////////////////////////
	public static Mrect change_password_input_rect=new Mrect();		//   910  121
	public static Mrect change_password_btn_rect=new Mrect();
	
	////////////////配置插座/////////////////////////////////
	public static Mrect plug_config_input_btn_rect=new Mrect();
	public static Mrect plug_qrcode_show_img_rect=new Mrect();

	
	
	/**
	 * Overwrites the view's width and height with r's pixel values, so the view must already have
	 * layout params, as it does after inflation. If changeRadio has not run yet, both sizes become
	 * 0.
	 */
	public static void changeViewRect(View v,Mrect r){
		ViewGroup.LayoutParams para= v.getLayoutParams();
		para.height= r.height;		//通过这个方式设置高度
		para.width=r.width;		//通过这个方式设置宽度		
		v.setLayoutParams(para);
	}
	
	public static void changeRadio(){
		// The 1080.0 literal keeps the division in floating point so the ratio is not cut to 0. On
		// a 720-pixel-wide screen radio is about 0.667, so check_phone_btnnext_rect becomes 606 by
		// 94 from 910 by 141.
		float radio=(float)(Constant.SCREEN_WIDTH/1080.0);


		// Rects this method never assigns, such as main_devicelist_tvnickname_rect and
		// verify_code_tvreget_rect, stay 0 by 0.
		persenset_tip_rect.setvalue(radio, 80, 80);
		back_tip_rect.setvalue(radio, 25, 45);

		login_imgavat_rect.setvalue(radio, 580, 580);
		login_evacount_rect.setvalue(radio, 800, 121);
		login_evpasswd_rect.setvalue(radio, 800, 121);
		login_btnlogin_rect.setvalue(radio, 800, 141);

		check_phone_tvhead_rect.setvalue(radio, 320, 121);
		check_phone_evphone_rect.setvalue(radio, 544, 121);
		check_phone_btnnext_rect.setvalue(radio, 910, 141);
		check_phone_et_phone_rect.setvalue(radio, 910, 121);

		verify_code_tvnotify_rect.setvalue(radio, 910, 120);
		verify_code_evcode_rect.setvalue(radio, 910, 120);
		verify_code_btnok_rect.setvalue(radio, 910, 141);

		user_info_evnickname_rect.setvalue(radio, 910, 121);
		user_info_evpasswd_rect.setvalue(radio, 910, 121);
		user_info_evrepasswd_rect.setvalue(radio, 910, 121);
		user_info_btnok_rect.setvalue(radio, 910, 141);


		main_devicelist_imgavat_rect.setvalue(radio, 580, 580);
		main_devicelist_rimgavat_rect.setvalue(radio, 270, 270);
		main_devicelist_imgadddevice_rect.setvalue(radio, 140, 140);

	
		main_devicelist_imgdevicetype_rect.setvalue(radio,104,104);
		main_devicelist_imgdevicestatus_rect.setvalue(radio,43,43);
		main_devicelist_imgdevicecontrlbtn_rect.setvalue(radio, 43, 69);
		main_devicelist_rlview_rect.setvalue(radio, 60, 200);	//倒影的边框图件

		pluglist_item_imgdevbg_rect.setvalue(radio, 124, 124);
		pluglist_item_imgdevtype_rect.setvalue(radio, 124, 124);
		pluglist_item_imgdevstatus_rect.setvalue(radio, 61, 61);
		pluglist_item_imgbutton_rect.setvalue(radio, 150, 80);
		pluglist_item_rlayoutdev_rect.setvalue(radio, 150, 200);
		pluglist_item_imgbusy_rect.setvalue(radio,100,100);

		plug_countdown_cbs_rect.setvalue(radio, 580, 580);
		plug_countdown_btncancale_rect.setvalue(radio, 432, 120);
		plug_countdown_btnok_rect.setvalue(radio, 432, 120);

		pickerview_setting_et_rect.setvalue(radio, 930, 140);
		pickerview_setting_btncancale_rect.setvalue(radio, 450, 140);
		pickerview_setting_btnok_rect.setvalue(radio, 450, 140);
		settimer_title_save_rect.setvalue(radio, 220, 70);

		change_password_input_rect.setvalue(radio, 910, 121);
		change_password_btn_rect.setvalue(radio, 420, 141);

		plug_config_input_btn_rect.setvalue(radio, 850, 121);
		plug_qrcode_show_img_rect.setvalue(radio, 600, 600);


	}


	/**
	 * Returns whole seconds since the Unix epoch; the division by 1000 drops the milliseconds.
	 */
	public static int getCurentTime(){
		Date currentdate=new Date();
		int currenttime=(int)(currentdate.getTime()/1000);
		return currenttime;
	}

	
	
}
