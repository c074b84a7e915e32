/*
 * A LinearLayout that adds a refresh header above, and a load-more footer below, the content given
 * in XML, and moves both through one value: the header's top margin. The margin rests at
 * -headerHeight, which hides the header. Pulling down at the top raises the margin toward 0 and
 * beyond; pulling up at the bottom lowers it past -(headerHeight + footerHeight), shifting every
 * child up to reveal the footer. onInterceptTouchEvent takes over the gesture when the list or
 * ScrollView is at an edge. onTouchEvent then moves the margin, flips the arrows and, on release,
 * starts a refresh through a listener. The host calls onHeaderRefreshComplete or
 * onFooterRefreshComplete to hide the bar again.
 */
package com.pelsalor.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsalor.android.R;

/**
 * 自定义下拉刷新控件
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Header and footer each go from Pull to Release when pulled far enough, back to Pull if
     * pushed back, and to Refreshing when let go past the threshold; while either is Refreshing,
     * no new drag is intercepted.
     */
    private final int stateNone = 0; // 无状态
    private final int stateIdle = 1;
    private final int statePull = 2; // 下拉刷新
    private final int stateRelease = 3;  // 释放刷新
    private final int stateRefreshing = 4; // 正在刷新

    /**
     * Measured once before layout; it is the hide offset and the header's share of the footer
     * threshold.
     */
    private int headerHeight; // 顶部头高度
    private int footerHeight; // 底部头高度

    private int headerState; // 顶部头状态
    private int footerState; // 底部头状态
    /**
     * When true, onTouchEvent consumes every event without moving the header.
     */
    private boolean disabled;
    /**
     * 1 means the header is being pulled down from the top, and 0 means the footer is being pulled
     * up from the bottom; onInterceptTouchEvent sets it, and it starts at 0.
     */
    private int pullDirection; // 刷新的方向
    /**
     * Raw screen y, so it stays valid while the content moves under the finger.
     */
    private int touchStartY; // 记录触摸起点

    private AdapterView adapterView; // 列表
    private ScrollView scrollView; // 滚动视图

    private ImageView headerArrow; // 顶部头右边的箭头
    private ImageView footerArrow; // 底部头右边的箭头
    private ProgressBar headerProgress; // 顶部头右边的进度条
    private ProgressBar footerProgress; // 底部头右边的进度条
    private TextView headerText;  // 顶部头文字
    private TextView footerText;  // 底部头文字

    private OnHeaderRefreshListener refreshListener;
    private OnFooterRefreshListener loadMoreListener;

    private RotateAnimation flipUpAnimation; // 用来实现向上转的箭头
    private RotateAnimation flipDownAnimation; // 用来实现向下转的箭头
    private LayoutInflater inflater;
    private View headerView;  // 顶部头
    private View footerView;  // 底部头

    /** 构造并初始化顶部头 */
    public PullToRefreshView(Context context) {
        super(context);
        initHeader();
    }

    /** 构造并初始化顶部头 */
    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    /** 触摸移动ScrollView或ListView,更新顶部头的上边距 */
    private int moveHeaderBy(int yScroll) {
        int curHeight;
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // Only 30% of the finger's movement is applied, so a 100px step moves the margin 30px.
        curHeight = (int) (headerParams.topMargin + yScroll * 0.3F);
        // Keeps each mode from pushing past the rest position: with headerHeight 60, an upward
        // drag in header mode is refused once the margin is at -60 or below. A downward drag in
        // footer mode is refused once the margin is back within 60 of 0. The margin after the step
        // is returned either way.
        if ((yScroll > 0 && pullDirection == 0
                && Math.abs(headerParams.topMargin) <= headerHeight) ||
            (yScroll < 0 && pullDirection == 1
                        && Math.abs(headerParams.topMargin) >= headerHeight))
            curHeight = headerParams.topMargin;
        else {
            headerParams.topMargin = curHeight;
            headerView.setLayoutParams(headerParams);
            invalidate();
        }
        return headerParams.topMargin;
    }

    /**
     * Measures a view before it is laid out, so its height is known for the hide offset. A fixed
     * positive height is measured EXACTLY (1073741824 is MeasureSpec.EXACTLY). Otherwise the
     * height is measured UNSPECIFIED to get the natural height.
     */
    private static void measureView(View paramView) {
        ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
        if (localLayoutParams == null)
            localLayoutParams = new ViewGroup.LayoutParams(-1, -2);
        int i = ViewGroup.getChildMeasureSpec(0, 0, localLayoutParams.width);
        int j = localLayoutParams.height;
        if (j > 0) {
            j = View.MeasureSpec.makeMeasureSpec(j, 1073741824);
        } else {
            j = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        paramView.measure(i, j);
    }

    private void setHeaderTopMargin(int margin) {
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        headerParams.topMargin = margin;
        headerView.setLayoutParams(headerParams);
        invalidate();
    }

    /** 初始化Header */
    private void initHeader() {
        // The arrow turns 180 degrees about its center in 250 ms and, with fillAfter, keeps its
        // end angle until the reverse animation runs.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        flipUpAnimation.setInterpolator(new LinearInterpolator());  //设置匀速的动画
        flipUpAnimation.setDuration(250L);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        flipDownAnimation.setInterpolator(new LinearInterpolator());  //匀速
        flipDownAnimation.setDuration(250L);
        flipDownAnimation.setFillAfter(true);

        // Kept for onFinishInflate, which builds the footer later.
        inflater = LayoutInflater.from(getContext());
        headerView = inflater.inflate(R.layout.refresh_header, this, false);
        headerArrow = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        headerText = (TextView) headerView.findViewById(R.id.header_tipsTextView);

        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, headerHeight);
        // A negative top margin moves the header above this layout's top edge, which is how it is
        // hidden.
        headerParams.topMargin = -headerHeight; // 隐藏顶部头

        // 添加顶部头
        addView(headerView, headerParams);
    }

    /**
     * This runs after the footer is added, so the children are header, content and footer. The
     * footer is skipped; if several candidates exist, the last one shown wins. It runs again at
     * each touch, as a screen may show another of its lists.
     */
    private void findScrollableChild() {
        // Throws if there are fewer than three children, or if neither an AdapterView nor a
        // ScrollView is found among them.
        int childCount = getChildCount();
        if (childCount < 3)
            throw new IllegalArgumentException("this layout must contain 3 child views," +
                    "and AdapterView or ScrollView must in the second position!");
        for (int i = 0; i < childCount - 1; i++) {
            View localView = getChildAt(i);
            if ((localView instanceof AdapterView) && localView.getVisibility() != View.GONE)
                adapterView = (AdapterView) localView;
            if ((localView instanceof ScrollView))
                scrollView = (ScrollView) localView;
        }
        if ((adapterView == null) && (scrollView == null))
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
    }

    public final void setOnLoadMoreListener(OnFooterRefreshListener l) {
        loadMoreListener = l;
    }

    public final void setOnRefreshListener(OnHeaderRefreshListener l) {
        refreshListener = l;
    }

    /** 隐藏顶部头视图 */
    public final boolean onHeaderRefreshComplete() {
        setHeaderTopMargin(-headerHeight);
        headerArrow.setVisibility(View.VISIBLE);
        headerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        headerProgress.setVisibility(View.GONE);
        footerText.setText(getContext().getString(R.string.pull_to_refresh_footer_label));
        headerText.setText(getContext().getString(R.string.pull_to_refresh_header_label));
        // Returning to Pull lets the next drag be intercepted again.
        headerState = statePull;
        return true;
    }

    /** 隐藏底部头视图 */
    public final boolean onFooterRefreshComplete() {
        // The footer is revealed only through the header's margin, so resetting that margin to
        // -headerHeight hides the footer as well.
        setHeaderTopMargin(-headerHeight);
        footerArrow.setVisibility(View.VISIBLE);
        footerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
        footerProgress.setVisibility(View.GONE);
        footerState = statePull;
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are inflated, so the footer goes after them while the header
        // added at construction stays first; a view built in code without inflation gets no
        // footer.
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);
        footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        footerText = (TextView) footerView.findViewById(R.id.footer_tipsTextView);
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(-1, this.footerHeight);
        addView(footerView, footerParams);
        findScrollableChild();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only MOVE can return true here; once it does, the rest of the gesture goes to
        // onTouchEvent instead of the child.
        boolean yIntercept = true;
        int tempY = (int) ev.getRawY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchStartY = tempY;
            findScrollableChild();
            yIntercept = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Total drag since DOWN; positive means downward.
            int i = tempY - touchStartY;
            // While refreshing, drags go to the child and the bar stays where it is.
            if (headerState == stateRefreshing
                    || footerState == stateRefreshing){
                yIntercept = false;
            }else{
                // 列表到达顶部或底部时直接决定是否拦截,否则继续检查滚动视图
                if (adapterView != null) {
                    if (i > 0) {
                        // A list with no child views is never pulled.
                        View childView = adapterView.getChildAt(0);
                        if (childView == null) {
                            return false;
                        }else if (adapterView.getFirstVisiblePosition() == 0 && childView.getTop() == 0) {
                            pullDirection = 1;
                            return true;
                        }else if (adapterView.getFirstVisiblePosition() == 0
                                && Math.abs(childView.getTop() - adapterView.getPaddingTop()) <= 8) {
                            pullDirection = 1;
                            return true;
                        }
                    }else if (i < 0) {
                        View childView = adapterView.getChildAt(adapterView.getChildCount() - 1);
                        if (childView == null) {
                            return false;
                        }else if ((childView.getBottom() <= getHeight())
                                && (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1)) {
                            pullDirection = 0;
                            return true;
                        }
                    }
                }
                // An AdapterView that is not at an edge falls through to here; with no ScrollView,
                // the drag stays with the child.
                if (scrollView != null){
                    View childView = scrollView.getChildAt(0);
                    if (i > 0 && scrollView.getScrollY() == 0)
                        pullDirection = 1;
                    else if (i < 0
                            && (childView.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()))
                        pullDirection = 0;
                    else
                        yIntercept = false;
                } else {
                    yIntercept = false;
                }
            }
            break;
        default:
            yIntercept = false;
            break;
        }
        return yIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled)
            return true;
        int tempY = (int) event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The header margin alone tells how far the gesture got, in either direction.
            int marginTop = ((LayoutParams) headerView.getLayoutParams()).topMargin;
            if (pullDirection == 1) { // scroll down
                // A fully shown header (margin 0 or more) pins at 0, swaps the arrow for the
                // progress bar and calls onHeaderRefresh.
                if (marginTop >= 0) { // start refreshing
                    headerState = stateRefreshing;
                    setHeaderTopMargin(0);
                    headerArrow.setVisibility(View.GONE);
                    headerArrow.clearAnimation();
                    headerArrow.setImageDrawable(null);
                    headerProgress.setVisibility(View.VISIBLE);
                    headerText.setText(getContext().getText(R.string.pull_to_refresh_footer_refreshing_label));
                    if (refreshListener != null)
                        refreshListener.onHeaderRefresh(this);
                } else { // cancel
                    // A short pull snaps back to hidden without refreshing.
                    setHeaderTopMargin(-this.headerHeight);
                }
            } else if (pullDirection == 0) {// scroll up
                // With headerHeight 60 and footerHeight 50, release at margin -110 or lower starts
                // loading and pins the margin at -110 so the footer stays shown; -90 snaps back to
                // -60.
                if (Math.abs(marginTop) >= headerHeight + footerHeight) { // start refreshing
                    footerState = stateRefreshing;
                    setHeaderTopMargin(-(headerHeight + footerHeight));
                    footerArrow.setVisibility(View.GONE);
                    footerArrow.clearAnimation();
                    footerArrow.setImageDrawable(null);
                    footerProgress.setVisibility(View.VISIBLE);
                    footerText.setText(getContext().getText(R.string.pull_to_refresh_footer_refreshing_label));
                    if (loadMoreListener != null) {
                        loadMoreListener.onFooterRefresh(this);
                    }
                } else {
                    setHeaderTopMargin(-headerHeight);
                }
            }
            break;
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE:
            // The step since the previous event, because touchStartY is moved to tempY at the end
            // of each move.
            int moveY = tempY - touchStartY;
            if (pullDirection == 1) { // scroll down
                int curHeight = moveHeaderBy(moveY);
                // The state check makes the arrow flip once when the margin crosses 0, not again
                // on every later move.
                if (curHeight >= 0 && headerState != stateRelease) {
                    headerArrow.clearAnimation();
                    headerArrow.startAnimation(flipUpAnimation);
                    headerState = stateRelease;
                    headerText.setText(getContext().getString(R.string.pull_to_refresh_footer_release_label));
                } else if (curHeight < 0 && curHeight > -headerHeight) {
                    if (headerState == stateRelease) { // turn the arrow back
                        headerArrow.clearAnimation();
                        headerArrow.startAnimation(flipDownAnimation);
                    }
                    headerState = statePull;
                    headerText.setText(getContext().getString(R.string.pull_to_refresh_header_label));
                }
            } else if (pullDirection == 0) {// scroll up
                int offsetHeight = moveHeaderBy(moveY);
                // The same single-flip rule applies to the footer, with the threshold at
                // headerHeight + footerHeight.
                if (Math.abs(offsetHeight) >= headerHeight + footerHeight
                        && footerState != stateRelease) {
                    footerArrow.clearAnimation();
                    footerArrow.startAnimation(flipUpAnimation);
                    footerText.setText(getContext().getString(R.string.pull_to_refresh_footer_release_label));
                    footerState = stateRelease;
                } else if (Math.abs(offsetHeight) < headerHeight
                        + footerHeight) {
                    if (footerState == stateRelease) { // turn the arrow back
                        footerArrow.clearAnimation();
                        footerArrow.startAnimation(flipDownAnimation);
                    }
                    footerText.setText(getContext().getString(R.string.pull_to_refresh_footer_label));
                    footerState = statePull;
                }
            }
            touchStartY = tempY;
            break;
        }
        return super.onTouchEvent(event);
    }
}
