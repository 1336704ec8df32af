/*
 * Extends the ActionMode callback with a notification each time a list item's checked state
 * changes during the mode.
 */
package fashion.point.snv.capphotoeditor.m.a.b;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public interface ActionModeCheckListener extends ActionMode.Callback {
    public void onItemChecked(ActionMode mode, int position, long id, boolean checked);
}
