package cn.jpush.android.api;

import java.util.Set;

/**
 * Stands in for the JPush push service's TagAliasCallback (cn.jpush.android.api): the answer to
 * JPushInterface.setAliasAndTags.
 */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
