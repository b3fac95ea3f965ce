/*
 * Scans a QR code from the camera preview and registers the decoded text as a device. The preview
 * starts as soon as both the camera and the surface exist, whichever comes second. Frames arrive
 * through a one-shot callback, so a failed decode re-arms it for the next frame. The first good
 * decode sets decoded, releases the camera and sends the text to parse.RegisterDevice, and the
 * reply reaches OnHttpReceived. decoded is never cleared, so a later resume does not reopen the
 * camera.
 */
package com.privafen;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 扫描二维码添加设备：摄像头预览帧（NV21，前 宽x高 字节为亮度）交给 zxing 解码，
 * 解出 "sn" 或 "sn:名称" 后用 RegisterDevice 注册，收到 10000080 的结果（PacketParse 已提示）后关闭。
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	Camera camera = null;
	private SurfaceView surfaceView;
	/**
	 * Tells openCamera whether it can start the preview now or must leave that to surfaceCreated.
	 */
	private boolean hasSurface = false;
	private boolean decoded = false;	// 已解出二维码，不再解码
	private int preview_width;
	private int preview_height;
	private QRCodeReader reader = new QRCodeReader();
	private Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();

	@Override
	public void InitCustomTitleBar()
	{
		set_custom_title("扫描二维码");
		EnablePsetting(false);
	}

	@Override
	public void InitView()
	{
		setContentView(R.layout.qcode_capture_layout);
		surfaceView = (SurfaceView)findViewById(R.id.preview_view);
		surfaceView.getHolder().addCallback(this);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	}

	@Override
	public void ownonResume()
	{
		openCamera();
	}

	@Override
	protected void onPause()
	{
		closeCamera();
		super.onPause();
	}

	private void openCamera()
	{
		// Skips when a camera is already held, so repeated resumes do not open it twice, and also
		// once a code has been decoded.
		if( camera != null || decoded )
		{
			return;
		}
		try
		{
			camera = Camera.open();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if( camera == null )
		{
			ShowMsg("无法打开摄像头");
			return;
		}
		// Read once here; onPreviewFrame assumes every frame has exactly these dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		preview_width = size.width;
		preview_height = size.height;
		camera.setDisplayOrientation(90);	// 竖屏显示
		// One-shot delivery keeps at most one frame in decoding at a time, because onPreviewFrame
		// asks for the next frame only after the current one fails.
		camera.setOneShotPreviewCallback(this);
		if( hasSurface )
		{
			startPreview(surfaceView.getHolder());
		}
	}

	private void startPreview(SurfaceHolder holder)
	{
		try
		{
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void closeCamera()
	{
		if( camera != null )
		{
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		hasSurface = true;
		// Covers the order where the camera was opened before the surface existed.
		if( camera != null )
		{
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam)
	{
		if( decoded || camera == null )
		{
			return;
		}
		Result result = null;
		try
		{
			// Only the luminance plane is read, the first width*height bytes of the frame, for
			// example 640*480 = 307200 bytes, cropped to the whole frame and not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, preview_width, preview_height,
					0, 0, preview_width, preview_height, false);
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
		}
		catch (ReaderException e)
		{
			// 这一帧没有二维码
		}
		catch (IllegalArgumentException e)
		{
			// A frame that does not fit the stored preview size makes the luminance source reject
			// its arguments; the frame is then skipped like one with no code.
			print("preview frame size error!");
		}
		finally
		{
			reader.reset();
		}
		if( result == null )
		{
			camera.setOneShotPreviewCallback(this);	// 等下一帧
			return;
		}
		// Set before the camera is closed so that any late callback returns at the guard at the
		// top.
		decoded = true;
		String text = result.getText();
		print("QRcode:" + text);
		closeCamera();
		parse.RegisterDevice(Constant.account_info.account, text);
	}

	@Override
	void OnHttpReceived(String str)
	{
		print(str);
		try
		{
			// Replies of any other type leave the screen open, and a reply that is not JSON or has
			// no type field is only logged.
			JSONObject json = new JSONObject(str);
			// 注册设备的结果，提示已由 PacketParse 显示
			if( json.getString("type").equals("10000080") )
			{
				finish();
			}
		}
		catch (Exception e)
		{
			print("OnHttpReceived:error");
		}
	}
}
