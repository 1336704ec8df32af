/*
 * Brightens or darkens a bitmap by adding one offset to the red, green and blue channels of every
 * pixel, writing into a new bitmap. The offset, level, comes from a 0 to 100 seek bar centred at
 * 50. Each release of the bar that changes it starts a new ImageTransformTask running this filter
 * on the source bitmap, cancelling any task still in flight.
 */
package fashion.point.snv.capphotoeditor.n;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import fashion.point.snv.capphotoeditor.l.ImageTransformTask;
import fashion.point.snv.capphotoeditor.q.TaskRunner;

public class BrightnessFilter extends BaseFilter {

    public BrightnessFilter() {

        super();
        maxValue = 100;
    }

    @Override
    public Bitmap filter(Bitmap bmp) {

        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

        final int width = bmp.getWidth();
        final int height = bmp.getHeight();
        final int size = width * height;

        final int pix[] = new int[size];

        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        int R, G, B, A;

        // iteration through pixels
        for (int y = 0; y < height; ++y) {

            for (int x = 0; x < width; ++x) {

                // get current index in 2D-matrix
                int index = y * width + x;

                // Pixels are packed ARGB ints; alpha is kept and each colour is shifted by level
                // and clamped to 0..255, e.g. red 240 with level 30 becomes 255.
                A = (pix[index] >> 24) & 0xff;
                R = ((pix[index] >> 16) & 0xff);
                R += level;
                if (R > 255) {
                    R = 255;
                } else if (R < 0)
                    R = 0;

                G = ((pix[index] >> 8) & 0xff);
                G += level;
                if (G > 255) {
                    G = 255;
                } else if (G < 0)
                    G = 0;

                B = (pix[index] & 0xff);
                B += level;
                if (B > 255) {
                    B = 255;
                } else if (B < 0)
                    B = 0;

                pix[index] = A << 24 | R << 16 | G << 8 | B;
            }

        }

        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    protected void setupSeekBar(SeekBar seekBar) {

        seekBar.setMax(maxValue);

        seekBar.setProgress(maxValue / 2);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Progress 50 gives level 0, which leaves pixels unchanged; 80 gives +30 and 0
                // gives -50.
                int newLevel = seekBar.getProgress() - (maxValue / 2);
                if (level != newLevel) {

                    level = newLevel;

                    if (task != null && !task.isCancelled()) {

                        // A cancelled AsyncTask never reaches onPostExecute, so an older result is
                        // not delivered after the newer one.
                        task.cancel(true);
                    }

                    task = new ImageTransformTask(source, BrightnessFilter.this, progressDialog, listener);
                    TaskRunner.execute(task);
                }

            }
        });
    }
}
