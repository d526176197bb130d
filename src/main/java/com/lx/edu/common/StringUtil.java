/*
 * Date, time and string helpers with no shared state; each call reads the clock or its arguments
 * and builds its own formatter. Units differ: parseTime, getWeek and parseDateHourMin take epoch
 * seconds and multiply by 1000, while parseDate, getConverTime and getDate take milliseconds, so
 * callers must pass the matching unit. All formatting goes through Calendar and SimpleDateFormat,
 * so it uses the device's default time zone and locale.
 */
package com.lx.edu.common;

import android.content.Context;

import com.lx.edu.R;
import com.lx.edu.pscenter.ClassInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 字符串与时间的工具类
 */
public class StringUtil {
	/** 24小时对应的毫秒数 */
	private static final long INTERVAL_IN_MILLIS_24_HOUR = 24 * 60 * 60 * 1000;
	
	/**
	 * Current local time with no zero padding; Calendar months start at 0, hence the +1, so month
	 * index 2 at 9:07:03 gives a -3- month and 9:7:3.
	 */
	public static String getUpdateTime(){
		Calendar mcal = Calendar.getInstance();
		
		return new StringBuilder().append(mcal.get(Calendar.YEAR)).append("-")
				.append((mcal.get(Calendar.MONTH) + 1)).append("-")
				.append(mcal.get(Calendar.DAY_OF_MONTH)).append(" ")
				.append(mcal.get(Calendar.HOUR_OF_DAY)).append(":")
				.append(mcal.get(Calendar.MINUTE)).append(":")
				.append(mcal.get(Calendar.SECOND)).toString();
	}
	
	/**
	 * 时间戳转时间字符串，格式：yyyy-MM-dd HH:mm:ss
	 * 
	 * @param time
	 *            时间戳（单位秒）
	 * @return 时间字符串
	 */
	public static String parseTime(long time) {
		// Seconds become milliseconds in long arithmetic.
		Date date = new Date(time * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = format.format(date);
		return str;
	}
	
	/**
	 * 时间戳转日期字符串，格式：yyyy.MM.dd
	 * 
	 * @param time
	 *            时间戳（单位毫秒）
	 * @return 日期字符串
	 */
	public static String parseDate(long time) {
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		String str = format.format(date);
		return str;
	}
	
	/**
	 * 时间戳转时间字符串，格式：年-月-日 时:分:秒（不补零）
	 * 
	 * @param timeString
	 *            时间戳（单位秒）
	 * @return 时间字符串
	 */
	public static String parseTime(String timeString) {
		// Throws NumberFormatException for null or non-digit text; the output uses the same
		// unpadded layout as getUpdateTime.
		long time = Long.parseLong(timeString);
		Date date = new Date(time * 1000);
		Calendar mcal = Calendar.getInstance();
		 mcal.setTime(date);
		return new StringBuilder().append(mcal.get(Calendar.YEAR)).append("-")
				.append((mcal.get(Calendar.MONTH) + 1)).append("-")
				.append(mcal.get(Calendar.DAY_OF_MONTH)).append(" ")
				.append(mcal.get(Calendar.HOUR_OF_DAY)).append(":")
				.append(mcal.get(Calendar.MINUTE)).append(":")
				.append(mcal.get(Calendar.SECOND)).toString();
	}

	/**
	 * 换算时间为正确的显示格式
	 * 
	 * @param context
	 *            上下文
	 * @param time
	 *            毫秒时间戳
	 * @return 时间描述：
	 *         如果时间戳是今天，则显示格式：小时：分钟；如果时间戳是昨天：显示：昨天；前天：显示：前天；大于前天：显示：日期：年-月-日
	 */
	public static String getConverTime(Context context, long time) {
		// The reference is today's midnight and interval is midnight minus time. Zero or below
		// (today or later) gives HH:mm, up to 86,400,000 gives yesterday, up to twice that gives
		// the day before, and anything larger gives yyyy-MM-dd. Six hours before midnight gives
		// 21,600,000, so yesterday; thirty hours before gives 108,000,000, so the day before
		// yesterday.
		Calendar c = Calendar.getInstance();
		// 今天零点零分零秒的毫秒数
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long baseTime = c.getTimeInMillis();

		// The four ranges cover every interval, so this null is always replaced.
		String result = null;

		c.setTimeInMillis(time);
		long interval = baseTime - time;
		if (interval <= 0) {
			// time是今天，格式为：xx:xx
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			result = format.format(c.getTime());
		} else if (interval > 0 && interval <= 24 * 3600 * 1000) {
			result = context.getString(R.string.time_yesterday);
		} else if (interval > 24 * 3600 * 1000 && interval <= 2 * 24 * 3600
				* 1000) {
			result = context.getString(R.string.time_day_befor_yesterday);
		} else if (interval > 2 * 24 * 3600 * 1000) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = c.getTime();
			result = format.format(date);
		}
		return result;
	}
	

	
	/**
	 * 取字符串中split中的值 例如str：a,b split：[,] 返回String[2]：a b
	 * 
	 * @param str
	 *            完整的字符串
	 * @param split
	 *            指定要剥离的符号
	 * @return String[]
	 */
	public static String[] getValue(String str, String split) {
		// split takes a regular expression, so separators such as . or | must be escaped, and
		// trailing empty pieces are dropped: a,b,, split on a comma gives two elements.
		return str.split(split);
	}

	/**
	 * 按逗号拆分字符串 例如str：a,b 返回String[2]：a b
	 * 
	 * @param str
	 *            完整的字符串
	 * @return String[]
	 */
	public static String[] getStringValue(String str) {

		return str.split(",");
	}

	/**
	 * String 转的int []
	 * 
	 * @param str
	 * @return
	 * @throws NumberFormatException
	 */
	public static int[] getIntArrayValue(String str)
			throws NumberFormatException {
		int[] intArray = null;
		// Each piece is trimmed before parsing, so 1, 2 works, but an empty input or a,,b throws
		// NumberFormatException on the empty piece.
		String[] strArray = str.split(",");
		intArray = new int[strArray.length];
		for (int i = 0; i < strArray.length; i++) {
			intArray[i] = Integer.parseInt(strArray[i].trim());
		}
		return intArray;
	}

	/**
	 * 取数组中的值转为以逗号分隔的String
	 * 
	 * @param gist
	 *            整数数组
	 * @return String
	 */
	public static String getStringGist(int[] gist) {

		// A comma goes before every element but the first: {1, 2, 3} gives 1,2,3 and an empty
		// array gives an empty string.
		String str = "";
		int length = gist.length;
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				if (i > 0) {
					str = str + "," + Integer.toString(gist[i]);
				} else {
					str = str + Integer.toString(gist[i]);
				}
			}
			return str;
		} else {
			return str;
		}
	}
	
	/**
	 * 非空判断
	 * @return
	 */
	public static boolean isEmpty(String str){
		// Whitespace-only text also counts as empty.
		if(str == null || "".equals(str.trim())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 网络数据 非空判断
	 * @return
	 */
	public static boolean isNetStrEmpty(String str){
		
		// The literal word null, after trimming and matching case exactly, also counts as empty;
		// NULL does not.
		if(str == null || "".equals(str.trim()) || "null".equals(str.trim())) {
			return true;
		}
		
		return false;
	}
	

	/**
	 * i only advances on non-last names, so it equals size-1 at the last element, which then gets
	 * no comma: [A, B, C] gives A,B,C and an empty list gives an empty string.
	 */
	public static String getClassName(List<ClassInfo> classList) {
		String room = "";
		int i = 0;;
		for (ClassInfo classroom : classList) {
			if(i == classList.size()-1){
				room = room + classroom.getName();
			}else{
				room = room + classroom.getName() + ",";
				i++;
			}
			
		}
		return room;
	}
	
	/**
	 * 时间戳转日历显示文字：月视图或每月1号显示月份，否则显示日
	 * 
	 * @param date
	 *            时间戳（单位秒）
	 * @return 显示文字
	 */
	public static String getWeek(long date, Boolean isMonthView) {
		Date date1 = new Date(date * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		// Splitting yyyy-MM-dd on the dash gives year, month and day, the last two always two
		// digits.
		String[] week = format.format(date1).split("-");
		String dayView = week[2].substring(0,2);
		String mouthViwe = week[1].substring(0,2);
		// Only the month loses its leading zero, so 03 becomes 3月, while a day such as 05 keeps
		// it.
		if(mouthViwe.startsWith("0")){
			mouthViwe = mouthViwe.substring(1,2);
		}
		mouthViwe = mouthViwe + "月";
		// Month view always shows the month label; otherwise the first of a month shows the month
		// label and every other day shows its two-digit day.
		String day = isMonthView?mouthViwe:"01".equals(dayView)?mouthViwe:dayView;
		return day;
	}

	/**
	 * 时间戳转时间字符串，格式：HH:mm
	 * 
	 * @param time
	 *            时间戳（单位秒）
	 * @return 时间字符串
	 */
	public static String parseDateHourMin(long time) {
		Date date = new Date(time * 1000);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String str = format.format(date);
		return str;
	}
	
	
	/**
	 * 时间戳转相对时间：一天内显示“x秒前/x分钟前/x小时前”，否则显示yyyy-MM-dd
	 * 
	 * @param time
	 *            时间戳（单位毫秒）
	 * @return 时间字符串
	 */
	public static String getDate(long time){
		// Under a minute gives seconds, under an hour minutes, under a day hours, each by integer
		// division, so 150,000 ms gives 2分钟前; a day or more gives yyyy-MM-dd.
		String str;
		Date curData = new Date();
		long curTime = curData.getTime();
		long diffTime = curTime - time;
		if(diffTime < 60000){
			str = diffTime / 1000 + "秒前";
		}else if(diffTime < 60*60*1000){
			str = diffTime / (60*1000) + "分钟前";
		}else if(diffTime < 24*60*60*1000){
			str = diffTime / (60*60*1000) + "小时前";
		}else{
			Date date = new Date(time);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			str = format.format(date);
		}
		return str;
	}
	
	
	/**
	 * Today's date padded with DecimalFormat 00, then 00:00:00; getDefaultEndDate builds the same
	 * date ending in 23:59:59.
	 */
	public static String getDefaultStarDate(){

		Calendar cd = Calendar.getInstance();
		StringBuilder sb = new StringBuilder();
		sb.append(cd.get(Calendar.YEAR));
		sb.append("-");
		sb.append(new DecimalFormat("00").format(cd.get(Calendar.MONTH) + 1));
		sb.append("-");
		sb.append(new DecimalFormat("00").format(cd.get(Calendar.DAY_OF_MONTH)));
		sb.append(" ");
		sb.append("00:00:00");
		String nowTime = sb.toString();
		
		
		return nowTime;
	}
	
	public static String getDefaultEndDate(){

		Calendar cd = Calendar.getInstance();
		StringBuilder sb = new StringBuilder();
		sb.append(cd.get(Calendar.YEAR));
		sb.append("-");
		sb.append(new DecimalFormat("00").format(cd.get(Calendar.MONTH) + 1));
		sb.append("-");
		sb.append(new DecimalFormat("00").format(cd.get(Calendar.DAY_OF_MONTH)));
		sb.append(" ");
		sb.append("23:59:59");
		String nowTime = sb.toString();
		
		
		return nowTime;
	}
	
	public static String getNowDate(){

		Calendar mcal = Calendar.getInstance();

		return new StringBuilder().append(mcal.get(Calendar.YEAR)).append("-")
				.append(new DecimalFormat("00").format(mcal.get(Calendar.MONTH) + 1)).append("-")
				.append(new DecimalFormat("00").format(mcal.get(Calendar.DAY_OF_MONTH))).toString();
	}
	

	/**
	 * 获取短信
	 * @param sms
	 * @param companyName
	 * @return
	 */
	public static String getSms(String sms, String companyName){
		// The bracketed company suffix is added only when it is missing, so calling twice adds it
		// once.
		String s = "【" + companyName + "】";
		if(!sms.endsWith(s)){
			sms += s;
		}
		return sms;
	}
	
	/**
	 * 截取 名字
	 * @param cityName
	 */
	public static String subStringCityName(String cityName) {
		// Keeps what comes before the first 市; text without 市 comes back unchanged.
		int end = cityName.indexOf("市");
		if (end < 0) {
			return cityName;
		}
		String result = cityName.substring(0, end);
		return result;
	}
	
	/**
	 * 去除价格 提取出 数字
	 * @param ss
	 */
	public static String subMoney(String ss) {
		// Returns the text between the first 钟 and the first 元, so 60分钟30元 gives 30. Without 钟,
		// start is -1 and extraction begins at 0; without 元, or with 元 before 钟, substring throws
		// StringIndexOutOfBoundsException.
		String aa = ss.trim();
		int start = aa.indexOf("钟");
		int end = aa.indexOf("元");
		String result = aa.substring(start+1, end);
		return result;
	}
	
}
