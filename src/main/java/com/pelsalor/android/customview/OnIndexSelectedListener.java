/*
 * Single-method callback receiving the index that was selected, as an int.
 */
package com.pelsalor.android.customview;

public interface OnIndexSelectedListener 
{
	public void onIndexSelected(int index);
}
