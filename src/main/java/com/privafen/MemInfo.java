/*
 * Two static helpers that report memory in kilobytes. One reads free memory from ActivityManager;
 * the other parses the total from /proc/meminfo.
 */
package com.privafen;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfo {

	public static long getmem_UNUSED(Context mContext) {
		long MEM_UNUSED;
		// 得到ActivityManager
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 创建ActivityManager.MemoryInfo对象
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// 取得剩余的内存空间
		MEM_UNUSED = mi.availMem / 1024;
		return MEM_UNUSED;
	}

	public static long getmem_TOLAL() {
		long mTotal = 0;

		// /proc/meminfo读出的内核信息进行解释
		String path = "/proc/meminfo";

		String content = null;

		BufferedReader br = null;

		try {

			// The second argument sets the reader's buffer to 8 characters.
			br = new BufferedReader(new FileReader(path), 8);

			String line;

			// Only the first line is read; on Linux it is the MemTotal line.
			if ((line = br.readLine()) != null) {

				content = line;

			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();
			
		} catch (IOException e) {

			e.printStackTrace();

		} finally {
			
			// Closed in finally so the file is released whether or not reading threw.
			if (br != null) {

				try {

					br.close();

				} catch (IOException e) {

					e.printStackTrace();

				}

			}
			
		}

		// beginIndex
		int begin = content.indexOf(':');

		// endIndex

		int end = content.indexOf('k');

		// 截取字符串信息

		content = content.substring(begin + 1, end).trim();

		// For "MemTotal:  3882724 kB" the text between ':' and the first 'k' trims to "3882724".
		// parseInt turns it into an int, which is widened to long.
		mTotal = Integer.parseInt(content);

		return mTotal;

	}

}
