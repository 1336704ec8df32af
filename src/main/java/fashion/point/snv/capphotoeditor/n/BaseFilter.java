/*
 * Holds common state for filters driven by a SeekBar: setup stores the bar, source bitmap, current
 * task and result listener, then lets the subclass set the bar's range and change listener.
 */
package fashion.point.snv.capphotoeditor.n;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.widget.SeekBar;

import fashion.point.snv.capphotoeditor.l.ImageTransformTask;

public abstract class BaseFilter implements ImageFilter {

    protected SeekBar seekBar;

    protected Bitmap source;

    protected ImageTransformTask task;

    protected ProgressDialog progressDialog;

    protected ImageTransformTask.TransformListener listener;

    protected int level;

    protected int maxValue;

    protected abstract void setupSeekBar(SeekBar seekBar);

    public void setup(SeekBar seekBar, Bitmap source, ImageTransformTask task, ImageTransformTask.TransformListener listener) {

        this.seekBar = seekBar;
        this.listener = listener;
        this.source = source;
        this.task = task;

        // Called last so the listener it installs sees the fields assigned above.
        setupSeekBar(this.seekBar);
    }
}
