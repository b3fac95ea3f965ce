/*
 * Static bitmap helpers that share no state: two decoders that return null for a path that is not
 * a regular file, a scaler capped at MAX_SIDE, and a JPEG writer that logs and swallows I/O
 * errors.
 */
package com.privafen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the avatar: decode a file, shrink for upload, save as JPEG.
 */
public class PictureProcess {
	//上传及显示用的最大边长
	private static final int MAX_SIDE = 480;

	//按比例缩小解码图片文件，文件不存在或无法解码时返回null
	public static Bitmap getimage(String srcPath)
	{
		if(!new File(srcPath).isFile())
			return null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass only fills in the image size and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		// Uses powers of two only. For example 4000x3000 halves to 2000, 1000 and then 500 at
		// sample 8, and stops at 16 because 250 and 187 are both under 480, which gives about
		// 500x375. When the file is larger than MAX_SIDE, the longer side stays at or above it.
		while(opts.outWidth / (sample * 2) >= MAX_SIDE || opts.outHeight / (sample * 2) >= MAX_SIDE)
		{
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(srcPath, opts);
	}

	//解码本地图片文件，文件不存在或无法解码时返回null
	public static Bitmap getLoacalBitmap(String url)
	{
		if(!new File(url).isFile())
			return null;
		return BitmapFactory.decodeFile(url);
	}

	//缩小到最大边长不超过MAX_SIDE的副本
	public static Bitmap comp(Bitmap image)
	{
		int w = image.getWidth();
		int h = image.getHeight();
		// Capped at 1 so a small image is copied at its own size and never enlarged; 960x640 gives
		// 0.5 and so 480x320.
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(w, h));
		// Keeps a very thin image from rounding to a zero side, which createScaledBitmap rejects.
		int dw = Math.max(1, Math.round(w * scale));
		int dh = Math.max(1, Math.round(h * scale));
		return Bitmap.createScaledBitmap(image, dw, dh, true);
	}

	//保存为JPEG文件
	public static void saveBitmap(Bitmap bitmap, String path)
	{
		try(FileOutputStream out = new FileOutputStream(path))
		{
			// Uses quality 90 of 100. try-with-resources closes the stream, and a failed open or
			// write only prints the trace.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
