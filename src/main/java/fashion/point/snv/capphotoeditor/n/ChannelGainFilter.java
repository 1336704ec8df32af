/*
 * Amplifies one colour channel of every pixel into a new bitmap, with the channel chosen by the
 * constructor argument: 1 red, 2 green, 3 blue, and any other value leaves pixels as they are. The
 * gain comes from a 0 to 100 seek bar starting at 0. Every release of the bar starts a new
 * ImageTransformTask that runs this filter on the source bitmap.
 */
package fashion.point.snv.capphotoeditor.n;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import fashion.point.snv.capphotoeditor.l.ImageTransformTask;
import fashion.point.snv.capphotoeditor.q.TaskRunner;

public class ChannelGainFilter extends BaseFilter {

    private int channel;

    /**
     * The channel is multiplied by 1 + gain, so 0 leaves it unchanged and 1 doubles it.
     */
    private float gain;

    public ChannelGainFilter(int channel) {

        super();
        this.channel = channel;
        this.gain = 0.0f;
        this.maxValue = 100;
    }

    @Override
    public Bitmap filter(Bitmap bmp) {

        final int width = bmp.getWidth();
        final int height = bmp.getHeight();
        final int size = width * height;

        Bitmap bitmap = Bitmap.createBitmap(width, height, bmp.getConfig());

        final int pix[] = new int[size];

        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        int R, G, B, A;

        // iteration through pixels
        for (int y = 0; y < height; ++y) {

            for (int x = 0; x < width; ++x) {

                // get current index in 2D-matrix
                int index = y * width + x;
                A = (pix[index] >> 24) & 0xff;
                R = (pix[index] >> 16) & 0xff;
                G = (pix[index] >> 8) & 0xff;
                B = pix[index] & 0xff;

                // Gain is never negative, so only the upper bound needs clamping; e.g. red 200
                // with gain 0.5 gives 300, stored as 255.
                if (channel == 1) {

                    R = (int) (R * (1 + gain));
                    if (R > 255)
                        R = 255;

                }
                if (channel == 2) {

                    G = (int) (G * (1 + gain));

                    if (G > 255)
                        G = 255;
                }
                if (channel == 3) {

                    B = (int) (B * (1 + gain));

                    if (B > 255)
                        B = 255;
                }
                pix[index] = A << 24 | R << 16 | G << 8 | B;
            }

        }

        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    protected void setupSeekBar(SeekBar seekBar) {

        seekBar.setMax(maxValue);
        seekBar.setProgress(0);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Progress 0..100 maps to gain 0.0..1.0, e.g. 25 gives 0.25.
                gain = (float) seekBar.getProgress() / maxValue;
                task = new ImageTransformTask(source, ChannelGainFilter.this,
                        progressDialog, listener);
                TaskRunner.execute(task);
            }
        });

    }
}
