/*
 * Shows the signed-in account's devices as a nickname, a total count and one list row per device
 * kind whose count is above zero. The rows are "kind:count" strings in list_dev, and the adapter
 * holds that same list. InitView builds the views and binds the adapter to list_dev, then calls
 * updateView and parse.getPlugList. updateView rebuilds list_dev from the counts in
 * Constant.account_info and shows the avatar, either from its local file or by starting a download
 * whose file reaches onDownloadFile. Taps on rows, the avatar and the add image open other
 * activities, and the Back key asks for confirmation before leaving for the home screen.
 */
package com.privafen;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainDeviceListActivity extends BaseActivity
{
	private TextView tv_nickname; //昵称栏
	private TextView tv_devlistinfo;//显示设备总数

	private ImageView img_avat; //头像
	private RoundImageView rimg_avat;

	private ImageView img_adddevice;
	private ListView DeviceList; // 设备列表
	private MainDeviceListAdapter adapter;
	

	private static final int SCANNIN_GREQUEST_CODE = 1; // 扫描二维码
	private String Action = "";
	private String Nickname = "";
	private String DevListInfo = "";
	/**
	 * The adapter holds this same list. Each entry is "kind:count", where kind is plug_num,
	 * mirror_num or light_num, and each kind appears at most once.
	 */
	private List<String> list_dev= null;
	
	
	
	/**
	 * When the account is offline, this logs out: it clears the account info, disconnects
	 * socket_binder if there is one, opens MainActivity, finishes this screen and returns false.
	 * Otherwise it returns true.
	 */
	@Override
	public boolean checknetwork()
	{
		boolean res = true;
		if( Constant.account_info.isonline == false )
		{
			Constant.account_info.clear_Info();
			if( socket_binder!=null )
			{
				socket_binder.Disconnect();
			}
			Intent intent = new Intent(MainDeviceListActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
			res = false;
		}
		return res;
	}

	@Override
	public void updateView()
	{
		tv_nickname.setText(Constant.account_info.nick_name);
		// The header adds up the three counts, so plug 2, mirror 1 and light 0 give "共有3个智能设备".
		String dev_list_datinfo = "共有"+String.valueOf(Constant.account_info.plug_num+Constant.account_info.mirror_num+Constant.account_info.light_num)+"个智能设备";
		tv_devlistinfo.setText(dev_list_datinfo);
		
		
	
		// A kind with a positive count is updated in place, so its row keeps its position. For
		// example, a plug count of 3 turns "plug_num:2" into "plug_num:3", and if there is no plug
		// entry, "plug_num:3" is appended at the end.
		if(  Constant.account_info.plug_num > 0 )
		{
			boolean founddev = false;
			for(int i=0;i<list_dev.size();i++)
			{
				String[] ste_tmp = list_dev.get(i).split(":");
				if( ste_tmp[0].equals("plug_num"))
				{
					list_dev.set(i, "plug_num:"+Constant.account_info.plug_num);
					founddev = true;
					break;
				}
			}
			if(founddev==false)
			{
				list_dev.add("plug_num:"+Constant.account_info.plug_num);
			}
		}
		else
		{
			for(int i=0;i<list_dev.size();i++)
			{
				String[] ste_tmp = list_dev.get(i).split(":");
				if( ste_tmp[0].equals("plug_num"))
				{
					list_dev.remove(i);
					break;
				}
			}
		}
		
		// Mirror entries follow the same update-or-remove rule, keyed by mirror_num.
		if(  Constant.account_info.mirror_num > 0 )
		{
			boolean founddev = false;
			for(int i=0;i<list_dev.size();i++)
			{
				String[] ste_tmp = list_dev.get(i).split(":");
				if( ste_tmp[0].equals("mirror_num"))
				{
					list_dev.set(i, "mirror_num:"+Constant.account_info.mirror_num);
					founddev = true;
					break;
				}
			}
			if(founddev==false)
			{
				list_dev.add("mirror_num:"+Constant.account_info.mirror_num);
			}
		}
		else
		{
			for(int i=0;i<list_dev.size();i++)
			{
				String[] ste_tmp = list_dev.get(i).split(":");
				if( ste_tmp[0].equals("mirror_num"))
				{
					list_dev.remove(i);
					break;
				}
			}
		}
		
		// Light entries follow the same update-or-remove rule, keyed by light_num.
		if(  Constant.account_info.light_num > 0 )
		{
			boolean founddev = false;
			for(int i=0;i<list_dev.size();i++)
			{
				String[] ste_tmp = list_dev.get(i).split(":");
				if( ste_tmp[0].equals("light_num"))
				{
					list_dev.set(i, "light_num:"+Constant.account_info.light_num);
					founddev = true;
					break;
				}
			}
			if(founddev==false)
			{
				list_dev.add("light_num:"+Constant.account_info.light_num);
			}
		}
		else
		{
			for(int i=0;i<list_dev.size();i++)
			{
				String[] ste_tmp = list_dev.get(i).split(":");
				if( ste_tmp[0].equals("light_num"))
				{
					list_dev.remove(i);
					break;
				}
			}
		}
		// updateVisibleRows runs only when entries remain. notifyDataSetChanged runs either way,
		// so a list that has become empty is redrawn too.
		if( list_dev.size() > 0 )
		{
			adapter.updateVisibleRows(DeviceList);
		}
		adapter.notifyDataSetChanged();
		
		File avat_file = null; 
		// new File throws NullPointerException when avat_name is null. The catch then leaves
		// avat_file null, and the whole avatar step is skipped.
		try
		{
			avat_file = new File(Constant.account_info.avat_name);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		 
		if( avat_file != null )
		{
			if( avat_file.exists() )
			{
				Bitmap avat_bitmap = PictureProcess.getimage(Constant.account_info.avat_name);
				rimg_avat.setVisibility(View.VISIBLE);
				// If the file exists but PictureProcess cannot turn it into a bitmap, the round
				// avatar is hidden again.
				if(avat_bitmap!=null)
				{
					rimg_avat.setImageBitmap(avat_bitmap);
				}
				else
				{
					rimg_avat.setVisibility(View.INVISIBLE);
				}
			}
			else //download avataring
			{
				// When the avatar file is missing, its URL is built from avat_src and handed to
				// HttpDownLoadFile, and onDownloadFile below stores and shows the file that comes
				// back.
				HttpDownLoadFile(download_file_url(Constant.account_info.avat_src));
			}
		}
	}

	@Override
	public void InitView()
	{
		setContentView(R.layout.main_devicelist_layout);
		
		tv_nickname = (TextView)findViewById(R.id.main_devicelist_tvnickname);
		tv_devlistinfo = (TextView)findViewById(R.id.main_devicelist_tvdevicelistinfo);
		img_avat = (ImageView)findViewById(R.id.main_devicelist_imgavat);
		rimg_avat = (RoundImageView)findViewById(R.id.main_devicelist_rimgavat);
		
		img_adddevice = (ImageView)findViewById(R.id.main_devicelist_imgadddevice);
		
		// The Constant rects resize these views before the avatar area's height is read from
		// img_avat's layout params, so the area matches the resized avatar.
		Constant.changeViewRect(img_avat, Constant.main_devicelist_imgavat_rect);
		Constant.changeViewRect(rimg_avat, Constant.main_devicelist_rimgavat_rect);
		Constant.changeViewRect(img_adddevice, Constant.main_devicelist_imgadddevice_rect);
		
		img_adddevice.setOnClickListener(click_listener);
		img_avat.setOnClickListener(click_listener);
		
		ViewGroup.LayoutParams para = img_avat.getLayoutParams();
		
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.main_devicelist_mainavat);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rl.getLayoutParams(); //取头像区域当前的布局参数

		linearParams.height = para.height;// 高度与头像一致

		rl.setLayoutParams(linearParams); //使设置好的布局参数应用到头像区域
		
		
		// The round avatar stays hidden until updateView or onDownloadFile has a bitmap to put in
		// it.
		rimg_avat.setVisibility(View.INVISIBLE);
		DeviceList=(ListView)findViewById(R.id.main_devicelist_lvdevice);

		// list_dev is created only when it is still null, so the adapter and every later
		// updateView share one list instance.
		if (list_dev == null)
		{
			list_dev = new ArrayList<String>();
		}
		adapter = new MainDeviceListAdapter(MainDeviceListActivity.this, list_dev);
		DeviceList.setAdapter(adapter);
		DeviceList.setClickable(true);
		DeviceList.setOnItemClickListener( 
				new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent,
						View view,int position,long id)
					{
						print("On click!\n");
						// position is the row position. It indexes list_dev directly because the
						// adapter shows that same list. Only a plug_num row starts another screen,
						// MainPlugListActivity.
						String[] strtmp = list_dev.get(position).split(":");
						if( strtmp[0].equals("plug_num") )
						{
							print("On click **** !\n");
							Intent i = new Intent(MainDeviceListActivity.this, MainPlugListActivity.class);
							startActivity(i);
						}
						else if( strtmp[0].equals("mirror_num") )
						{
							
						}
						else if( strtmp[0].equals("light_num") )
						{
							
						}					
					}
				}
		);
		// The list is first filled from the counts already held, and only then is
		// parse.getPlugList called.
		updateView();
		parse.getPlugList();
	}

	@Override
	public void ownonResume()
	{
		// Each time ownonResume runs, init_jpush is called with the current account name.
		init_jpush(Constant.account_info.account);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The Back key does not close the screen directly. It opens a dialog where 取消 only
		// dismisses it and 确定 leaves the app.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Dialog dialog = new AlertDialog.Builder(this)
					.setIcon(
							android.R.drawable.ic_dialog_alert)
					.setTitle("退出应用")
					.setMessage("是否退出当前应用？")
					.setNegativeButton(
							"取消",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									// Above SDK level 7, confirming opens the home screen and then
									// ends the process with System.exit(0). Lower levels call
									// ActivityManager.restartPackage on this package instead.
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
									{
										Intent startMain = new Intent(
												Intent.ACTION_MAIN);
										startMain.addCategory(Intent.CATEGORY_HOME);
										startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(startMain);
										System.exit(0);
									}
									else
									{// android2.1
										ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
										am.restartPackage(getPackageName());
									}
								}
							}).create();
			dialog.show();
		}
		return false;
	}

	@Override
	public void InitCustomTitleBar()
	{
		set_custom_title("示例家居");
		// On this screen the title bar's back button is turned off and EnablePsetting is turned
		// on.
		EnableBackbtn(false);
		EnablePsetting(true);
	}
	
	/**
	 * The avatar and add-device images share this listener, which chooses its action by view id.
	 */
	View.OnClickListener click_listener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Bundle b;
			b= new Bundle();
		    switch (v.getId())
		    {
			    case R.id.main_devicelist_imgavat: //点击头像打开设置
			    	OnSettingClick();
			    	break;
			    case R.id.main_devicelist_imgadddevice: //添加设备  二维码/输入WIFI
			    {
			    	// Choosing item 0 opens DeviceScanActivity for WIFI setup and item 1 opens
			    	// MipcaActivityCapture for QR code sharing. Any other index only closes the
			    	// dialog.
			    	String[] add_device_kind = new String[]{"WIFI配置添加","二维码分享添加"};

			        new AlertDialog.Builder(MainDeviceListActivity.this)
			        .setItems(add_device_kind, new DialogInterface.OnClickListener()
			        {
			        	public void onClick(DialogInterface dialog, int which)
			        	{
			        		if( which == 0)
			        		{
			        			dialog.dismiss();
				        		Intent intent = new Intent();
				    			intent.setClass(MainDeviceListActivity.this, DeviceScanActivity.class);
				    			startActivity(intent);
			        		}
			        		else 	if( which == 1)
			        		{
			        			dialog.dismiss();
			        			Intent intent = new Intent();
				    			intent.setClass(MainDeviceListActivity.this, MipcaActivityCapture.class);
				    			startActivity(intent);
			        		}
			        		else
			        		{
			        			dialog.dismiss();
			        		}
			        	}
			        }
			        ).show();
			    	
			    	// This print runs as soon as the dialog is shown, not after the user picks an
			    	// item.
			    	print("添加设备4098");
			    	break;
			    }
		    	default:
		    		break;
		    }
	    }
	};
	
	@Override
	public void OnSettingClick()
	{
		Intent intent = new Intent(MainDeviceListActivity.this,MainSettingActivity.class);
		startActivity(intent);
	}

	/**
	 * Empties the account's avatar directory and saves the downloaded file as avat_name. It then
	 * decodes that path and shows the result in the round avatar.
	 */
	@Override
	void onDownloadFile(File response)
	{
		String user_avat_path = StorageProcess.getUserAvatFilePath(MainDeviceListActivity.this, Constant.account_info.account);
		File file_root = new File(user_avat_path);
		StorageProcess.deleteAllFiles(file_root);
		StorageProcess.saveBitmapFile(response, Constant.account_info.avat_name);
		Bitmap avat_bitmap = PictureProcess.getimage(Constant.account_info.avat_name);
		rimg_avat.setVisibility(View.VISIBLE);
		rimg_avat.setImageBitmap(avat_bitmap);	
	}
}
