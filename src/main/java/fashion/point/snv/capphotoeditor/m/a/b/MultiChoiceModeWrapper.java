/*
 * Sits between a HorizontalListView and a client ActionModeCheckListener, forwarding every
 * callback to the client and adding the list-side bookkeeping for the selection mode. While the
 * mode is active, long clicks are disabled. The mode finishes itself once no item is checked, and
 * on destruction it clears the list's checks and restores long clicks. The client callback must be
 * set before the mode starts, since the forwarding methods use it without a null check.
 */
package fashion.point.snv.capphotoeditor.m.a.b;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import fashion.point.snv.capphotoeditor.horizontal_list.widget.HorizontalListView;

public class MultiChoiceModeWrapper implements ActionModeCheckListener {
    private ActionModeCheckListener callback;
    private HorizontalListView listView;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onItemChecked(ActionMode mode, int position, long id, boolean checked) {
        // The client hears about the change first, so it sees the last uncheck before the mode is
        // finished.
        callback.onItemChecked(mode, position, id, checked);
        // If there are no items selected we no longer need the selection mode.
        if (listView.getCheckedItemCount() == 0) {
            mode.finish();
        }
    }

    public void setCallback(ActionModeCheckListener callback) {
        this.callback = callback;
    }

    public boolean hasCallback() {
        return callback != null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (callback.onCreateActionMode(mode, menu)) {
            listView.setLongClickable(false);
            return true;
        }
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onDestroyActionMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);
        // Clear all item checks
        listView.choiceActionMode = null;
        listView.clearChoices();
        listView.dataChanged = true;
        listView.rememberSyncState();
        listView.requestLayout();
        // Restore previous properties that were changed
        listView.setLongClickable(true);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(mode, menu);
    }

    public MultiChoiceModeWrapper(HorizontalListView listView) {
        this.listView = listView;
    }
}
