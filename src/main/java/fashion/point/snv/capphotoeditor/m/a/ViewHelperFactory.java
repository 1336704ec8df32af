/*
 * Chooses a per-API-level helper for horizontal scrolling, posting and hardware-acceleration
 * checks on a View. create returns the JellyBean helper on API 16 and up, the ICS helper on 14 and
 * 15, and DefaultViewHelper below that. The JellyBean helper extends the ICS one, which extends
 * the default, so each level overrides only what its API adds.
 */
package fashion.point.snv.capphotoeditor.m.a;

import android.os.Build;
import android.util.Log;
import android.view.View;

import fashion.point.snv.capphotoeditor.m.a.c.IcsViewHelper;
import fashion.point.snv.capphotoeditor.m.a.d.JellyBeanViewHelper;

public class ViewHelperFactory {

    public static final ViewHelper create(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new JellyBeanViewHelper(view);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new IcsViewHelper(view);
        } else {
            return new DefaultViewHelper(view);
        }
    }

    public static abstract class ViewHelper {
        protected View view;

        protected ViewHelper(View view) {
            this.view = view;
        }

        public abstract void setScrollX(int value);

        public abstract void post(Runnable action);

        public abstract boolean isHardwareAccelerated();
    }

    public static class DefaultViewHelper extends ViewHelper {
        public DefaultViewHelper(View view) {
            super(view);
        }

        @Override
        public void setScrollX(int value) {
            Log.d("ViewHelper", "setScrollX: " + value);
            // scrollTo sets both offsets, so the current vertical one is passed back to change
            // only the horizontal scroll.
            view.scrollTo(value, view.getScrollY());
        }

        @Override
        public void post(Runnable action) {
            view.post(action);
        }

        @Override
        public boolean isHardwareAccelerated() {
            return false;
        }
    }

}
