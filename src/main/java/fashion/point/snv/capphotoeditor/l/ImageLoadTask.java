/*
 * Decodes an image file off the UI thread at a reduced size and hands the bitmap to an optional
 * ImageView and listener while an optional progress dialog is shown. A Builder gathers the path
 * and optional targets, and the task holds the view and dialog only through weak references so it
 * never keeps them alive. onPreExecute fixes the target size and shows the dialog, doInBackground
 * decodes in two passes, and onPostExecute swaps the bitmap into the view, notifies the listener
 * and dismisses the dialog.
 */
package fashion.point.snv.capphotoeditor.l;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import fashion.point.snv.capphotoeditor.EditorApp;
import fashion.point.snv.capphotoeditor.q.SampleSizer;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

    private String path;

    private Bitmap bitmap;

    private WeakReference<ProgressDialog> dialogRef;

    private WeakReference<ImageView> imageViewRef;

    private ResultListener listener;

    /**
     * When false, onPreExecute overwrites reqWidth and reqHeight with the app-wide size from
     * EditorApp.
     */
    private boolean useDefaultSize = false;

    private int reqWidth, reqHeight;

    private ImageLoadTask(Builder builder) {

        if (builder.imageView != null)
            imageViewRef = new WeakReference<ImageView>(builder.imageView);

        if (builder.dialog != null)
            dialogRef = new WeakReference<ProgressDialog>(builder.dialog);

        this.path = builder.path;
        this.useDefaultSize = builder.useDefaultSize;
        this.reqWidth = builder.reqWidth;
        this.reqHeight = builder.reqHeight;

        this.listener = builder.listener;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // First pass: with inJustDecodeBounds set, only the image dimensions are read into options
        // and no pixels are allocated, so SampleSizer can compare them with the requested size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = SampleSizer.computeSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        // Second pass decodes the pixels with the chosen sample size; decodeFile returns null if
        // the file cannot be decoded, which skips the view update below.
        bitmap = BitmapFactory.decodeFile(path, options);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        if (imageViewRef != null && bitmap != null) {

            ImageView imageView = imageViewRef.get();

            if (imageView != null) {

                Drawable drawable = imageView.getDrawable();

                // The view's old bitmap is recycled before being replaced so its pixel memory is
                // released right away.
                if (drawable != null && drawable instanceof BitmapDrawable)
                    ((BitmapDrawable) drawable).getBitmap().recycle();

                imageView.setImageBitmap(bitmap);
                imageView.invalidate();
            }
        }

        // Runs even when decoding failed, so a listener can receive null.
        if (listener != null)
            listener.onImageDecoded(bitmap);

        if (dialogRef != null) {

            ProgressDialog d = dialogRef.get();

            if (d != null)
                d.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {

        // Runs on the UI thread before doInBackground, so the size set here is the one the decode
        // uses.
        if (!useDefaultSize) {
            this.reqWidth = EditorApp.getSize().width;
            this.reqHeight = EditorApp.getSize().height;
        }
        if (dialogRef != null) {

            ProgressDialog d = dialogRef.get();

            if (d != null)
                d.show();
        }
    }

    /**
     * Collects the file path plus an optional dialog, image view and listener; each setter returns
     * the builder for chaining.
     */
    public static class Builder {

        private Context context;

        private String path;

        private ResultListener listener;

        private ProgressDialog dialog;

        private ImageView imageView;

        private int reqWidth, reqHeight;

        private boolean useDefaultSize = false;

        public Builder(Context context, String path) {

            this.context = context;
            this.path = path;


        }


        public Builder setDialog(ProgressDialog dialog) {

            this.dialog = dialog;
            return this;
        }


        public Builder setImageView(ImageView imageView) {

            this.imageView = imageView;
            return this;
        }


        public Builder setListener(ResultListener listener) {

            this.listener = listener;
            return this;
        }


        public ImageLoadTask build() {

            return new ImageLoadTask(this);
        }
    }

    public interface ResultListener {

        public void onImageDecoded(Bitmap bitmap);
    }

}
