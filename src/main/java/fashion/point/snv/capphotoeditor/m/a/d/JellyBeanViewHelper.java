/*
 * Keeps the ICS scrolling and acceleration behaviour but posts actions with postOnAnimation, so
 * they run on the next animation frame.
 */
package fashion.point.snv.capphotoeditor.m.a.d;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import fashion.point.snv.capphotoeditor.m.a.c.IcsViewHelper;

public class JellyBeanViewHelper extends IcsViewHelper {

    public JellyBeanViewHelper(View view) {
        super(view);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void post(Runnable action) {
        view.postOnAnimation(action);
    }

}
