/*
 * Shows the settings rows as strings rebuilt from the shared account data on each updateView, and
 * dispatches taps by row title. Avatar picks an image and passes its file path to
 * CropperAvatActivity. Nickname sends a rename request, and the new name is stored and shown only
 * when OnHttpReceived confirms it. The push switch flips locally, is sent, and redraws at once.
 */
package com.privafen;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennovio.SettingPickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户设置：头像、昵称、修改密码、智能推送、版本信息。每行是 MainSettingItemAdapter 的 "标题:内容" 字符串。
 * 修改密码成功后账户下线，回到此界面时 BaseActivity.onResume 里的 checknetwork 关闭它。
 */
public class MainSettingActivity extends BaseActivity
{
	private static final int PHOTO_REQUEST_GALLERY = 1; // 从相册中选择头像

	private ListView lv_setting;
	private List<String> list;
	private MainSettingItemAdapter adapter;
	/**
	 * Non-null only between sending a rename and receiving its success reply; a reply that arrives
	 * while it is null is ignored.
	 */
	private String new_nickname = null; // 已发送、等待服务器确认的昵称

	@Override
	public void InitCustomTitleBar()
	{
		set_custom_title("设置");
		EnablePsetting(false);
	}

	@Override
	public void InitView()
	{
		setContentView(R.layout.main_setting_layout);
		list = new ArrayList<String>();
		setListData();
		lv_setting = (ListView)findViewById(R.id.main_setting_lvsetting);
		adapter = new MainSettingItemAdapter(this, list);
		lv_setting.setAdapter(adapter);
		lv_setting.setClickable(true);
		lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 按 ':' 前的标题分辨是哪一行
				String[] strtmp = list.get(position).split(":");
				if( strtmp[0].equals("头像") )
				{
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				}
				else if( strtmp[0].equals("昵称") )
				{
					SettingPickerView view_t = new SettingPickerView(MainSettingActivity.this, "请输入新的昵称");
					view_t.setOnButtonClickListener(new SettingPickerView.OnButtonClickListener()
					{
						@Override
						public void onbtnclick(String dat)
						{
							// 空昵称会成为 "昵称:"，适配器取不到内容
							if( dat == null || dat.equals("") )
							{
								return;
							}
							// 结果由 OnHttpReceived 的 10000040 返回
							new_nickname = dat;
							parse.reNameAccount(Constant.account_info.account, dat, "", "");
						}
					});
					view_t.show();
				}
				else if( strtmp[0].equals("修改密码") )
				{
					Intent intent = new Intent(MainSettingActivity.this, ChangePasswordActivity.class);
					startActivity(intent);
				}
				else if( strtmp[0].equals("智能推送") )
				{
					// Toggles between 0 and 1. Any other stored value becomes 0.
					if( Constant.account_info.intelligent_push == 0 )
					{
						Constant.account_info.intelligent_push = 1;
					}
					else
					{
						Constant.account_info.intelligent_push = 0;
					}
					// The row redraws from the local value without waiting for a reply.
					parse.setJpushSwitch(Constant.account_info.account, Constant.account_info.intelligent_push);
					updateView();
				}
			}
		});
	}

	private void setListData()
	{
		// Cleared first, so repeated calls keep exactly five rows.
		list.clear();
		list.add("头像");
		list.add("昵称:" + Constant.account_info.nick_name);
		list.add("修改密码");
		list.add("智能推送");
		list.add("版本信息:" + getAppVersion());
	}

	@Override
	public void updateView()
	{
		setListData();
		adapter.updateVisibleRows(lv_setting);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a Uri, does nothing.
		if( requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null )
		{
			String path = getPicturePath(data.getData());
			print("PICTRUE_PATH:" + path);
			if( path != null )
			{
				Intent intent = new Intent(MainSettingActivity.this, CropperAvatActivity.class);
				intent.putExtra("PICTRUE_PATH", path);
				startActivity(intent);
			}
		}
	}

	/**
	 * 相册返回的 Uri 转为文件路径：file 直接取路径，content 从媒体库查 DATA 列。
	 */
	private String getPicturePath(Uri uri)
	{
		// A file Uri already carries the path.
		if( "file".equals(uri.getScheme()) )
		{
			return uri.getPath();
		}
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// When the query returns no cursor or an empty one, null is returned and onActivityResult
		// skips cropping.
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if( cursor != null )
		{
			if( cursor.moveToFirst() )
			{
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			// Closed whether or not a row was found.
			cursor.close();
		}
		return path;
	}

	@Override
	void OnHttpReceived(String str)
	{
		print(str);
		try
		{
			// Replies of any other type are ignored. Malformed JSON or a missing key lands in the
			// catch and is only printed.
			JSONObject json = new JSONObject(str);
			// 修改账户信息成功后显示新昵称
			if( json.getString("type").equals("10000040") )
			{
				JSONArray jsonArray = json.getJSONArray("msg");
				// Success needs a first msg entry whose result is "0". A first entry that is not
				// an object gives null here, throws, and falls to the catch.
				if( jsonArray.length() > 0 && jsonArray.optJSONObject(0).getString("result").equals("0") && new_nickname != null )
				{
					Constant.account_info.nick_name = new_nickname;
					new_nickname = null;
					updateView();
				}
			}
		}
		catch (Exception e)
		{
			print("OnHttpReceived:error");
		}
	}
}
