/*
 * Captures the display's pixel width and height once when the application starts and exposes them
 * through a static getter, which returns null if read before onCreate has run.
 */
package fashion.point.snv.capphotoeditor;

import android.app.Application;
import android.util.DisplayMetrics;

public class EditorApp extends Application {

    private static Size size;

    @Override
    public void onCreate() {

        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        size = new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static Size getSize() {

        return size;
    }

    public static class Size {

        public final int width;

        public final int height;

        public Size(int width, int height) {

            this.width = width;
            this.height = height;
        }
    }
}
