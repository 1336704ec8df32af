package fashion.point.snv.capphotoeditor.n;

import android.graphics.Bitmap;

/**
 * Filters return a new bitmap. The same source is filtered again on every slider change.
 */
public interface ImageFilter {

    public Bitmap filter(Bitmap image); // NOT ALTER ORIGINAL IMAGE
}
