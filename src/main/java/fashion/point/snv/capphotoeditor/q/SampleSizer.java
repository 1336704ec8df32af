/*
 * Doubles the sample size while halving both stored dimensions once more would still meet the
 * requested width and height.
 */
package fashion.point.snv.capphotoeditor.q;

import android.graphics.BitmapFactory;

public class SampleSizer {

    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int sampleSize = 1;

        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight)
            sampleSize *= 2;

        return sampleSize;
    }
}
