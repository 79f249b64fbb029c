/*
 * Lays out adapter items as overlapping cards, each itemHeight tall and stackStep below the one
 * before it, and lets the user drag the pile vertically or tap a card to lift it to the top. Touch
 * handling changes scrollOffset. onLayout turns the gap between that offset and the first child's
 * current top into deltaY, recycles cards that left the screen, adds cards at either end through
 * the adapter, and places everything with getChildTop. Selection is a child index, not an adapter
 * position. setSelection toggles it, animates every card to its new slot and tells a listener
 * through a delayed handler post.
 */
package me.garsavio.Pedometer.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.LinkedList;

/**
 * AdapterView that shows its items as a pile of overlapping cards.
 */
@SuppressWarnings("rawtypes")
public class PileupListView extends AdapterView {

    /**
     * These dp sizes are turned into pixels once in initDimensions. Cards are ITEM_HEIGHT_DP tall
     * but only STACK_OFFSET_DP apart, so each card leaves a strip of that height visible before
     * the next card covers it.
     */
    public static final int STACK_OFFSET_DP = 40;
    public static final int SELECTED_HEIGHT_DP = 435;
    public static final int GAP_DP = 8;
    public static final int ITEM_HEIGHT_DP = 500;

    /**
     * Also the delay before the listener hears of a new selection, so the report comes after the
     * slide animation ends.
     */
    private static final long ANIMATION_DURATION_MS = 400;
    /**
     * A movement threshold in raw pixels, not scaled by density. Moving past it turns a press into
     * a scroll or a horizontal hand-off.
     */
    private static final int TOUCH_SLOP = 10;

    private int stackStep;
    private int selectedHeight;
    private int gap;
    private int itemHeight;

    private Adapter adapter;

    /**
     * An index among the attached children, not an adapter position; -1 means no card is lifted.
     */
    private int selectedIndex = -1;
    private int downX;
    private int downY;

    /**
     * CLICK is a press not yet past the slop. SCROLL is a vertical drag. DUMB is a horizontal move
     * during a selection, which this view declines for the rest of the gesture.
     */
    public enum TOUCH_STATE {
        IDLE, CLICK, SCROLL, DUMB
    }

    private TOUCH_STATE touchState = TOUCH_STATE.IDLE;
    /**
     * Never positive: scrollContent clamps it between getHeight() minus the content height and 0.
     */
    private int scrollOffset = 0;
    /**
     * The scrollOffset at the moment the drag began. The drag distance is added to this value, not
     * to the current offset.
     */
    private int dragStartOffset = 0;

    // view's top
    private int hiddenTopOffset = 0;

    private int firstVisiblePosition = 0;
    private int lastVisiblePosition = 0;

    /**
     * A FIFO pool: removed children are appended, and the oldest is handed to the adapter as
     * convertView. When the pool is empty the adapter gets null.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();

    public interface SelectChangedListener {
        void onSelectionChanged(boolean hasSelection);
    }
    private SelectChangedListener selectChangedListener;
    private Handler handler = new Handler();
    /**
     * Posted with a delay by setSelection. It reads hasSelection() when it runs, so it reports the
     * state at that moment.
     */
    private Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
            if (selectChangedListener != null) {
                selectChangedListener.onSelectionChanged(hasSelection());
            }
        }
    };

    public final void setSelectChangedListener(SelectChangedListener onSelectionChangedListener) {
        this.selectChangedListener = onSelectionChangedListener;
    }

    public PileupListView(Context context) {
        super(context);
        initDimensions(context);
    }

    public PileupListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileupListView(Context context, AttributeSet attrs, int theme) {
        super(context, attrs, theme);
        initDimensions(context);
    }

    /**
     * Truncates to whole pixels. At density 2.0, stackStep is 80, gap 16, selectedHeight 870 and
     * itemHeight 1000; the examples below use these numbers.
     */
    private void initDimensions(Context context) {
        float densityScale = context.getResources().getDisplayMetrics().density;
        stackStep = (int) (STACK_OFFSET_DP * densityScale);
        gap = (int) (GAP_DP * densityScale);
        selectedHeight = (int) (SELECTED_HEIGHT_DP * densityScale);
        itemHeight = (int) (ITEM_HEIGHT_DP * densityScale);
    }

    @Override
    public Adapter getAdapter() {
        return this.adapter;
    }

    @SuppressLint("WrongCall")
    @Override
    public void setAdapter(Adapter adapter) {
        // Each child goes to the pool before removal so the new adapter can reuse it.
        while (getChildCount() > 0) {
            recycleView(getChildAt(0));
            removeViewInLayout(getChildAt(0));
        }
        firstVisiblePosition = 0;
        hiddenTopOffset = 0;
        selectedIndex = -1;
        this.adapter = adapter;
        // Calls onLayout directly instead of requesting a layout, so with no children left the
        // view refills from adapter position 0 at once.
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * Meaningful only while hasSelection() is true; with no selection it returns
     * firstVisiblePosition minus one.
     */
    public final int getSelectedAdapterPosition() {
        return selectedIndex + firstVisiblePosition;
    }

    @Override
    public View getSelectedView() {
        return hasSelection() ? getChildAt(selectedIndex) : null;
    }

    @Override
    public void setSelection(int position) {
        // Works as a toggle. If a card is lifted, any call clears it and notifies false at once,
        // whatever position is. Otherwise position becomes the selected child index and the
        // listener is told after the animation delay. Removing the pending callback first stops an
        // earlier post from sending a second report.
        handler.removeCallbacks(selectRunnable);
        if (hasSelection()) {
            selectedIndex = -1;
            if (selectChangedListener != null) {
                selectChangedListener.onSelectionChanged(hasSelection());
            }
        } else {
            selectedIndex = position;
            if (selectChangedListener != null) {
                handler.postDelayed(selectRunnable, ANIMATION_DURATION_MS);
            }
        }

        // Each card slides from its current top to the top that getChildTop gives for the new
        // state.
        for (int i = 0; i < getChildCount(); i++) {
            animateChild(i);
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        return this.firstVisiblePosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return this.lastVisiblePosition;
    }

    public final void scrollToPosition(int position) {
        // Ends with scrollOffset at -(position - 1) * stackStep, then clamped; with stackStep 80,
        // position 3 gives -160. Setting dragStartOffset to the current offset makes
        // scrollContent's start-plus-delta sum land on that value. If a card is lifted,
        // scrollContent moves that card instead.
        dragStartOffset = scrollOffset;
        // position starts from 1
        int toY = (position - 1) * stackStep;
        scrollContent(-scrollOffset - toY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes both spec sizes as given, ignoring the mode, so the view fills whatever space it
        // is offered.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        // case currently empty
        if (getChildCount() == 0) {
            // Set to -1 so the first increment in fillBelow starts at adapter position 0, with the
            // first card placed at scrollOffset.
            lastVisiblePosition = -1;
            fillBelow(scrollOffset, 0);
        } else {
            // distance between the wanted and the current position of the first child
            int deltaY = scrollOffset + hiddenTopOffset - getChildAt(0).getTop();
            int childCount = getChildCount();

            // case scrolling up
            if (lastVisiblePosition != adapter.getCount() - 1 && childCount > 1) {
                View child = getChildAt(0);
                while (child != null && child.getTop() + stackStep + deltaY < 0) {
                    removeViewInLayout(child);
                    childCount--;
                    recycleView(child);
                    ++firstVisiblePosition;
                    hiddenTopOffset += stackStep;
                    if (childCount > 1) {
                        child = getChildAt(0);
                    } else {
                        child = null;
                    }
                }
            }

            // case scrolling down
            if (firstVisiblePosition != 0 && childCount > 1) {
                // Drops cards whose top will fall below the bottom edge. At least one child is
                // kept, and this runs only when cards before the first attached one have already
                // been recycled.
                View child = getChildAt(childCount - 1);
                while (child != null && child.getTop() + deltaY > getHeight()) {
                    removeViewInLayout(child);
                    childCount--;
                    recycleView(child);
                    --lastVisiblePosition;
                    if (childCount > 1) {
                        child = getChildAt(childCount - 1);
                    } else {
                        child = null;
                    }
                }
            }

            // The child tops are still the old ones here, so fillBelow adds deltaY when testing
            // against the height.
            fillBelow(getChildAt(getChildCount() - 1).getTop() + stackStep, deltaY);

            top = getChildAt(0).getTop();
            // Restores cards above while the shifted top of the first card is still below the top
            // edge; each prepended card sits one stackStep higher.
            while (top + deltaY > 0 && firstVisiblePosition > 0) {
                --firstVisiblePosition;
                View recycledView = obtainRecycledView();
                attachView(adapter.getView(firstVisiblePosition, recycledView, this), 0);

                top -= stackStep;
                hiddenTopOffset -= stackStep;
            }
        }

        // Only at this point do children move. Every top is recomputed from scrollOffset,
        // hiddenTopOffset and the selection, so the old tops used above no longer matter.
        layoutChildren();
    }

    @SuppressWarnings("unused")
    private void removeOffscreenViews(int deltaY) {
        int childCount = getChildCount();

        // case scrolling up
        if (lastVisiblePosition != adapter.getCount() - 1 && childCount > 1) {
            View child = getChildAt(0);
            while (child != null && child.getTop() + stackStep + deltaY < 0) {
                removeViewInLayout(child);
                childCount--;
                recycleView(child);
                ++firstVisiblePosition;
                hiddenTopOffset += stackStep;
                if (childCount > 1) {
                    child = getChildAt(0);
                } else {
                    child = null;
                }
            }
        }

        // case scrolling down
        if (firstVisiblePosition != 0 && childCount > 1) {
            View child = getChildAt(childCount - 1);
            while (child != null && child.getTop() + deltaY > getHeight()) {
                removeViewInLayout(child);
                childCount--;
                recycleView(child);
                --lastVisiblePosition;
                if (childCount > 1) {
                    child = getChildAt(childCount - 1);
                } else {
                    child = null;
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private void fillViews(int deltaY) {
        // The same filling steps that end onLayout: append below, then prepend above.
        fillBelow(getChildAt(getChildCount() - 1).getTop() + stackStep, deltaY);

        int top = getChildAt(0).getTop();
        while (top + deltaY > 0 && firstVisiblePosition > 0) {
            --firstVisiblePosition;
            attachView(adapter.getView(firstVisiblePosition, obtainRecycledView(), this), 0);

            top -= stackStep;
            hiddenTopOffset -= stackStep;
        }
    }

    private void fillBelow(int top, int deltaY) {
        // populating below
        while (top + deltaY < getHeight() && lastVisiblePosition < adapter.getCount() - 1) {
            lastVisiblePosition++;
            attachView(adapter.getView(lastVisiblePosition, obtainRecycledView(), this), -1);
            top += stackStep;
        }
    }

    @SuppressWarnings("unused")
    private void fillAbove(int top, int deltaY) {
        // populating above
        while (top + deltaY > 0 && firstVisiblePosition > 0) {
            --firstVisiblePosition;
            attachView(adapter.getView(firstVisiblePosition, obtainRecycledView(), this), 0);
            top -= stackStep;
            hiddenTopOffset -= stackStep;
        }
    }

    /**
     * An index of -1 appends and 0 prepends. Adding in layout with requestLayout suppressed avoids
     * starting a new layout pass from inside onLayout. The child is measured to exactly the view's
     * width and itemHeight, whatever its own params say.
     */
    private View attachView(View childView, int index) {
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        super.addViewInLayout(childView, index, layoutParams, true /*preventRequestLayout*/);

        final int widthSpec = toExactSpec(getWidth());
        final int heightSpec = toExactSpec(itemHeight);
        childView.measure(widthSpec, heightSpec);

        return childView;
    }

    private static int toExactSpec(int dimen) {
        return MeasureSpec.makeMeasureSpec(dimen, MeasureSpec.EXACTLY);
    }

    private void layoutChildren() {
        // Cards overlap because itemHeight is larger than the spacing from getChildTop. Children
        // are drawn in index order, so later cards cover earlier ones.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int top = getChildTop(i);
            int width = getWidth();
            child.layout(0, top, width, top + itemHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean setPreempt = false;

        // Returning true takes the rest of the gesture away from the card under the finger, and
        // that happens only when detectGesture sees a vertical drag. Once the state is DUMB, no
        // further check is made until the next down resets it to CLICK.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // case is settled
                if (touchState != TOUCH_STATE.DUMB) {
                    setPreempt = detectGesture(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return setPreempt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no cards the event is not consumed, so a parent can take it.
        if (getChildCount() == 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                int upY = (int) event.getY();
                // A vertical drag while a card is lifted moves that card. Releasing less than
                // stackStep below the press point, or anywhere above it, snaps the card back;
                // releasing farther down clears the selection. With stackStep 80, 50 px snaps back
                // and 120 px lowers the card.
                if (touchState == TOUCH_STATE.SCROLL && hasSelection()) {
                    // cancel and scroll back
                    if (upY - downY < stackStep) {
                        animateChild(selectedIndex);
                        touchState = TOUCH_STATE.IDLE;
                        break;
                    }
                    setSelection(selectedIndex);
                    touchState = TOUCH_STATE.IDLE;
                } else if (touchState == TOUCH_STATE.CLICK) {
                    // if already has selected
                    if (hasSelection()) {
                        // A tap anywhere while a card is lifted lowers it.
                        setSelection(selectedIndex);
                        touchState = TOUCH_STATE.IDLE;
                        break;
                    }

                    // Selects only when press and release land on the same card, so sliding across
                    // cards within the slop selects nothing.
                    int downIndex = indexAtY(downY);
                    int upIndex = indexAtY(upY);
                    if (downIndex == upIndex) {
                        setSelection(upIndex);
                    }
                }
                touchState = TOUCH_STATE.IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                // A press that no child took does not pass through onInterceptTouchEvent again, so
                // the slop check also runs here.
                if (touchState == TOUCH_STATE.CLICK) {
                    if (detectGesture(event)) {
                        touchState = TOUCH_STATE.SCROLL;
                    }
                }
                if (touchState == TOUCH_STATE.DUMB) {
                    // horizontal gesture is left to others
                    return false;
                } else if (touchState == TOUCH_STATE.SCROLL) {
                    // Passes the total distance from the press, not the step since the last move;
                    // scrollContent adds it to dragStartOffset.
                    scrollContent((int) event.getY() - downY);
                }
                break;
            default:
                // Any other action, such as cancel, ends the gesture.
                touchState = TOUCH_STATE.IDLE;
        }

        return true;
    }

    private void onTouchDown(MotionEvent event) {
        downX = (int) event.getX();
        downY = (int) event.getY();
        // an empty list has no first child to start dragging from
        if (getChildCount() > 0) {
            // Without a selection, this equals scrollOffset after a layout, since child 0 sits at
            // scrollOffset plus hiddenTopOffset.
            dragStartOffset = getChildAt(0).getTop() - hiddenTopOffset;
        }
        touchState = TOUCH_STATE.CLICK;
    }

    @SuppressWarnings("unused")
    private void resetTouchState() {
        touchState = TOUCH_STATE.IDLE;
    }

    private boolean detectGesture(MotionEvent event) {
        // Without a selection, only vertical movement past TOUCH_SLOP counts. With one, the larger
        // axis decides. Vertical movement past the slop becomes SCROLL and intercepts; horizontal
        // movement past the slop becomes DUMB and is left to others. A tie counts as horizontal.
        boolean startIntercepting = false;
        int offsetY = Math.abs((int) event.getY() - downY);
        boolean exceedVerticalSlop = offsetY > TOUCH_SLOP;
        if (!hasSelection()) {
            startIntercepting = exceedVerticalSlop;
            if (exceedVerticalSlop) {
                touchState = TOUCH_STATE.SCROLL;
            }
        } else {
            int offsetX = Math.abs((int) event.getX() - downX);
            boolean exceedHorizontalSlop = offsetX > TOUCH_SLOP;

            if (offsetY > offsetX) {
                if (exceedVerticalSlop) {
                    touchState = TOUCH_STATE.SCROLL;
                    startIntercepting = true;
                }
            } else if (exceedHorizontalSlop) {
                touchState = TOUCH_STATE.DUMB;
            }
        }

        return startIntercepting;
    }

    private void scrollContent(int deltaY) {
        if (hasSelection()) {
            // While a card is lifted, the drag moves only that card, laid out selectedHeight tall
            // at deltaY below the top. animateChild later lays it out at itemHeight again.
            View child = getChildAt(selectedIndex);
            child.layout(0, deltaY, getWidth(), deltaY + selectedHeight);
        } else {
            scrollOffset = dragStartOffset + deltaY;
            // The lower bound is applied first and the upper bound last, so content shorter than
            // the view stays pinned at 0. Example: 10 items, stackStep 80, selectedHeight 870 and
            // height 1000 give content 9 * 80 + 870 = 1590 and a minimum of -590.
            int minScrollOffset = getHeight() - getContentHeight();
            if (scrollOffset < minScrollOffset) {
                scrollOffset = minScrollOffset;
            }
            if (scrollOffset > 0) {
                scrollOffset = 0;
            }
            // The layout pass moves the children, turning the new offset into deltaY.
            requestLayout();
        }
    }

    private int getContentHeight() {
        // Every card but the last takes one stackStep; the last one counts at selectedHeight.
        return adapter.getCount() == 0 ? 0 : (adapter.getCount() - 1) * stackStep + selectedHeight;
    }

    private void recycleView(View view) {
        recycledViews.addLast(view);
    }

    private View obtainRecycledView() {
        return recycledViews.size() == 0 ? null
                : recycledViews.removeFirst();
    }

    @SuppressWarnings("unused")
    private void clearSelectionIfActive() {
        if (this.hasSelection()) {
            this.clearSelection();
        }
    }

    public final void clearSelection() {
        // Unlike setSelection, this places the cards at once without animation and reports false
        // right away.
        this.selectedIndex = -1;
        layoutChildren();
        if (selectChangedListener != null) {
            handler.removeCallbacks(selectRunnable);
            selectChangedListener.onSelectionChanged(false);
        }
    }

    @SuppressWarnings("unused")
    private void animateAllChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            animateChild(i);
        }
    }

    @SuppressLint("NewApi")
    private void animateChild(int index) {
        View child = getChildAt(index);
        final int toY = getChildTop(index);
        int fromY = child.getTop();
        final int width = getWidth();

        // The child is placed at its final position first. The animation only shifts how it is
        // drawn, starting fromY - toY away and ending at no offset. Example: a card moving from
        // 160 to 0 starts drawn 160 px lower and slides up over ANIMATION_DURATION_MS.
        child.layout(0, toY, width, toY + itemHeight);

        if (toY != fromY) {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, fromY - child.getTop(),
                    TranslateAnimation.ABSOLUTE, toY - child.getTop());

            translateAnimation.setDuration(ANIMATION_DURATION_MS);
            // Replaces any slide still running on this card.
            child.clearAnimation();
            child.startAnimation(translateAnimation);
        }
    }

    public final boolean hasSelection() {
        return this.selectedIndex != -1;
    }

    private int getChildTop(int index) {
        int top;

        // While a card is lifted, it sits at 0 and the others stack under its itemHeight bottom,
        // gap apart, skipping its slot. Example with selection 2, itemHeight 1000 and gap 16:
        // child 0 is at 1000, child 1 at 1016 and child 3 at 1032. Without a selection, cards are
        // stackStep apart from the content top.
        if (hasSelection()) {
            if (index == selectedIndex) {
                top = 0;
            } else {
                int j = index > this.selectedIndex ? index - 1 : index;
                top = itemHeight + gap * j;
            }
        } else {
            top = getContentTop() + stackStep * index;
        }

        return top;
    }

    private int indexAtY(int y) {
        // Integer division picks the card whose visible strip holds y. The last card covers
        // everything below it, hence the clamp. Example: content top -40, stackStep 80 and y 300
        // give 340 / 80 = 4.
        int top = (y - getContentTop()) / stackStep;

        if (top >= getChildCount()) {
            top = getChildCount() - 1;
        }

        return top;
    }

    private int getContentTop() {
        // The top of child 0 in the stacked layout.
        return scrollOffset + hiddenTopOffset;
    }
}
