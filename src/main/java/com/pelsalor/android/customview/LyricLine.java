/*
 * A plain mutable holder for one lyric line, with no checks on its values.
 */
package com.pelsalor.android.customview;

/**
 * One lyric line: its text, start time and time to the next line in ms, with fields set directly.
 */
public final class LyricLine {
	public int startTime;
	public int duration;
	public String label;
}
