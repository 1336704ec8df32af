/*
 * Runs an ImageFilter on a worker thread and hands the filtered bitmap to a listener, showing a
 * progress dialog meanwhile and logging how long the work took. onPreExecute records the start
 * time and shows the dialog, doInBackground filters either the given bitmap or a downsampled
 * decode of dataPath, and onPostExecute logs, dismisses the dialog and notifies the listener.
 */
package fashion.point.snv.capphotoeditor.l;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import fashion.point.snv.capphotoeditor.EditorApp;
import fashion.point.snv.capphotoeditor.n.ImageFilter;
import fashion.point.snv.capphotoeditor.q.Logger;
import fashion.point.snv.capphotoeditor.q.SampleSizer;

import java.lang.ref.WeakReference;

public class ImageTransformTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<ProgressDialog> dialogRef;

    private ImageFilter transform;

    private Bitmap sourceBitmap;

    private Bitmap resultBitmap;

    private boolean fromFile;

    private String dataPath;

    private long startTime, endTime;

    private TransformListener listener;

    public ImageTransformTask(Bitmap sourceBitmap, ImageFilter transform, ProgressDialog progressDialog, TransformListener listener) {

        this.sourceBitmap = sourceBitmap;
        this.transform = transform;
        this.dialogRef = new WeakReference<ProgressDialog>(progressDialog);
        this.fromFile = false;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Any exception from decoding or filtering is printed and swallowed, leaving resultBitmap
        // null, so the listener then receives null.
        try {

            if (fromFile) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(dataPath, options);

                options.inSampleSize = SampleSizer.computeSampleSize(options, EditorApp.getSize().width,
                        EditorApp.getSize().height);
                options.inJustDecodeBounds = false;

                Bitmap temporaryBitmap = BitmapFactory.decodeFile(dataPath, options);
                resultBitmap = transform.filter(temporaryBitmap);
            } else
                resultBitmap = transform.filter(sourceBitmap);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        super.onPostExecute(aVoid);

        endTime = System.currentTimeMillis();
        // Elapsed milliseconds are logged as seconds, e.g. 1500 ms logs 1.5.
        Logger.debug("TRANSFORM", "EXECUTE TIME = " + (double) (endTime - startTime) / 1000f);

        if (dialogRef != null && dialogRef.get() != null)
            dialogRef.get().dismiss();

        // AsyncTask calls onPostExecute only for tasks that were not cancelled, so a filter that
        // cancels a superseded task keeps its result from reaching the listener.
        if (listener != null)
            listener.onBitmapReady(resultBitmap);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        startTime = System.currentTimeMillis();

        if (dialogRef != null && dialogRef.get() != null)
            dialogRef.get().show();
    }

    public interface TransformListener {

        public void onBitmapReady(Bitmap bitmap);

    }

}
