/*
 * Wraps android.util.Log behind a global switch taken from Urls.LOG_ENABLE and skips null or empty
 * messages. Messages longer than 4000 characters are split into consecutive pieces of up to 4000
 * characters, and each piece is logged as its own entry.
 */
package com.jallatec.largetransportapp.common;

import android.text.TextUtils;

/**
 * Logger
 *
 * @Description 自定义Logger， 此处仅对android.util.Log作了封装
 */
public class Logger {

	/**
	 * Every method takes its own tag parameter, which hides this field.
	 */
	private static final String tag = "lyt";

	// 是否输出日志
	private static final boolean LOG_ENABLE = Urls.LOG_ENABLE;

	public static void v(String tag, String msg) {
		// Urls.LOG_ENABLE is false, so this check fails and nothing is logged.
		if (LOG_ENABLE) {
			if (!TextUtils.isEmpty(msg)) {
				// A message of exactly 4000 characters goes out in one call; only longer ones are
				// split.
				if (msg.length() > 4000) {
					// For example, with 9500 characters: i=0 logs 0–4000 and i=4000 logs
					// 4000–8000. At i=8000, 8000+4000 is not below 9500, so the remainder
					// 8000–9500 is logged.
					for (int i = 0; i < msg.length(); i += 4000) {
						if (i + 4000 < msg.length())
							android.util.Log.v(tag, msg.substring(i, i + 4000));
						else
							android.util.Log.v(tag, msg.substring(i, msg.length()));
					}
				} else {
					android.util.Log.v(tag, msg);
				}
			}
		}
	}

	public static void d(String tag, String msg) {
		if (LOG_ENABLE) {
			if (!TextUtils.isEmpty(msg)) {
				if (msg.length() > 4000) {
					for (int i = 0; i < msg.length(); i += 4000) {
						if (i + 4000 < msg.length())
							android.util.Log.d(tag, msg.substring(i, i + 4000));
						else
							android.util.Log.d(tag, msg.substring(i, msg.length()));
					}
				} else {
					android.util.Log.d(tag, msg);
				}
			}
		}
	}

	public static void i(String tag, String msg) {
		if (LOG_ENABLE) {
			if (!TextUtils.isEmpty(msg)) {
				if (msg.length() > 4000) {
					for (int i = 0; i < msg.length(); i += 4000) {
						if (i + 4000 < msg.length())
							android.util.Log.i(tag, msg.substring(i, i + 4000));
						else
							android.util.Log.i(tag, msg.substring(i, msg.length()));
					}
				} else {
					android.util.Log.i(tag, msg);
				}
			}
		}
	}

	public static void e(String tag, String msg) {
		if (LOG_ENABLE) {
			if (!TextUtils.isEmpty(msg)) {
				if (msg.length() > 4000) {
					for (int i = 0; i < msg.length(); i += 4000) {
						if (i + 4000 < msg.length())
							android.util.Log.e(tag, msg.substring(i, i + 4000));
						else
							android.util.Log.e(tag, msg.substring(i, msg.length()));
					}
				} else {
					android.util.Log.e(tag, msg);
				}
			}
		}
	}

	/**
	 * The body is empty, so calls without a tag produce no output whatever LOG_ENABLE holds.
	 */
	public static void e(String msg) {
	}

	public static void w(String tag, String msg) {
		if (LOG_ENABLE) {
			if (!TextUtils.isEmpty(msg)) {
				if (msg.length() > 4000) {
					for (int i = 0; i < msg.length(); i += 4000) {
						if (i + 4000 < msg.length())
							android.util.Log.w(tag, msg.substring(i, i + 4000));
						else
							android.util.Log.w(tag, msg.substring(i, msg.length()));
					}
				} else {
					android.util.Log.w(tag, msg);
				}
			}
		}
	}

}
