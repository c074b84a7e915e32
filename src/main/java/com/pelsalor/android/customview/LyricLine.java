package com.pelsalor.android.customview;

/**
 * Plain holder for a labelled index range, with fields set directly.
 */
public final class LyricLine {
	public int startIndex;
	public int endIndex;
	public String label;
}
