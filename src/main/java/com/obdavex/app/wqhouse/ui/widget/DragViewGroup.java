/*
 * Stacks its children top to bottom and, during layout, records each child's vertical span and
 * whether it counts as scrollable. onMeasure takes the parent's height as the viewport height and,
 * once a layout has summed the children, reports that sum as its own height. The two stop-Y
 * methods move a shared child cursor forward or back and return an offset that lines a child
 * boundary up with the viewport. isChildViewCanScroll uses that cursor and a direction flag to
 * decide whether the current child should keep the gesture. The stop-Y methods index the list that
 * onLayout fills, so at least one child must have been laid out first.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.util.ArrayList;

public class DragViewGroup extends ViewGroup {

    private static String TAG = "DragViewGroup";
    /**
     * Sum of the children's measured heights from the last layout; 0 before the first layout.
     */
    private int viewGroupHeight = 0;
    /**
     * Viewport height, taken from the height spec on each measure pass.
     */
    private int viewHeight = 0;
    /**
     * When true, isChildViewCanScroll returns false for scrollable children so the group keeps the
     * gesture.
     */
    private boolean viewGroupCanScroll = false;

    /**
     * Direction flag: when false, isChildViewCanScroll tests the child's top edge; when true, its
     * bottom edge.
     */
    private boolean downScroll;

    public boolean getViewGroupCanScroll() {
        return viewGroupCanScroll;
    }

    public void setViewGroupCanScroll(boolean viewGroupCanScroll) {
        this.viewGroupCanScroll = viewGroupCanScroll;
    }


    public boolean getDownScroll() {
        return downScroll;
    }

    public void setDownScroll(boolean downScroll) {
        this.downScroll = downScroll;
    }

    //把自定义的View添加到集合中
    private ArrayList<ChildViewInfo> childViews = new ArrayList<>();

    //初始化Scroller实例
    private Scroller scroller;

    private void initScroller(Context context) {
        // Feeds computeScroll, which moves the group only while this scroller has an animation
        // running.
        scroller = new Scroller(context);
    }

    public DragViewGroup(Context context) {
        super(context);
        initScroller(context);
    }

    public DragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i(TAG, "DragViewGroup_dispatchTouchEvent_ev:" + ev.getAction());
        // Logs the action and leaves the default dispatch unchanged.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i(TAG, "DragViewGroup_onInterceptTouchEvent");
        // Logs only; interception stays the ViewGroup default.
        return super.onInterceptTouchEvent(ev);
    }

    // ViewGroup的高度，由所有子View的高度累加而成
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽度可以直接由View的SpecMode和SpecSize获得
        int measureWidth = resolveWidth(widthMeasureSpec);
        // Both helpers return 0 for an UNSPECIFIED spec, so inside an unbounded parent the
        // viewport height is 0.
        int measureHeight = resolveHeight(heightMeasureSpec);

        
        // This is the visible height that the stop-Y methods compare against the content height.
        viewHeight = measureHeight;

        // 测量所有的子view
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // On the first pass no layout has run, so the spec height is used; later passes report the
        // children's total, which lets the group be taller than its viewport.
        if( viewGroupHeight > 0){
            setMeasuredDimension(measureWidth, viewGroupHeight);
        }else{
            // 最终设定View的宽高
            setMeasuredDimension(measureWidth, measureHeight);
        }

        Log.i(TAG, "90 onMeasure_measureHeight:" + measureHeight + " heightMeasureSpec:"+heightMeasureSpec + " mHeight:"+viewHeight + " viewGroupHeight:"+ viewGroupHeight);

    }

    // 通过测量模式获得宽度
    private int resolveWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            default:
                break;
        }
        return result;
    }

    // 通过测量模式获得高度
    private int resolveHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = size;
                break;

            default:
                break;
        }
        return result;
    }


    // 布置子View的位置，子View自上而下依次排列
    // changed 代表此组件的大小和位置是否有变化，有变化的时候为true
    // left,top,right,bottom 代表该组件相对其父容器的位置。
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 重新布置子view的位置
        childViews.clear();

        //循环：给每个自定义的View分配空间的大小
        int mTotalHeight = 0;

        // The record list is rebuilt from scratch each layout, since it was cleared above.
        int childCount = getChildCount();

        // Each child is placed at x 0 with its own measured size and its top at the running total;
        // the left and top arguments are not used. For example, heights 500, 600 and 400 give tops
        // of 0, 500 and 1100.
        for (int i = 0; i < childCount; i++) {
            //获取子view
            View child = getChildAt(i);
            //每个子View的高度
            int measureHeight = child.getMeasuredHeight();
            //每个子View的宽度
            int measureWidth = child.getMeasuredWidth();

            //已累加的高度 加上：当前子View的高度
            int newMTotalHeight = mTotalHeight + measureHeight;
            //给子 View（自定义View） 分配 位置，以及大小的
            child.layout(0, mTotalHeight, measureWidth, newMTotalHeight);

            //记录子View的位置信息
            addChildInfo(newMTotalHeight, i, child, measureHeight);
            mTotalHeight += measureHeight;
            Log.i(TAG, "161 onLayout_childCount:"+ childCount + " mTotalHeight:"+mTotalHeight +" measureHeight:"+ measureHeight);
        }

        // The next onMeasure reports this total as the group's height.
        viewGroupHeight = mTotalHeight;
    }

    private void addChildInfo(int top, int index, View child, int measureHeight) {

        ChildViewInfo childViewInfo = new ChildViewInfo();

        // The first entry starts at 0 and each later entry starts one pixel past the previous end.
        // With heights 500 and 600 the spans are 0–500 and 501–1100, and the stored heights are
        // 500 and 599.
        if ( childViews.size() <= 0 ){
            childViewInfo.setStartY(0);
        }else {
            // index - 1 is the previous entry because onLayout clears the list and then adds
            // children in index order.
            ChildViewInfo top_view_info = childViews.get(index - 1);
            childViewInfo.setStartY(top_view_info.getEndY() + 1);
        }

        childViewInfo.setEndY(top);

        // WebView, ScrollView and AbsListView count as scrollable. Every ViewGroup implements
        // ViewParent, so any ViewGroup child is marked scrollable too; only plain views are not.
        if ( child instanceof WebView){
            childViewInfo.setScrollable(true);
        }else if ( child instanceof ScrollView) {
            childViewInfo.setScrollable(true);
        }else if ( child instanceof AbsListView) {
            childViewInfo.setScrollable(true);
        }else if ( child instanceof ViewParent) {
            childViewInfo.setScrollable(true);
        }else {
            childViewInfo.setScrollable(false);
        }

        childViewInfo.setHeight(childViewInfo.getEndY() - childViewInfo.getStartY());
        childViewInfo.setIndex(index);
        childViewInfo.setView(child);
        childViews.add(childViewInfo);
    }

    /**
     * Per-child record built by addChildInfo: the vertical span in the group's coordinates, the
     * index, the view and the scrollable flag.
     */
    class ChildViewInfo {
        private int startY;

        private int endY;
        private boolean scrollable;

        private View view;

        private int index;

        private int height;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        /**
         * False here means the child is already showing its bottom edge.
         */
        public boolean canScrollDown() {
            // 检测视图是否还能向下滚动
            return view.canScrollVertically(1);
        }

        /**
         * False here means the child is already showing its top edge.
         */
        public boolean canScrollUp() {
            // 检测视图是否还能向上滚动
            return view.canScrollVertically(-1);
        }

        public boolean isScrollable() {
            return scrollable;
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }

        public int getStartY() {
            return startY;
        }

        public void setStartY(int startY) {
            this.startY = startY;
        }

        public int getEndY() {
            return endY;
        }

        public void setEndY(int endY) {
            this.endY = endY;
        }
    }


    // 实现滚动动画
    @Override
    public void computeScroll() {

        if (scroller.computeScrollOffset()) {
            // 这里调用View的scrollTo()完成实际的滚动
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // 必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();
        }
    }

    /**
     * The child most recently inspected by isChildViewCanScroll.
     */
    private ChildViewInfo topView;

    public ChildViewInfo getTopView() {
        return topView;
    }

    public void setTopView(ChildViewInfo topView) {
        this.topView = topView;
    }

    /**
     * Returns true when the cursor's child should keep the gesture. An out-of-range cursor, a
     * non-scrollable child or viewGroupCanScroll set all give false. Otherwise, a child that can
     * scroll both ways gives true. If not, the result is true only when the child is at its top
     * (downScroll false) or at its bottom (downScroll true), so a child that cannot scroll at all
     * gives true.
     */
    public boolean isChildViewCanScroll() {

        Log.i(TAG, "227 isChildViewCanScroll_mHeight:"+viewHeight+ " currentChildViewId:" + currentChildViewId + " size:" + childViews.size());

        if (childViews == null || currentChildViewId >= childViews.size() || currentChildViewId < 0) {
            return false;
        }

        ChildViewInfo childViewInfo = childViews.get(currentChildViewId);
        setCurrentChildViewId(currentChildViewId);
        setTopView(childViewInfo);

        Log.i(TAG, "---241 isChildViewCanScroll_isViewScrollToBottom:"+ childViewInfo.canScrollUp() + " isViewScrollToTop:" + childViewInfo.canScrollDown() + " downScroll:" + downScroll);

        if (childViewInfo.isScrollable()) {
            if( getViewGroupCanScroll() ){
                Log.i(TAG, "---245 isChildViewCanScroll_isViewScrollToBottom:"+ childViewInfo.canScrollUp() + " isViewScrollToTop:" + childViewInfo.canScrollDown() + " downScroll:" + downScroll);
                return false;
            }
            else if( !downScroll ){
                if( childViewInfo.canScrollUp() && childViewInfo.canScrollDown() ){
                    Log.i(TAG, "251 isChildViewCanScroll_isViewScrollToBottom:"+ childViewInfo.canScrollUp() + " isViewScrollToTop:" + childViewInfo.canScrollDown());
                    return true;
                }

                return !childViewInfo.canScrollUp();

            }else{
                if( childViewInfo.canScrollUp() && childViewInfo.canScrollDown() ){
                    Log.i(TAG, "259 isChildViewCanScroll_isViewScrollToBottom:"+ childViewInfo.canScrollUp() + " isViewScrollToTop:" + childViewInfo.canScrollDown());
                    return true;
                }

                return !childViewInfo.canScrollDown();
            }
        }

        Log.i(TAG, "---267 isChildViewCanScroll_isViewScrollToBottom:"+ childViewInfo.canScrollUp() + " isViewScrollToTop:" + childViewInfo.canScrollDown() + " downScroll:" + downScroll);


        return false;
    }

    /**
     * The offset most recently returned by either stop-Y method.
     */
    private int stopY = 0;

    //上一次滑动的子 view
    private int lastScrollChildIndex = -1;

    /**
     * Returns the offset that brings the cursor child's bottom to the viewport top, or near the
     * end aligns the content bottom with the viewport bottom, then advances the cursor. Example
     * with an 800 viewport and children 500, 600 and 400 (total 1500): the first call uses child
     * 0, and 1500 - 500 = 1000 ≥ 800 gives -500. The second uses child 1 (end 1100), and 400 < 800
     * gives 800 - 1500 = -700.
     */
    public int getCurrentChildViewUpScrollStopY() {

        Log.i(TAG, "291 mHeight:"+viewHeight + " viewGroupHeight:"+viewGroupHeight+" lastScrollChildViewId:"+lastScrollChildIndex);

        // Content no taller than the viewport never pages: this returns 0 and leaves the cursor
        // unchanged.
        if (viewHeight > viewGroupHeight) {
            return 0;
        }

        // A cursor of -1 means no paging has happened yet, so the first call starts at child 0.
        if(lastScrollChildIndex == -1 ){
            lastScrollChildIndex++;
        }

        // isChildViewCanScroll inspects this child next.
        this.currentChildViewId = lastScrollChildIndex;

        Log.i(TAG, "270 mHeight:"+viewHeight + " viewGroupHeight:"+viewGroupHeight+" lastScrollChildViewId:"+lastScrollChildIndex);

        if( lastScrollChildIndex > childViews.size() - 1 ){
            lastScrollChildIndex = childViews.size() - 1;
        }

        ChildViewInfo childViewInfo = childViews.get( lastScrollChildIndex );

        Log.i(TAG, "297 mHeight:"+viewHeight + " viewGroupHeight:"+viewGroupHeight+" lastScrollChildViewId:"+lastScrollChildIndex);


        if ((viewGroupHeight - childViewInfo.getEndY()) >= viewHeight) {
            stopY = - childViewInfo.getEndY();
        } else {
            stopY = viewHeight - viewGroupHeight;
        }

        Log.i(TAG, "303 mHeight:"+viewHeight + " viewGroupHeight:"+viewGroupHeight+" stopY:"+stopY);


        // The cursor moves forward but is held at the last child, so repeated calls keep returning
        // the final stop.
        lastScrollChildIndex++;

        if( lastScrollChildIndex >= childViews.size() ){
            lastScrollChildIndex = childViews.size() - 1;
        }

        Log.i(TAG, "285 stopY:"+ stopY + " mHeight:"+viewHeight + " lastScrollChildViewId:"+lastScrollChildIndex);

        return stopY;
    }

    /**
     * Returns the offset that puts the cursor child's top at the viewport top, then steps the
     * cursor back. Child 0 gives 0, and any later child gives -(startY - 1), which is minus the
     * previous child's end. For example, a child starting at 501 gives -500.
     */
    public int getCurrentChildViewDownScrollStopY() {
        //如果 ViewGroup的高度小于 view 的高度
        //则 ViewGroup 不可以滚动
        Log.i(TAG, "244 mHeight:"+viewHeight + " viewGroupHeight:"+viewGroupHeight+" lastScrollChildViewId:"+lastScrollChildIndex);

        // The same viewport guard as in the upward method.
        if (viewHeight > viewGroupHeight) {
            return 0;
        }

        if(lastScrollChildIndex == -1 ){
            lastScrollChildIndex++;
        }

        this.currentChildViewId = lastScrollChildIndex;

        Log.i(TAG, "328 mHeight:"+viewHeight + " viewGroupHeight:"+viewGroupHeight+" lastScrollChildViewId:"+lastScrollChildIndex);

        ChildViewInfo childViewInfo = childViews.get(lastScrollChildIndex);

        Log.i(TAG, "331 mHeight:"+viewHeight + " viewGroupHeight:"+viewGroupHeight+" lastScrollChildViewId:"+lastScrollChildIndex);

        if( lastScrollChildIndex == 0 ) {
            stopY = 0;
            Log.i(TAG, "334 is:" + childViewInfo.getStartY() + " isto:" + childViewInfo.getEndY() + " lastScrollChildViewId:" + lastScrollChildIndex);
        }else {
            stopY = - childViewInfo.getStartY() + 1;
            Log.i(TAG, "337 is:" + childViewInfo.getStartY() + " isto:" + childViewInfo.getEndY() + " lastScrollChildViewId:" + lastScrollChildIndex);
        }

        // The cursor steps back but is held at 0.
        lastScrollChildIndex--;

        if(lastScrollChildIndex < 0)   {
            lastScrollChildIndex = 0;
        }

        Log.i(TAG, "340 stopY:"+ stopY + " mHeight:"+viewHeight + " lastScrollChildViewId:"+lastScrollChildIndex);

        return stopY;
    }

    /**
     * Read by isChildViewCanScroll; both stop-Y methods overwrite it with the cursor they used.
     */
    int currentChildViewId = 0;

    public int getCurrentChildViewId() {
        return currentChildViewId;
    }

    public void setCurrentChildViewId(int currentChildViewId) {
        this.currentChildViewId = currentChildViewId;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Logs the new and old scroll offsets only.
        Log.i(TAG, "371 onScrollChanged l:"+ l + " t:" + t + " oldl:" + oldl + " oldt:" + oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
