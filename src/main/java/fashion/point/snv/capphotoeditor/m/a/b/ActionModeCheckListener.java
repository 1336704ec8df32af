package fashion.point.snv.capphotoeditor.m.a.b;

import android.annotation.TargetApi;
import android.view.ActionMode;

@TargetApi(11)
public abstract interface ActionModeCheckListener extends ActionMode.Callback {
    public abstract void onItemChecked(ActionMode mode, int position, long id, boolean checked);
}
