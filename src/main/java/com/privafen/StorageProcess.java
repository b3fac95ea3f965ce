package com.privafen;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders of the app under its files dir: the app's folder, one per account, and the account's
 * avatar folder. Every directory path returned exists and ends in "/".
 */
public class StorageProcess {

	//应用存储目录
	public static String getAPPStorageDirectory(Context context)
	{
		String path = context.getFilesDir().getAbsolutePath() + "/";
		isExist(path);
		return path;
	}

	//账号存储目录
	public static String getUserStorageDirectory(Context context, String account)
	{
		String path = getAPPStorageDirectory(context) + account + "/";
		isExist(path);
		return path;
	}

	//账号头像目录
	public static String getUserAvatFilePath(Context context, String account)
	{
		String path = getUserStorageDirectory(context, account) + "avat/";
		isExist(path);
		return path;
	}

	//路径中最后一个"/"之后的部分
	public static String getFileName(String path)
	{
		return path.substring(path.lastIndexOf("/") + 1);
	}

	//文件夹不存在时创建
	public static void isExist(String path)
	{
		File file = new File(path);
		if(!file.exists())
		{
			file.mkdirs();
		}
	}

	//清空文件夹
	public static void deleteAllFiles(File root)
	{
		File[] files = root.listFiles();
		if(files == null)
			return;
		for(File f : files)
		{
			if(f.isDirectory())
			{
				deleteAllFiles(f);
			}
			f.delete();
		}
	}

	//把下载的头像文件保存到destPath
	public static void saveBitmapFile(File src, String destPath)
	{
		try(FileInputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(destPath))
		{
			byte[] buf = new byte[4096];
			int len;
			while((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
