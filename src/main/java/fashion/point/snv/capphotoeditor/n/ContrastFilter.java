/*
 * Raises or lowers contrast by moving each colour value away from or toward mid-grey. It uses one
 * 256-entry lookup table shared by red, green and blue, and leaves alpha as it is. level comes
 * from a 0 to 100 seek bar centred at 50. When a release updates level, any task still running is
 * cancelled and a new ImageTransformTask with this filter starts.
 */
package fashion.point.snv.capphotoeditor.n;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import fashion.point.snv.capphotoeditor.l.ImageTransformTask;
import fashion.point.snv.capphotoeditor.q.TaskRunner;

public class ContrastFilter extends BaseFilter {

    public ContrastFilter() {

        super();
        maxValue = 100;
    }

    @Override
    public Bitmap filter(Bitmap bmp) {

        final int width = bmp.getWidth();
        final int height = bmp.getHeight();
        final int size = width * height;

        final int pix[] = new int[size];

        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, bmp.getConfig());

        // Squared scale factor: level 50 gives 1.5 squared, 2.25; level -50 gives 0.25.
        double contrast = Math.pow((maxValue + level) / (double)maxValue, 2);

// Data
        int R = 0;
        int G = 0;
        int B = 0;
        int A = 0;

// Find color LUT
        int[] lut = new int[256];
        // Each entry is centred on 0.5, scaled by contrast, shifted back and clamped to 0..255.
        // With contrast 0.25, input 200 maps to 145; with 2.25 it reaches 290 and is clamped to
        // 255.
        for (int i = 0; i < 256; i++) {
            double v = i / 255.0;
            v -= 0.5;
            v *= contrast;
            v += 0.5;

            lut[i] = (int)(v * 255.0);

            if (lut[i] < 0)
                lut[i] = 0;
            if (lut[i] > 255)
                lut[i] = 255;
        }

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

// Pixel
                int index = y * width + x;

// Get channels
                A = (pix[index] >> 24) & 0xff;
                R = lut[(pix[index] >> 16) & 0xff];
                G = lut[(pix[index] >> 8) & 0xff];
                B = lut[pix[index] & 0xff];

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

                    level = seekBar.getProgress() - (maxValue / 2);
                    // The centre position is stored as 1, giving a factor of 1.01 squared, about
                    // 1.02.
                    if (level == 0)
                        level = 1;

                    if (task != null && !task.isCancelled()) {

                        task.cancel(true);
                    }

                    task = new ImageTransformTask(source, ContrastFilter.this,
                            progressDialog, listener);
                    TaskRunner.execute(task);
                }
            }
        });
    }
}
