/*
 * A horizontal bar of four equal-width tabs, each an icon above a label, that draws one tab as
 * selected and reports taps on the others. initTabs builds the tabs with tab 0 already in its
 * selected look. selectTab moves the pressed background, white icon and white label from the old
 * tab to the new one. The tab views and selected index are static, so the static selectTab acts on
 * whichever indicator built its tabs last, and initTabs must have run first. A tap goes through
 * onClick, which calls the listener and then selectTab.
 */
package com.pelsalor.android.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalor.android.R;

public class FragmentIndicator extends LinearLayout implements View.OnClickListener {

    /**
     * Replaced by every initTabs call, so selectTab can only reach the views of the most recently
     * built indicator.
     */
    private static View[] tabViews;
    /**
     * Index 0 to 3 of the tab drawn as selected; onClick compares against it to ignore taps on
     * that tab.
     */
    private static int currentIndex;
    private static final int unselectedColor;
    private TabSelectListener tabListener;
    /**
     * Field initializers run before the constructor body, so this is already 0 when the
     * constructors copy it into currentIndex.
     */
    private int initialIndex = 0;

    static {
        // White at alpha 100 of 255 marks unselected labels. The selected label uses Color.WHITE, which is
        // opaque white.
        unselectedColor = Color.argb(100, 255, 255, 255);
    }

    private FragmentIndicator(Context context) {
        super(context);
        currentIndex = initialIndex;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        initTabs();
    }

    /**
     * Constructor the framework uses when this view is inflated from XML; the row is centered
     * before initTabs adds the tabs.
     */
    public FragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentIndex = initialIndex;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        initTabs();
    }

    /**
     * Width 0 with weight 1.0 makes the four tabs split the row equally, e.g. 270 pixels each in a
     * 1080 pixel row. The icon and text tags are how selectTab finds these children with
     * findViewWithTag, so they must match the strings used there.
     */
    private View createTab(int icon, String text, int textColor, String iconTag, String textTag) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        tab.setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(getContext());
        iconView.setTag(iconTag);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        iconView.setImageResource(icon);
        TextView textView = new TextView(getContext());
        textView.setTag(textTag);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
        textView.setText(text);
        tab.addView(iconView);
        tab.addView(textView);
        return tab;
    }

    /**
     * Tab 0 gets its white icon, white label and pressed background, and the others get black
     * icons, unselectedColor labels and no background, matching currentIndex starting at 0. Each
     * tab's own tag is its Integer index, which onClick unboxes to tell which tab was tapped.
     */
    private void initTabs() {
        tabViews = new View[4];
        tabViews[0] = createTab(R.drawable.home_white_img, getContext().getString(R.string.main_home_message), Color.WHITE, "icon_tag_0",
                "text_tag_0");
        tabViews[0].setBackgroundResource(R.drawable.tab_background_press);
        tabViews[0].setTag(Integer.valueOf(0));
        tabViews[0].setOnClickListener(this);
        addView(tabViews[0]);
        tabViews[1] = createTab(R.drawable.music_black_img, getContext().getString(R.string.main_music_message), unselectedColor, "icon_tag_1",
                "text_tag_1");
        // Color.alpha(0) evaluates to 0, a fully transparent color, so the tab shows no
        // background.
        tabViews[1].setBackgroundColor(Color.alpha(0));
        tabViews[1].setTag(Integer.valueOf(1));
        tabViews[1].setOnClickListener(this);
        addView(tabViews[1]);
        tabViews[2] = createTab(R.drawable.mine_black_img, getContext().getString(R.string.main_mine_message), unselectedColor, "icon_tag_2",
                "text_tag_2");
        tabViews[2].setBackgroundColor(Color.alpha(0));
        tabViews[2].setTag(Integer.valueOf(2));
        tabViews[2].setOnClickListener(this);
        addView(tabViews[2]);
        tabViews[3] = createTab(R.drawable.setting_black_img, getContext().getString(R.string.main_set_message), unselectedColor, "icon_tag_3",
                "text_tag_3");
        tabViews[3].setBackgroundColor(Color.alpha(0));
        tabViews[3].setTag(Integer.valueOf(3));
        tabViews[3].setOnClickListener(this);
        addView(tabViews[3]);
    }

    /**
     * The old tab is cleared before the new one is marked, so selecting the tab already current
     * still leaves it drawn as selected. An index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException at the background step, after the old tab is cleared and with
     * currentIndex unchanged.
     */
    public static void selectTab(int index) {
        tabViews[currentIndex].setBackgroundColor(Color.alpha(0));
        switch (currentIndex) {
            case 0:
                ((ImageView) tabViews[currentIndex].findViewWithTag("icon_tag_0")).setImageResource(R.drawable.home_black_img);
                ((TextView) tabViews[currentIndex].findViewWithTag("text_tag_0")).setTextColor(unselectedColor);
                break;
            case 1:
                ((ImageView) tabViews[currentIndex].findViewWithTag("icon_tag_1")).setImageResource(R.drawable.music_black_img);
                ((TextView) tabViews[currentIndex].findViewWithTag("text_tag_1")).setTextColor(unselectedColor);
                break;
            case 2:
                ((ImageView) tabViews[currentIndex].findViewWithTag("icon_tag_2")).setImageResource(R.drawable.mine_black_img);
                ((TextView) tabViews[currentIndex].findViewWithTag("text_tag_2")).setTextColor(unselectedColor);
                break;
            case 3:
                ((ImageView) tabViews[currentIndex].findViewWithTag("icon_tag_3")).setImageResource(R.drawable.setting_black_img);
                ((TextView) tabViews[currentIndex].findViewWithTag("text_tag_3")).setTextColor(unselectedColor);
                break;
        }
        tabViews[index].setBackgroundResource(R.drawable.tab_background_press);
        switch (index) {
            case 0:
                ((ImageView) tabViews[index].findViewWithTag("icon_tag_0")).setImageResource(R.drawable.home_white_img);
                ((TextView) tabViews[index].findViewWithTag("text_tag_0")).setTextColor(Color.WHITE);
                break;
            case 1:
                ((ImageView) tabViews[index].findViewWithTag("icon_tag_1")).setImageResource(R.drawable.music_white_img);
                ((TextView) tabViews[index].findViewWithTag("text_tag_1")).setTextColor(Color.WHITE);
                break;
            case 2:
                ((ImageView) tabViews[index].findViewWithTag("icon_tag_2")).setImageResource(R.drawable.mine_white_img);
                ((TextView) tabViews[index].findViewWithTag("text_tag_2")).setTextColor(Color.WHITE);
                break;
            case 3:
                ((ImageView) tabViews[index].findViewWithTag("icon_tag_3")).setImageResource(R.drawable.setting_white_img);
                ((TextView) tabViews[index].findViewWithTag("text_tag_3")).setTextColor(Color.WHITE);
                break;
        }
        // Updated last, so during both switches currentIndex still names the tab being cleared.
        currentIndex = index;
    }

    /**
     * Until this is called, taps are ignored entirely, including the visual change.
     */
    public final void setTabListener(TabSelectListener listener) {
        tabListener = listener;
    }

    @Override
    public void onClick(View clicked) {
        // The listener hears the new index before the bar redraws; a tap on the tab already
        // selected triggers neither.
        if (tabListener != null) switch ((Integer) clicked.getTag()) {
            case 0:
                if (currentIndex != 0) {
                    tabListener.onTabSelected(0);
                    selectTab(0);
                }
                break;
            case 1:
                if (currentIndex != 1) {
                    tabListener.onTabSelected(1);
                    selectTab(1);
                }
                break;
            case 2:
                if (currentIndex != 2) {
                    tabListener.onTabSelected(2);
                    selectTab(2);
                }
                break;
            case 3:
                if (currentIndex != 3) {
                    tabListener.onTabSelected(3);
                    selectTab(3);
                }
                break;
        }

    }
}
