/*
 * Static string helpers: numeric checks built on the JDK parsers, a mobile-number regex, a
 * non-overlapping substring counter, and a splitter that cuts a string into top-level
 * brace-balanced pieces by tracking nesting depth.
 */
package com.PellaLix;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//字符串处理操作封装类
public class OwnString {

	//判断是否是整数
	public static boolean isInteger(String value) {
		boolean res = false;

		try {
			Integer.parseInt(value);
			res = true;
		} catch (NumberFormatException e) {
			res = false;
		}

		return res;
	}

	//判断是否是小数
	public static boolean isDouble(String value) {
		boolean res = false;

		try {
			Double.parseDouble(value);
			// A string only counts as a decimal if it parses and holds a dot, so "3" and "1e5"
			// give false while "3.0" and "1." give true.
			if (value.contains(".")) {
				res = true;
			} else {
				res = false;
			}
		} catch (NumberFormatException e) {
			res = false;
		}

		return res;
	}

	//判断是否是数字 包括整数和小数
	public static boolean isNumber(String value) {
		boolean res = false;

		res = isInteger(value) || isDouble(value);

		return res;
	}

	//判断手机号是否合法 这里有待改进
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(170))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	//计算源字符串中子字符串的数量
	public static int cntofstr(String s, String Src){
		int cnt = 0, len = Src.length(), start = 0, index_s;

		do{
			// Each match resumes the search after its end, so matches never overlap: "aa" in
			// "aaaa" counts 2, not 3.
			index_s = Src.indexOf(s, start);
			if (index_s != -1){
				cnt++;
				start = index_s + s.length();
			} else {
				break; //没有更多匹配
			}
		} while(start < len);

		return cnt;
	}

	//从字符串中获得单个的JSON数据并返回单个JSON形式的字符串的列表
	public static List<String> strForJson(String str){
		List<String> liststr = new ArrayList<String>();
		int strlen = str.length(), cnt = 0, index_f, index_r, last_end = 0;
		String tmpstr;
		for (int i = 0; i < strlen; i++){
			index_f = str.indexOf("{", i);
			index_r = str.indexOf("}", i);
			if (index_r == -1) break;
			if (index_f != -1 && index_f < index_r){
				cnt++;
				i = index_f;
			} else {
				cnt--;
				i = index_r;
			}

			if (cnt == 0){
				// The slice runs from the previous end up to and including the closing brace.
				// For example, "{a}{b}" yields "{a}" and "{b}".
				tmpstr = str.substring(last_end, i + 1);
				// Text before an object's opening brace stays in its slice, so "x{a}" yields
				// "x{a}". Text after the last balanced "}" is never added.
				last_end = i + 1;
				liststr.add(tmpstr);
			}
		}

		return liststr;
	}

	//源字符串中是否包含指定的字符串
	public static boolean containsString(String src, String dest){
		boolean flag = false;
		if (src.contains(dest)){
			flag = true;
		}
		return flag;
	}
}
