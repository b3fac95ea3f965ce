/*
 * Handles only JPush's message-received action and drops any other action that reaches this
 * receiver. Each message is re-sent as an app-internal broadcast under BaseActivity's keys.
 */
package com.privafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush 自定义消息的接收者（在 AndroidManifest.xml 中声明）：把消息、标题和附加字段以
 * BaseActivity.MESSAGE_RECEIVED_ACTION 转发给应用自己，由 BaseActivity.MessageReceiver 发出通知。
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Intent msgIntent = new Intent(BaseActivity.MESSAGE_RECEIVED_ACTION);
			// Limiting the broadcast to this app's package means other installed apps do not
			// receive the message text.
			msgIntent.setPackage(context.getPackageName());
			msgIntent.putExtra(BaseActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			msgIntent.putExtra(BaseActivity.KEY_TITLE, intent.getStringExtra(JPushInterface.EXTRA_TITLE));
			// The extras are passed on as JPush's raw string, and any parsing is left to whoever
			// receives the broadcast.
			msgIntent.putExtra(BaseActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			context.sendBroadcast(msgIntent);
		}
	}
}
