/*
 * Formats a Date with a given pattern, reusing held formatter objects for the two common patterns.
 */
package com.garlelio.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	private static final DateFormatHolder DATE_FORMAT = new DateFormatHolder();
	private static final DateTimeFormatHolder DATE_TIME_FORMAT = new DateTimeFormatHolder();

	/**
	 * 按格式输出时间；"yyyy-MM-dd" 和 "yyyy-MM-dd HH:mm:ss" 用每个线程自己的格式化对象
	 */
	public static String getTimeStringFormat(Date date, String pattern) {
		SimpleDateFormat format;
		if ("yyyy-MM-dd".equals(pattern)) {
			format = (SimpleDateFormat) DATE_FORMAT.get();
		} else if ("yyyy-MM-dd HH:mm:ss".equals(pattern)) {
			format = (SimpleDateFormat) DATE_TIME_FORMAT.get();
		} else {
			// Any other pattern builds a new SimpleDateFormat on every call, using the default
			// locale and time zone.
			format = new SimpleDateFormat(pattern);
		}
		return format.format(date);
	}
}
