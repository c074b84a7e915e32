/*
 * Parses a timed lyric file into a shared, time-ordered list and draws it as a column of centered
 * lines with the current line highlighted. loadLyrics fills the static lyricLines and hasLyrics,
 * which every instance reads. A host then calls findCurrentIndex with the play position and
 * updateLineHeight to size the text, and a redraw paints the rows stacked down from baseY. Each
 * row sits (lineHeight + lineSpacing) pixels below the previous one. A vertical drag shifts baseY
 * by the finger's movement, moving the whole column.
 */
package com.pelsalor.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.util.DensityUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 自定义歌词控件 */
public class LyricView extends View {

	/**
	 * Static, so it is shared by every LyricView in the process rather than held per view.
	 */
	private static boolean hasLyrics = false; // 是否有歌词语句
	/**
	 * Keys are consecutive Integers 0..n-1 in start-time order, filled by loadLyrics; initPaints
	 * replaces the map with an empty one each time a view is constructed.
	 */
	private static TreeMap lyricLines = null; // 歌词内容集合

	private float baseY; // 基线
	private float centerX; // 中点
	private int lineHeight = 0; // 行高
	private int lineSpacing = 25; // 行距
	private int currentIndex = 0; // 当前索引
	private boolean touching = false; // 是否触摸
	private float touchStartX; // 记录触摸起点
	private float lastTouchY; // 记录上次触摸位置

	private LyricLine currentLine; // 当前条目 object
	Paint dimPaint = new Paint(); // 画笔-1
	Paint highlightPaint = new Paint(); // 画笔-2

	private Context context;

	/** 歌词控件-构造 */
	public LyricView(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

	/** 歌词控件-构造 */
	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	/** 加载歌词 */
	public static void loadLyrics(String lrc_file) {
		// The method clears lyricLines rather than creating it, so a LyricView must be constructed
		// first; i is the next key handed out while reindexing.
		int i = 0;
		// Keyed by start time in ms, so the TreeMap sorts lines by time; a second tag with the
		// same time replaces the earlier line.
		TreeMap lines = new TreeMap();
		try {
			// 歌词文件
			File file = new File(lrc_file);
			if (!file.isFile()) { // 判断文件是否存在
				hasLyrics = false;
				return;
			}
			// Set as soon as the path is a file, whatever its content turns out to parse to.
			hasLyrics = true;
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			// Only the minutes field is checked, and it must be exactly two digits; metadata tags
			// such as "ti:Song" fail here or at the three-field check.
			Pattern pattern = Pattern.compile("\\d{2}"); // 正则表达式-时间数字
			String line = ""; // 当前文字
			// 读取歌词文件
			while ((line = br.readLine()) != null) {
				// 去掉[,]转换成@ 如:[00:02.32]歌词 => 00:02.32@歌词
				line = line.replace("[", "").replace("]", "@");
				// 按@切割为时间标签和歌词
				String[] group = line.split("@");
				// 以@结尾的行只有时间标签,没有歌词
				if (line.endsWith("@")) {
					// 遍历"@"切割的歌词块
					for (int k = 0; k < group.length; k++) {
						// "00:02.32" becomes "00.02.32" and then "00@02@32", so the split yields
						// minutes, seconds and hundredths.
						group[k] = group[k].replace(":", ".").replace(".", "@");
						String[] times = group[k].split("@"); // 若group[k]:00:00.57,数组的时间为,00,00,57
						// 分钟必须是两位数字
						Matcher matcher = pattern.matcher(times[0]);
						// 符合:分 秒 毫秒的格式
						if (times.length == 3 && matcher.matches()) {
							// 合计总毫秒:
							int m = Integer.parseInt(times[0]) * 60
									+ Integer.parseInt(times[1]);
							// Hundredths times 10 gives ms, so "[00:10.50]" gives 10*1000 + 50*10
							// = 10500.
							int ml = m * 1000 + Integer.parseInt(times[2]) * 10;
							LyricLine item = new LyricLine();
							item.startTime = ml;
							// A tag with no text still takes a row with an empty label and so
							// marks where the previous line ends.
							item.label = ""; //歌词
							lines.put(ml, item);
						}
					}
				}
				// 处理有歌词内容的行
				else {
					int size = group.length;
					// 真正的歌词取group数组的最后一个元素
					String text = group[size - 1];
					for (int k = 0; k < group.length - 1; k++) {
						group[k] = group[k].replace(":", ".").replace(".", "@");
						String[] times = group[k].split("@"); // 若group[k]:00:00.57,数组的时间为,00,00,57
						Matcher matcher = pattern.matcher(times[0]);
						// 符合:分 秒   毫秒的格式
						if (times.length == 3 && matcher.matches()) {
							int m = Integer.parseInt(times[0]) * 60
									+ Integer.parseInt(times[1]);
							// 00:02.32 0*60+2=2,2*1000+320=2320
							int ml = m * 1000 + Integer.parseInt(times[2]) * 10;
							LyricLine item = new LyricLine();
							item.startTime = ml;
							item.label = text;
							lines.put(ml, item);
						}
					}
				}
			}
			fis.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		// 重新顺序整理歌词
		lyricLines.clear();
		// The walk holds each item back by one step, so its duration can come from the next start
		// time before it is stored under the next key.
		LyricLine previousItem = null;
		LyricLine currentItem = null;
		// 获取TreeMap对象的keySet()方法是为了得到key的Set集合，通过集合操作每一个key来得到value。
		Iterator ite = lines.keySet().iterator();
		while (ite.hasNext()) { // 判断集合中的下一个元素是否存在歌词行
			currentItem = (LyricLine) lines.get(ite.next());
			if (previousItem == null) {
				previousItem = currentItem;
			} else {
				new LyricLine();
				// duration is the gap to the next start in ms; starts 2320 and 5000
				// give 2680. The last item never gets one.
				previousItem.duration = currentItem.startTime - previousItem.startTime;
				lyricLines.put(new Integer(i++), previousItem);
				previousItem = currentItem;
			}
			// The final item is stored here, so a file with a single timed line also ends up at
			// key 0.
			if (!ite.hasNext()) {
				lyricLines.put(new Integer(i++), currentItem);
			}
		}
	}

	/** 初始化图片、变量 */
	private void initPaints() {
		// Every new view empties the shared map, so lyrics have to be loaded after the view
		// exists.
		lyricLines = new TreeMap();
		// Starting baseline in px; setBaseY and dragging move it.
		baseY = 320; // 基线
		dimPaint = new Paint(); // 非当前行的画笔
		dimPaint.setTextAlign(Paint.Align.CENTER); // 对齐方式:CENTER
		dimPaint.setColor(getResources().getColor(R.color.playing_lrc_defult_color_final)); // 文字颜色
		dimPaint.setAntiAlias(true); // 抗锯齿
		dimPaint.setDither(true); // 防抖动
		// Alpha 180 of 255 dims the other lines against the fully opaque highlightPaint.
		dimPaint.setAlpha(180); // 半透明
		highlightPaint = new Paint(); // 当前行的画笔
		highlightPaint.setTextAlign(Paint.Align.CENTER); // 对齐方式:CENTER
		highlightPaint.setColor(getResources().getColor(R.color.playing_lrc_current_color_final)); // 颜色
		highlightPaint.setAntiAlias(true); // 抗锯齿
		highlightPaint.setAlpha(255); // 不透明
	}

	/** 寻找当前索引 */
	public final int findCurrentIndex(int position) {
		// Counts the lines that start strictly before position and takes the one before that
		// count. With starts 0, 2320 and 5000, position 3000 counts 2 and gives index 1. Position
		// 0 counts nothing, giving -1, which is clamped to 0.
		if (hasLyrics && lyricLines != null) {
			int i = 0;
			int index = 0;
			int size = lyricLines.size();
			while (i < size) {
				LyricLine currentItem = (LyricLine) lyricLines.get(i);
				if (null != currentItem && currentItem.startTime < position) {
					index++;
				}
				i++;
			}
			currentIndex = index - 1;
			if (currentIndex < 0) {
				currentIndex = 0;
			}
			return currentIndex;
		}
		return 0;
	}

	/** 计算多大行高的字体  最大30*/
	public final void updateLineHeight() {
		// lineHeight is AppState.screenWidth divided by the longest label length. Values above 30
		// are capped at 30, and any other value becomes 15dp in pixels.
		if(!hasLyrics || null == lyricLines || lyricLines.size() <= 0)
			return;
		// Labels are never null here, since loadLyrics stores "" for lines that have only a tag.
		int maxTextCount = ((LyricLine)lyricLines.get(0)).label.length(); // 一行最多的歌词长度
		for(int i = 1; i < lyricLines.size(); i++) {
			LyricLine item = (LyricLine)lyricLines.get(i);
			if(maxTextCount < item.label.length())
				maxTextCount = item.label.length();
		}
		if(maxTextCount != 0)
			lineHeight = AppState.screenWidth / maxTextCount;
		if(lineHeight > 30)
			lineHeight = 30;
		else
			lineHeight = DensityUtil.dipToPx(context, 15);
	}

	public final void setBaseY(float baseY) {
		this.baseY = baseY;
	}

	/** 获取滚动偏移量 */
	public final Float getScrollOffset() {
		float offset = 0.0F;
		// Row y of the current line; with baseY 320, lineHeight 30, spacing 25 and index 2 it is
		// 430, giving (430-220)/20 = 10.5. A row at or above 220 gives 0. The value is only
		// returned and is not applied here.
		if (baseY + (lineHeight + lineSpacing) * currentIndex > 220)
			offset = (baseY + (lineHeight + lineSpacing) * currentIndex - 220) / 20;
		else if (baseY + (lineHeight + lineSpacing) * currentIndex < 120) {
		}
		return offset;
	}

	public final float getBaseY() {
		return baseY;
	}

	public final int getLineHeight() {
		return lineHeight;
	}

	/** 重绘歌词 */
	@Override
	protected void onDraw(Canvas canvas) {
		if(hasLyrics){
			highlightPaint.setTextSize(lineHeight);
			dimPaint.setTextSize(lineHeight);
			// Guards against a currentIndex left over from a longer file.
			if(lyricLines == null || lyricLines.size() <= currentIndex)
				return;
			currentLine = (LyricLine) lyricLines.get(currentIndex);
			if (currentLine != null) {
				// 绘制当前行
				canvas.drawText(currentLine.label, centerX, baseY + (lineHeight + lineSpacing) * currentIndex, highlightPaint);
				// Walks upward from the current row and stops at the first row above the top edge
				// (y < 0).
				for (int i = currentIndex - 1; i >= 0; i--) {
					currentLine = (LyricLine) lyricLines.get(i);
					if (baseY + (lineHeight + lineSpacing) * i < 0)
						break;
					canvas.drawText(currentLine.label, centerX, baseY + (lineHeight + lineSpacing) * i, dimPaint);
				}
				for (int i = currentIndex + 1; i < lyricLines.size(); i++) {
					currentLine = (LyricLine) lyricLines.get(i);
					// Lower rows stop once y passes 600, a fixed bound that does not depend on the
					// view's height.
					if (baseY + (lineHeight + lineSpacing) * i > 600)
						break;
					canvas.drawText(currentLine.label, centerX, baseY + (lineHeight + lineSpacing) * i, dimPaint);
				}
			}
		}else{
			// Without lyrics, a fixed message is drawn at y 320 in 20dp text.
			dimPaint.setTextSize(DensityUtil.dipToPx(context, 20));
			canvas.drawText("找不到歌词", centerX, 320, dimPaint);
		}
		super.onDraw(canvas);
	}

	/** 大小改变 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Both paints use Align.CENTER, so centerX puts each label's midpoint at half the width.
		centerX = (float) w *0.5F;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/** 触摸事件 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!hasLyrics) {
			return super.onTouchEvent(event);
		}
		float y = event.getY();
		switch (event.getAction()) {
		// 手指压下屏幕
		case MotionEvent.ACTION_DOWN:
			touchStartX = event.getX();
			break;
		// 移开手指
		case MotionEvent.ACTION_UP:
			touching = false;
			break;
		// 触摸并移动手指,基线随移动距离偏移
		case MotionEvent.ACTION_MOVE:
			// lastTouchY still holds the previous event's y here, so this turns it into the step
			// since then; the assignment after the switch stores the absolute y again.
			lastTouchY = y - lastTouchY;
			baseY += lastTouchY;
			break;
		}
		lastTouchY = y;
		// Returning true for DOWN keeps the following MOVE events coming to this view.
		return true;
	}
}
