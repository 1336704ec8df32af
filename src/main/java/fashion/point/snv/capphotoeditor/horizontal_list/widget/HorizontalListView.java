/*
 * A horizontally scrolling adapter view that builds one child per adapter item, lays them edge to
 * edge at the view's full height and scrolls them with a gesture detector clamped to the content.
 * No child is recycled, so after each layout an item's position equals its child index, which
 * pointToPosition, setItemChecked and the tap handlers rely on. Taps click an item, or toggle its
 * check while a multi-choice action mode is open, and a long press opens that mode. A data change
 * sets dataChanged and records the first visible item, so the next layout rebuilds the children
 * and scrolls back to it.
 */
package fashion.point.snv.capphotoeditor.horizontal_list.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import fashion.point.snv.capphotoeditor.m.a.ViewHelperFactory;
import fashion.point.snv.capphotoeditor.m.a.b.ActionModeCheckListener;
import fashion.point.snv.capphotoeditor.m.a.b.MultiChoiceModeWrapper;

public class HorizontalListView extends AdapterView<ListAdapter> {

    public ActionMode choiceActionMode;

    /**
     * Set by the adapter observer and setAdapter; onLayout rebuilds the children only while it is
     * true, then clears it.
     */
    public boolean dataChanged;

    private ListAdapter adapter;

    private int choiceMode;

    /**
     * Index of the child at the left edge when data last changed, restored by the next rebuilding
     * layout.
     */
    private int syncPosition;

    private SparseBooleanArray checkStates = new SparseBooleanArray();

    private MultiChoiceModeWrapper multiChoiceModeWrapper = new MultiChoiceModeWrapper(this);

    private ViewHelperFactory.ViewHelper viewHelper = ViewHelperFactory.create(this);

    private GestureDetector gestureDetector;

    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {

            dataChanged = true;
            rememberSyncState();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {

        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // distanceX is the finger's travel since the last event, positive when moving
                // left, so dragging left scrolls toward the end.
                scrollToClamped(getScrollX() + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Touch x is in view coordinates, so the scroll offset is added to reach child
                // coordinates.
                int position = pointToPosition((int) e.getX() + getScrollX());
                if (position == INVALID_POSITION)
                    return false;

                if (choiceActionMode != null)
                    setItemChecked(position, !isItemChecked(position));
                else
                    performItemClick(getChildAt(position), position, adapter.getItemId(position));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

                int position = pointToPosition((int) e.getX() + getScrollX());
                // Short-circuiting means startActionMode is called only when every earlier check
                // passes, and the pressed item is checked only if a mode actually started.
                if (position != INVALID_POSITION && choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL
                        && isLongClickable() && multiChoiceModeWrapper.hasCallback()
                        && (choiceActionMode = startActionMode(multiChoiceModeWrapper)) != null)
                    setItemChecked(position, true);
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {

        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {

        return null;
    }

    @Override
    public void setSelection(int position) {

    }

    public void setChoiceMode(int choiceMode) {

        this.choiceMode = choiceMode;
        setLongClickable(choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
    }

    public void setMultiChoiceModeListener(ActionModeCheckListener listener) {

        multiChoiceModeWrapper.setCallback(listener);
    }

    public void setItemChecked(int position, boolean checked) {

        // Unchecked positions are removed rather than stored as false, so size() counts only
        // checked items.
        if (checked)
            checkStates.put(position, true);
        else
            checkStates.delete(position);

        // The position must already have a child, so this works only after layout has built the
        // children.
        getChildAt(position).setActivated(checked);

        if (choiceActionMode != null)
            multiChoiceModeWrapper.onItemChecked(choiceActionMode, position, adapter.getItemId(position), checked);
    }

    public boolean isItemChecked(int position) {

        return checkStates.get(position);
    }

    public int getCheckedItemCount() {

        return checkStates.size();
    }

    public void clearChoices() {

        checkStates.clear();
    }

    public void rememberSyncState() {

        // pointToPosition returns INVALID_POSITION (-1) when no child covers the scroll offset,
        // and that maps to 0.
        syncPosition = Math.max(0, pointToPosition(getScrollX()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture after ACTION_DOWN.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if (adapter == null)
            return;

        if (dataChanged) {

            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {

                // No convertView is passed, so every child is created anew and its activated flag
                // is restored from checkStates.
                View child = adapter.getView(i, null, this);
                child.setActivated(checkStates.get(i));
                addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            }
        }

        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);
            // Width is left unspecified so each child takes its natural width, while height is
            // forced to the view's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), bottom - top);
            x = child.getRight();
        }

        if (dataChanged) {

            dataChanged = false;
            // If the remembered index no longer exists, Integer.MAX_VALUE clamps to the far end.
            scrollToClamped(syncPosition < getChildCount() ? getChildAt(syncPosition).getLeft() : Integer.MAX_VALUE);
        }
    }

    private int pointToPosition(int x) {

        for (int i = 0; i < getChildCount(); i++)
            if (x >= getChildAt(i).getLeft() && x < getChildAt(i).getRight())
                return i;
        return INVALID_POSITION;
    }

    private void scrollToClamped(int x) {

        // Example: content 700 wide in a 480-wide view allows scroll 0 to 220, so a request of 300
        // or Integer.MAX_VALUE gives 220; when the content is narrower than the view the upper
        // bound is negative and the result is 0.
        int contentWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
        viewHelper.setScrollX(Math.max(0, Math.min(x, contentWidth - getWidth())));
    }
}
