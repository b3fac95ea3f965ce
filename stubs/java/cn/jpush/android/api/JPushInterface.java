package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stands in for the JPush push service's JPushInterface (cn.jpush.android.api), which no package
 * registry serves. A plain stand-in: no push connection; it keeps whether push is stopped and
 * answers setAliasAndTags at once with success (0). The constants name the broadcast by which JPush hands
 * the app a custom message, and its extras.
 */
public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean stopped = false;

	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}
}
