/*
 * A bottom picker for an hour and a minute, built on BasePickerView. The constructor inflates the
 * time layout into contentContainer, wires both buttons to this class through tags, and sets the
 * two NumberPicker wheels to the current time. onClick tells the buttons apart by tag, builds a
 * Date from today's date and the wheel values, and always dismisses.
 */
package com.zennovio.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.privafen.R;
import com.zennovio.ownview.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择框：顶栏（取消、标题、确定）下面是时、分两个选择轮。
 * 确定把选中的时间（当天的日期，秒为 0）交给 OnTimeSelectListener 并关闭，取消只关闭。
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

	public enum Type {
		HOURS_MINS	//时、分
	}

	public interface OnTimeSelectListener {
		public void onTimeSelect(Date date);
	}

	/**
	 * These tags let one onClick handle both buttons without comparing view ids.
	 */
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";

	private NumberPicker hourPicker;
	private NumberPicker minPicker;
	private OnTimeSelectListener timeSelectListener = null;

	public TimePickerView(Context context, Type type) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);

		View btnSubmit = findViewById(R.id.btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		View btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				// Pads to two digits, so 7 shows as 07.
				return String.format("%02d", value);
			}
		};
		hourPicker = (NumberPicker) findViewById(R.id.hour);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);
		hourPicker.setFormatter(twoDigits);
		minPicker = (NumberPicker) findViewById(R.id.min);
		minPicker.setMinValue(0);
		minPicker.setMaxValue(59);
		minPicker.setFormatter(twoDigits);

		// Has to run after both wheels are assigned, because setTime writes to them.
		setTime(null);
	}

	/** 选择轮显示的时间；null 为当前时间 */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		// HOUR_OF_DAY gives 0..23, matching the hour wheel's range, whereas HOUR would give 0..11.
		hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
		minPicker.setValue(calendar.get(Calendar.MINUTE));
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		timeSelectListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any view that uses this listener must carry a String tag, because the cast and equals
		// rely on it.
		String tag = (String) v.getTag();
		// Without a listener, submit only closes the picker, the same as cancel.
		if (tag.equals(TAG_SUBMIT) && timeSelectListener != null) {
			// The date comes from now in the default time zone, so picking 07:30 yields today at
			// 07:30:00.000 even if that time has already passed.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
			calendar.set(Calendar.MINUTE, minPicker.getValue());
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}
}
