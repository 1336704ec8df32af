/*
 * Applies one gamma correction to the red, green and blue channels of each pixel through
 * per-channel 256-entry lookup tables, keeping alpha, into a new bitmap. The gamma is the position
 * of a 0 to 30 seek bar centred at 15, divided by 10. A release that changes it recomputes the
 * three gammas, cancels any task still running and starts a new ImageTransformTask with this
 * filter.
 */
package fashion.point.snv.capphotoeditor.n;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import fashion.point.snv.capphotoeditor.l.ImageTransformTask;
import fashion.point.snv.capphotoeditor.q.TaskRunner;

public class GammaFilter extends BaseFilter {

    /**
     * Kept separate per channel, though the seek bar sets all three to the same value.
     */
    private float gammaRed, gammaGreen, gammaBlue;

    public GammaFilter() {

        super();
        maxValue = 30;
        gammaRed = gammaGreen = gammaBlue = 1.0f;
    }

    @Override
    public Bitmap filter(Bitmap bmp) {

        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

        final int width = bmp.getWidth();
        final int height = bmp.getHeight();
        final int size = width * height;

        final int pix[] = new int[size];

// Data
        int R = 0;
        int G = 0;
        int B = 0;
        int A = 0;

// Create Gamma LUT
        int[] gammaR = new int[256];
        int[] gammaG = new int[256];
        int[] gammaB = new int[256];

        // Each entry is (i/256) raised to 1/gamma, scaled back by 256 and capped at 255. Gamma 2
        // maps 64 to 128, and gamma 1 leaves values as they are.
        for (int i = 0; i < 256; ++i) {

            double f = i / 256.0;
            gammaR[i] = (int) (Math.min(255.0, Math.pow(f, 1.0f / gammaRed) * 256.0));
            gammaG[i] = (int) (Math.min(255.0, Math.pow(f, 1.0f / gammaGreen) * 256.0));
            gammaB[i] = (int) (Math.min(255.0, Math.pow(f, 1.0f / gammaBlue) * 256.0));

        }

        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; ++y) {

            for (int x = 0; x < width; ++x) {

                int index = y * width + x;

// Get channels
                A = (pix[index] >> 24) & 0xff;
                R = gammaR[(pix[index] >> 16) & 0xff];
                G = gammaG[(pix[index] >> 8) & 0xff];
                B = gammaB[pix[index] & 0xff];

                pix[index] = (A << 24) | (R << 16) | (G << 8) | B;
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

                if (level != seekBar.getProgress()) {

                    level = seekBar.getProgress();
                    // Progress 0 becomes 1 so gamma stays above zero and the exponent 1/gamma
                    // stays finite; that gives gamma 0.1, exponent 10.
                    if (level == 0)
                        level = 1;

                    // Divides by 10 here, since maxValue is 30: progress 15 gives gamma 1.5 and 30
                    // gives 3.0.
                    gammaRed = gammaGreen = gammaBlue = level / (maxValue / 3f);


                    if (task != null && !task.isCancelled()) {

                        task.cancel(true);
                    }

                    task = new ImageTransformTask(source, GammaFilter.this,
                            progressDialog, listener);
                    TaskRunner.execute(task);
                }
            }
        });
    }
}
