/*
 * Replaces the default scrollTo-based scrolling with View.setScrollX and reports the view's real
 * hardware-acceleration state, while post still comes from DefaultViewHelper.
 */
package fashion.point.snv.capphotoeditor.m.a.c;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import fashion.point.snv.capphotoeditor.m.a.ViewHelperFactory;

public class IcsViewHelper extends ViewHelperFactory.DefaultViewHelper {

    public IcsViewHelper(View view) {
        super(view);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void setScrollX(int value) {
        view.setScrollX(value);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean isHardwareAccelerated() {
        return view.isHardwareAccelerated();
    }

}
