/*
 * Bridges the activity and the device server in both directions. Parse decodes an incoming JSON
 * packet by its "type" string, updates the shared account and device records held in
 * Constant.account_info, shows result messages and refreshes the view. The remaining methods each
 * build one JSON request with a fixed type code, hand it to the activity's socket, push or HTTP
 * sender, and return the JSON text. The owning activity, cast once in the constructor, is this
 * class's only route to the network and the screen.
 */
package com.PellaLix;

import android.content.Context;
import android.util.Log;

import com.greenDao.PlugInfo;
import com.privafen.BaseActivity;
import com.privafen.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PacketParse {
	public BaseActivity parent;

	public PacketParse(Context context){
		// The context must be a BaseActivity; any other Context makes this cast throw
		// ClassCastException.
		parent = (BaseActivity)context;
	}

	/**
	 * Expects {"type": ..., "msg": [...]}, and most branches read only the first msg entry. Any
	 * failure, such as bad JSON, a missing key or a failed number parse, jumps to the single
	 * catch, and the view is still refreshed afterwards.
	 */
	public void Parse(String dat_rec) {
		Log.e("omninestapp", "Parse");
		try {
			JSONObject dataJson = new JSONObject(dat_rec);
			String type = dataJson.getString("type"); //数据包类型
			Log.e("omninestapp", "PacketParse type:" + type);
			JSONArray arrayJson = dataJson.getJSONArray("msg");
			// An empty msg array returns before any branch runs and, unlike the other paths, skips
			// the final view refresh.
			if (arrayJson.length() <= 0) {
				return;
			}

			if (type.equals("4356")) { //更新设备状态
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String sn = tempJson.getString("sn");//sn设备唯一标示
				String updatestatus = tempJson.getString("updatestatus");
				String updateprogress = tempJson.getString("updateprogress");
				PlugInfo plugInfo = new PlugInfo();
				plugInfo.setSn(sn);
				// The record is only changed when the sn is already known. Progress is stored as
				// an int, so a non-numeric value ends in the catch.
				if (Constant.account_info.getPlugInfo(plugInfo)) {
					plugInfo.setUpdateprogress(Integer.parseInt(updateprogress));
					plugInfo.setIsupdate(true);
					// Status "0" together with progress "100" resets progress to 0 and clears the
					// updating flag; any other pair keeps the reported progress.
					if (updatestatus.equals("0") && updateprogress.equals("100")) {
						plugInfo.setUpdateprogress(0);
						plugInfo.setIsupdate(false);
					}
					Constant.account_info.updatePlugInfo(plugInfo);
					parent.updateView(); //更新界面
					// Returning here skips the final updateView, which was just called.
					return;
				}

			} else if (type.equals("10000070")) {  //通知固件版本号
				Log.e("omninestapp", "PacketParse:10000070");
			} else if (type.equals("40990") || type.equals("10000130")) {
			} else if (type.equals("10000030")) { //新用户注册（短信）
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String result = tempJson.getString("result");
				// Result "0" sets the shared account-change status to FREE; codes 1 to 3 show a
				// message and any other code is ignored.
				if (result.equals("0")) {
					Constant.change_account_status = Constant.Change_Account_Type.FREE;
				} else if (result.equals("1")) {
					parent.ShowMsg("新用户注册 error:" + result);
				} else if (result.equals("2")) {
					parent.ShowMsg("该账户已注册!");
				} else if (result.equals("3")) {
					parent.ShowMsg("注册新用户失败！");
				}

			} else if (type.equals("6001")) {
			} else if (type.equals("10000110")) { //忘记密码
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String result = tempJson.getString("result");
				if (result.equals("0")) {
					Constant.change_account_status = Constant.Change_Account_Type.FREE;
				} else if (result.equals("1")) {
					parent.ShowMsg("忘记密码 error:" + result);
				} else if (result.equals("2")) {
					parent.ShowMsg("该账户尚未注册!");
				} else if (result.equals("3")) {
					parent.ShowMsg("密码更新失败！");
				}

			} else if (type.equals("20000010")) { //升级请求
				parent.print("20000010设备更新*****************");

			} else if (type.equals("20000020")) { //查询新固件
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String sn = tempJson.getString("sn");
				String NewFirmVer = tempJson.getString("NewFirmVer");
				// The value is discarded, but getString still throws if the key is absent, which
				// aborts this branch.
				tempJson.getString("updateflag");
				String CurFirmVer = tempJson.getString("CurFirmVer");
				// Both versions drop their first three characters and get "Ver" in front, so
				// "abc1.0.5" becomes "Ver1.0.5". A version shorter than three characters throws
				// and ends in the catch.
				String UpdateFireware = "Ver" + NewFirmVer.substring(3, NewFirmVer.length());
				String CurrentFireware = "Ver" + CurFirmVer.substring(3, CurFirmVer.length());
				parent.print(UpdateFireware);
				// An update request is packed as a binary SocketPacket with command 4117 and sent
				// only when the rebuilt versions differ, and only for a device already in the
				// account's records.
				if (!CurrentFireware.equals(UpdateFireware)) {
					PlugUpdateReqPack plugUpdateReqPack = new PlugUpdateReqPack(Constant.account_info.account, sn, UpdateFireware);
					SocketPacket socketPacket = new SocketPacket(4117, plugUpdateReqPack.getPackageData());
					PlugInfo plugInfo = new PlugInfo();
					plugInfo.setSn(sn);
					if (Constant.account_info.getPlugInfo(plugInfo)) {
						plugInfo.setIsupdate(true);

						parent.control_send(socketPacket.getPackageData());
						Constant.account_info.updatePlugInfo(plugInfo);
						parent.updateView();
						return;
					}
				}

			} else if (type.equals("10000120")) { //解绑设备(http)
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String result = tempJson.getString("result");
				if (result.equals("0")) {

				} else {
					parent.ShowMsg("解绑设备 error:" + result);
				}

			} else if(type.equals("10000020")) { //短信验证码
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String result = tempJson.getString("result");
				if (result.equals("0")) {
				} else if (result.equals("1")) {
					parent.ShowMsg("验证码 error:" + result);
				} else if (result.equals("2")) {
					parent.ShowMsg("请确认是否申请验证码!");
				} else if (result.equals("3")) {
					parent.ShowMsg("验证码超时！");
				} else if (result.equals("4")) {
					parent.ShowMsg("验证码错误！");
				}
				
			} else if (type.equals("10000050")) {  //修改密码
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String result = tempJson.getString("result");
				if (result.equals("0")) {// 密码修改成功
					parent.ShowMsg("密码修改成功！");
					// A successful change also marks the account offline.
					Constant.account_info.isonline = false;
				} else if (result.equals("2")) {// 密码修改失败原因：未知账户
					parent.ShowMsg("未知账户");
				} else if (result.equals("3")) {// 密码修改失败原因：密码错误
					parent.ShowMsg("密码错误");
				}

			} else if (type.equals("10000040")) { //修改账户信息
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String result = tempJson.getString("result");
				if (result.equals("0")) {// 账户信息修改成功

				} else if (result.equals("1")) {
					parent.ShowMsg("修改账户信息失败:" + result);
				} else if (result.equals("2")) {
					parent.ShowMsg("修改账户信息失败:" + result);
				} else if (result.equals("3")) {
					parent.ShowMsg("修改账户信息失败:" + result);
				}

			} else if (type.equals("10000010")) {  //登录注册 (http)
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String result = tempJson.getString("result"); //注册结果
				if (result.equals("0")) {   //通过
				} else {
					if (result.equals("4")) {
						parent.ShowMsg("该账户已经注册！");
					} else if (result.equals("5")) {
						parent.ShowMsg("该账户没有注册！");
					} else {
						parent.ShowMsg("短信 error:" + result);
					}
				}

			} else if (type.equals("10000090")) { // 获取设备列表
				// Every entry in msg is applied, not only the first. The lookup's boolean result
				// is ignored, so the fields below are set and updatePlugInfo is called for every
				// entry either way.
				for(int i = 0; i < arrayJson.length(); i++){
					JSONObject tempJson = arrayJson.optJSONObject(i);
					PlugInfo mplugInfo = new PlugInfo();
					mplugInfo.setSn(tempJson.getString("sn"));
					Constant.account_info.getPlugInfo(mplugInfo);
					mplugInfo.setRemarks(tempJson.getString("remarks"));;//用于显示的名称
					mplugInfo.setConnect(tempJson.getString("connect"));
					mplugInfo.setHolenum(tempJson.getString("holenum")); //孔数目
					mplugInfo.setSwitchstatus(tempJson.getString("switchstatus"));//开关状态
					mplugInfo.setTypecode(tempJson.getString("typecode"));  //设备类型
					// Listing a device clears its updating flag.
					mplugInfo.setIsupdate(false);
					Constant.account_info.updatePlugInfo(mplugInfo);
				}

			} else if (type.equals("43550")) { // 登录
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String result = tempJson.getString("result");
				Log.e("login***", "43550");
				// Only result "0" marks the account online and the socket connected; other results
				// leave both flags as they were.
				if (result.equals("0")) {
					Constant.account_info.isonline = true;
					Constant.account_info.socketconnected = true;
				}
			} else if (type.equals("10000080")) { //注册设备 ，(http)
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String result = tempJson.getString("result");
				if (result.equals("0")) { //注册成功
					String devsn = tempJson.getString("sn"); //设备唯一标识
					// The first two characters of the sn pick which device counter grows: "01",
					// "02" or "03". Any other prefix counts nothing but still shows the success
					// message, and an sn shorter than two characters throws and ends in the catch.
					String devtype = devsn.substring(0, 2); //设备类型
					if(devtype.equals("01")){ //灯类型
						Constant.account_info.light_num += 1;
					} else if(devtype.equals("02")){ //插座类型
						Constant.account_info.plug_num = Constant.account_info.plug_num + 1;
					} else if(devtype.equals("03")){ //镜子类型
						Constant.account_info.mirror_num += 1;
					}
					parent.ShowMsg(tempJson.getString("sn") + "注册成功");
				} else{
					if(result.equals("6")){
						parent.ShowMsg("该设备已经被注册过！");
					} else {
						parent.ShowMsg("注册失败");
					}
				}
			} else if (type.equals("4357")) { //告警信息
				JSONObject tempJson = arrayJson.optJSONObject(0);
				String typecode = tempJson.getString("typecode");
				// Typecode "11" disconnects the socket first; every typecode is then passed to
				// warnningReconnect.
				if(typecode.equals("11")){
					parent.socket_binder.Disconnect();
				}
				parent.warnningReconnect(typecode);
				
			} else if (type.equals("4354")||type.equals("43530")) { //更新插座状态 通知程序（重点）
				JSONObject tempJson = arrayJson.optJSONObject(0);
				Constant.account_info.list_dev.size(); //设备数量
				String sn_tmp = tempJson.getString("sn"); //sn
				parent.print("插座状态！*************************:"+sn_tmp);
				PlugInfo plugInfo = new PlugInfo(); 
				plugInfo.setSn(sn_tmp);
				// Status for an sn not yet in the account's records is dropped.
				if(Constant.account_info.getPlugInfo(plugInfo)){
					plugInfo.setScript(tempJson.getString("plugconfig"));//插座配置文件	脚本
					plugInfo.setSwitchstatus(tempJson.getString("switchstatus"));//开关状态
					plugInfo.setCountdown(tempJson.getString("countdown"));
					plugInfo.setConnect(tempJson.getString("connect"));//连接
					plugInfo.setHolenum(tempJson.getString("holenum"));//孔的数量
					Constant.account_info.updatePlugInfo(plugInfo);
					parent.print("插座状态！*************************:"+tempJson.getString("plugconfig"));
				}
			}
		} catch (Exception e1) { //接受错误
			Log.e("omninestapp", "PacketParse:error");
		}
		// Runs after every branch and after any caught error, so the screen is refreshed even when
		// a packet was rejected.
		parent.updateView(); //更新视图界面（重要）
	}
	
/**
 * Sent over the control socket as type "4353", not over HTTP. On a JSONException nothing is sent
 * and "" is returned.
 */
public String getplugstatus(String account,String plug_sn){//获取插座状态
		
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "4353");
			obj.put("account", account);
			obj.put("sn", plug_sn);//插座序列号		
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		parent.control_send(obj.toString());
		return (obj.toString()); 
	}

/**
 * Same request body as getplugstatus, but with type "2000001" and posted as a JSONObject through
 * HttpPost.
 */
public String getplugstatus_http(String account,String plug_sn){//获取插座状态(http)
		
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "2000001");
			obj.put("account", account);
			obj.put("sn", plug_sn);//插座序列号		
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		parent.HttpPost(obj);
		return (obj.toString()); 
	}
	
/**
 * Posts the String form of the JSON, unlike the builders that pass the JSONObject itself.
 */
public String resetdevicemaskname(String account,String plug_sn,String devtype,String maskname){//根据设备sn号修改备注
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "1000013");
		obj.put("account", account);
		obj.put("typecode", devtype);
		obj.put("sn", plug_sn);
		obj.put("remarks",maskname);
	} catch (JSONException e) {
		e.printStackTrace();
		return "";
	}	
	parent.HttpPost(obj.toString());	
	
	return (obj.toString()); 	
}
	

/**
 * Sends nickname, email and qq as given; with org.json a null value is left out, since put with
 * null removes the key.
 */
public String reNameAccount(String account, String nickname, String email, String qq){//修改用户信息	
	
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "1000004");
		obj.put("account", account);
		obj.put("nickname", nickname);
		obj.put("email", email);
		obj.put("qq", qq);
	} catch (JSONException e) {
		e.printStackTrace();
		return "";
	}
	parent.HttpPost(obj.toString());
	return (obj.toString()); 
}

public String RegisterDevice(String Account,String DevSN){
	
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "1000008");
		obj.put("account", Account);
		// A value of the form "sn:name" is split so the part after the colon becomes the remarks
		// ("sn:" gives empty remarks). With more than one colon, everything after the second is ignored.
		if(DevSN.contains(":")){
			parent.print("包含有设备名称");
			String[] str_sn=DevSN.split(":", -1);
			obj.put("qrcode", str_sn[0]);
			obj.put("remarks", str_sn[1]);
		}else{
			parent.print("不包含设备名称");
			obj.put("qrcode", DevSN);//	插座sn号码				 
		}
	} catch (JSONException e) {
		e.printStackTrace();
		return "";
	}
	parent.HttpPost(obj.toString());
	return (obj.toString()); 
}

/**
 * The int switch value is sent as its decimal text, so 1 becomes "1". It goes over the push
 * channel rather than HTTP.
 */
public String setJpushSwitch(String Account,int isSwitch){
	JSONObject obj = new JSONObject();
	try {
		obj.put("account", Account);
		obj.put("pushswitch", String.valueOf(isSwitch));
		obj.put("type", "6000");	
	} catch (JSONException e) {
		e.printStackTrace();
		return "";
	}
	parent.controlpush_send(obj.toString());
	return (obj.toString()); 
}

/**
 * A null or empty account is only logged; the login request is still built and sent through the
 * push channel.
 */
public String accountLogin(String Account){
	if(Account==null||Account.equals(""))
		Log.e("accountLogin","Account is null**************************************！");
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "4355");
		obj.put("account", Account);		
	} catch (JSONException e) {
		e.printStackTrace();
		return "";
	}
	parent.controlpush_send(obj.toString());
	return (obj.toString());
}

/**
 * The account comes from the shared Constant.account_info rather than a parameter, and typecode is
 * fixed at "2".
 */
public String getPlugList(){//获取插座列表
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "1000009");
		obj.put("account", Constant.account_info.account);
		obj.put("typecode", "2");
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// Unlike the builders above, a JSONException here is only printed, and the request is still
	// posted with whatever fields were put before it. Every builder that follows behaves the same
	// way.
	parent.HttpPost(obj);
	return (obj.toString());
}

/**
 * The phone number goes under the "phone" key, not "account"; the current and new passwords are
 * sent as given.
 */
public String changeAccountPassword(String Account, String Password, String NewPassword){//修改用户密码
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "1000005");
		obj.put("phone", Account);//手机号
		obj.put("pwd", Password);
		obj.put("newpwd", NewPassword);
	} catch (JSONException e) {
		e.printStackTrace();
	}	
	parent.HttpPost(obj);
	
	return (obj.toString()); 
	
}

public String getMessagecode(String Account, String funtype){//填写账号，点击获取短信验证码时调用
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "1000001");
		obj.put("phone", Account);//手机号
		obj.put("funtype", funtype);
	} catch (JSONException e) {
		e.printStackTrace();
	}	
	parent.HttpPost(obj);
	
	return (obj.toString()); 
}

public String checkThePhoneCode(String Account, String chkcode){//短信验证
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "1000002");
		obj.put("phone", Account);//手机号
		obj.put("smscode", chkcode);
	} catch (JSONException e) {
		e.printStackTrace();
	}	
	parent.HttpPost(obj);
	return (obj.toString()); 
}

public String forgetPassword(String Account, String password){//忘记密码直接修改
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "1000011");
		obj.put("phone", Account);//手机号
		obj.put("pwd", password);
	} catch (JSONException e) {
		e.printStackTrace();
	}	
	parent.HttpPost(obj);
	return (obj.toString()); 
}

public String registerAccount(String Account, String Pwd, String nickname){//用户注册
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "1000003");
		obj.put("phone", Account);//手机号注册
		obj.put("pwd", Pwd);
		obj.put("nickname", nickname);
	} catch (JSONException e) {
		e.printStackTrace();
	}	
	parent.HttpPost(obj);
	return (obj.toString()); 
	
}

public String deleteAdevice(String Account, String Sn,String typcode){//删除插座
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "1000012");
		obj.put("account", Account);
		obj.put("typecode", typcode);
		obj.put("sn", Sn);
	} catch (JSONException e) {
		e.printStackTrace();
	}	
	parent.HttpPost(obj);
	return (obj.toString()); 
}

/**
 * Needs only the sn; no account is sent with this firmware check.
 */
public String checkDeviceFireware(String sn){
	JSONObject obj = new JSONObject();
	try {
		obj.put("type", "2000002");
		obj.put("sn", sn);
	} catch (JSONException e) {
		e.printStackTrace();
	}	
	parent.HttpPost(obj);
	return (obj.toString());
}

}
