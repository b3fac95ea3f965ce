/*
 * Lets the user crop a picture whose path arrives in the intent, saves the compressed crop into
 * the account's avatar folder, uploads it, then reports the new file name to the server and closes
 * once the server accepts it. InitView loads the picture into the crop view. The OK click clears
 * the folder, writes the crop and starts the upload. mHttpResponseHandler's onSuccess then sends
 * the JSON update, and OnHttpReceived reads the reply. The click and onSuccess share state through
 * Constant.account_info.avat_name, which must be set by the click before the upload finishes.
 */
package com.privafen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.view.CropImageView;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CropperAvatActivity extends BaseActivity{
	CropImageView cimg_avat;

	TextView tv_cancle;
	TextView tv_ok;

	/**
	 * Path of the picture to crop, read from the "PICTRUE_PATH" extra; only its file name is
	 * reused when naming the saved avatar.
	 */
	String pictrue_src = null;
	View.OnClickListener click_listener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.cropper_avat_tv_cancle:
					print("退出界面");
					finish();
					break;

				case R.id.cropper_avat_tv_ok:
					print("上传图片");
					//获得当前账号下保存头像的文件夹路径
					String user_avat_path=StorageProcess.getUserAvatFilePath(CropperAvatActivity.this, Constant.account_info.account);
					StorageProcess.isExist(user_avat_path);
					//删除之前上传的头像图片
					File file_root = new File(user_avat_path);
					// Emptying the account's avatar folder before writing keeps the previous
					// avatar from lingering beside the new one.
					StorageProcess.deleteAllFiles(file_root);

					// Plain concatenation with no separator added, so user_avat_path has to end
					// with one: a folder ".../avat/" and a source "img.jpg" give
					// ".../avat/img.jpg".
					Constant.account_info.avat_name=user_avat_path+StorageProcess.getFileName(pictrue_src);
					print(Constant.account_info.avat_name);
					// It is the cropped region, not the original picture, that gets compressed and
					// saved.
					Bitmap bitmap_src = PictureProcess.comp(cimg_avat.getCropImage());//保存压缩后的图片

					PictureProcess.saveBitmap(bitmap_src, Constant.account_info.avat_name);

					//上传图片
					uploadFile(Constant.account_info.avat_name, upload_url+"account="+Constant.account_info.account+"&typecode=5", mHttpResponseHandler);
					break;
			}

		}
	};

	@Override
	public void InitView()
	{
		setContentView(R.layout.cropper_avat_layout);
		pictrue_src=(String) getIntent().getSerializableExtra("PICTRUE_PATH");
		if(pictrue_src==null)
		{
			finish();
		}
		//#######定义Titlebar#############
		EnableTitle(false);


		tv_cancle=(TextView)findViewById(R.id.cropper_avat_tv_cancle);
		tv_ok=(TextView)findViewById(R.id.cropper_avat_tv_ok);

		tv_ok.setOnClickListener(click_listener);
		tv_cancle.setOnClickListener(click_listener);

		cimg_avat=(CropImageView)findViewById(R.id.cropper_avat_CropImageView);



		Bitmap bitmap_src = PictureProcess.getLoacalBitmap(pictrue_src);
		print("loading the image!");
		if(bitmap_src==null)
			finish();
		cimg_avat.setDrawable(new BitmapDrawable(bitmap_src),300,300);
	}


	/**
	 * The upload runs in two steps: the file upload goes first, and only on its success is the
	 * JSON update posted; failures are logged and go no further.
	 */
	AsyncHttpResponseHandler mHttpResponseHandler = new AsyncHttpResponseHandler()
	{

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			print("上传成功");
			// The request carries only the bare file name taken from avat_name, not the local
			// folder path.
			JSONObject obj = new JSONObject();
			try
			{
				obj.put("type", "1000016");
				obj.put("account", Constant.account_info.account);
				obj.put("avat", StorageProcess.getFileName(Constant.account_info.avat_name));

			}
			catch(JSONException e)
			{
				print("JSON error!");
				e.printStackTrace();
				return;
			}
			print(obj.toString());

			HttpPost(http_url, obj);

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		{
			print("上传失败");
			try
			{
				// responseBody can be null on failure; the resulting exception is caught below, so
				// nothing is printed in that case.
				String response_s = new String(responseBody, "UTF-8");
				print(response_s);
			}
			catch(Exception e)
			{
				print("Error in changing the code !");
				return;
			}

		}

		@Override
		public void onProgress(long bytesWritten, long totalSize)
		{
			super.onProgress(bytesWritten, totalSize);
			int count = (int)((bytesWritten * 1.0 / totalSize) * 100);
			print("上传 Progress>>>>>"+bytesWritten+" / "+totalSize);
		}

		@Override
		public void onRetry(int retryNo)
		{
			super.onRetry(retryNo);
			print("onRetry : " + retryNo);
		}
	};

	/**
	 * The screen closes only when the reply type is "10000160" and the first "msg" element has
	 * result "0". Any other reply, an empty msg array, or unparsable JSON leaves it open without
	 * telling the user.
	 */
	@Override
	void OnHttpReceived(String response)
	{
		print(response);
		if(response!=null)
		{
			JSONObject dataJson;
			try
			{
				dataJson = new JSONObject(response);
				if("10000160".equals(dataJson.getString("type")))
				{//头像更新结果，成功则退出该页面
					Log.d(TAG, dataJson.getString("type"));
					JSONArray arrayJson = dataJson.getJSONArray("msg");

					if(arrayJson.length() > 0)
					{
						JSONObject tempJson = arrayJson.optJSONObject(0);
						Log.d(TAG, tempJson.getString("result"));
						if("0".equals(tempJson.getString("result")))
						{
							finish();
						}
					}
				}
			}
			catch(JSONException e)
			{
				return;
			}

		}
	}

}
