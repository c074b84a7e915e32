package com.pelsalor.android.fragment;

/**
 * 标签选择监听器
 */
public interface TabSelectListener {
	/**
	 * 选中标签后响应
	 * @param tabIndex 标签索引
	 */
	public void onTabSelected(int tabIndex);
}
