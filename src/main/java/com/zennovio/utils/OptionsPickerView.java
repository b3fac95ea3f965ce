package com.zennovio.utils;

/**
 * 选项选择框。PlugSettingActivity 只声明了这个类型的字段，没有用到它的成员。
 */
public class OptionsPickerView {
}
