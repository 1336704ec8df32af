/*
 * Checks the sample size against a 320 by 470 request. A width of 639 cannot be halved because 319
 * is below 320, 640 by 940 halves exactly onto the request, and 1280 by 2000 reaches 4 because
 * halving again would give a width of 160.
 */
package fashion.point.snv.capphotoeditor.q;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;

public class SampleSizerTest {

    private int sampleSize(int width, int height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return SampleSizer.computeSampleSize(options, 320, 470);
    }

    @Test
    public void largestPowerOfTwoKeepingBothSidesAtLeastTheRequest() {

        assertEquals(1, sampleSize(200, 300));
        assertEquals(1, sampleSize(639, 2000));
        assertEquals(2, sampleSize(640, 940));
        assertEquals(4, sampleSize(1280, 2000));
    }
}
