/*
 * Shows a QR code that lets another user add this device, plus the serial as text. InitView reads
 * the device from the pluginfo intent extra and resizes the image view to the configured rect. It
 * then renders the code at that same size so it fills the view. createQRCode turns the zxing bit
 * matrix into a black-and-white bitmap one pixel at a time.
 */
package com.privafen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.greenDao.PlugInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享设备：显示 "sn:名称" 的二维码（RegisterDevice 认得的格式）和 "SN:sn"，他人用 MipcaActivityCapture 扫描添加。
 */
public class PlugQRcodeShowActivity extends BaseActivity
{
	private PlugInfo plugInfo;
	private ImageView img_qrcode;
	private TextView tv_sn;

	@Override
	public void InitCustomTitleBar()
	{
		set_custom_title("分享设备");
		EnablePsetting(false);
	}

	@Override
	public void InitView()
	{
		setContentView(R.layout.qrcode_show_layout);
		// The caller must put a PlugInfo under "pluginfo", because plugInfo is dereferenced right
		// after this.
		plugInfo = (PlugInfo) getIntent().getSerializableExtra("pluginfo");
		img_qrcode = (ImageView)findViewById(R.id.qrcode_show_qrcode_img);
		tv_sn = (TextView)findViewById(R.id.qrcode_show_tv_sn);

		Constant.changeViewRect(img_qrcode, Constant.plug_qrcode_show_img_rect);
		// Serial and remarks are joined with a colon. If encoding fails, createQRCode returns null
		// and the image view keeps whatever image the layout gave it.
		Bitmap qrcode = createQRCode(plugInfo.getSn() + ":" + plugInfo.getRemarks(),
				Constant.plug_qrcode_show_img_rect.width, Constant.plug_qrcode_show_img_rect.height);
		if( qrcode != null )
		{
			img_qrcode.setImageBitmap(qrcode);
		}
		tv_sn.setText("SN:" + plugInfo.getSn());
	}

	/**
	 * 生成二维码图片（UTF-8，名称可含中文）；宽高为 0 时按二维码本身的大小。
	 */
	private Bitmap createQRCode(String content, int width, int height)
	{
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A one-module margin, instead of the writer's default of 4, keeps the quiet zone narrow
		// so the code fills more of the view.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try
		{
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		}
		catch (WriterException e)
		{
			e.printStackTrace();
			return null;
		}
		// The matrix can be larger than requested, because the writer never goes below the code's
		// own module size. The bitmap therefore takes its size from the matrix, not from width and
		// height.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for( int y = 0; y < h; y++ )
		{
			for( int x = 0; x < w; x++ )
			{
				// Rows are stored one after another, so pixel (x, y) sits at y*w+x, the order that
				// setPixels reads with stride w.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
