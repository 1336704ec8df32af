/*
 * Shows a picture named by the launching intent and lets the user apply one filter at a time to
 * it. onCreate fills the horizontal filter strip from a string array and starts a background load
 * that reports the decoded bitmap back through onImageDecoded. A strip tap builds the filter for
 * that row and hands it the seek bar, the stored bitmap and this activity as listener.
 * onBitmapReady then stores and shows each result, so the next filter receives whichever bitmap
 * arrived last.
 */
package fashion.point.snv.capphotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;

import fashion.point.snv.capphotoeditor.horizontal_list.widget.HorizontalListView;
import fashion.point.snv.capphotoeditor.l.ImageLoadTask;
import fashion.point.snv.capphotoeditor.l.ImageTransformTask;
import fashion.point.snv.capphotoeditor.n.BaseFilter;
import fashion.point.snv.capphotoeditor.n.BrightnessFilter;
import fashion.point.snv.capphotoeditor.n.ChannelGainFilter;
import fashion.point.snv.capphotoeditor.n.ContrastFilter;
import fashion.point.snv.capphotoeditor.n.GammaFilter;
import fashion.point.snv.capphotoeditor.q.TaskRunner;

public class EditorActivity extends Activity implements ImageLoadTask.ResultListener,
        ImageTransformTask.TransformListener, AdapterView.OnItemClickListener {

    private ImageView imageView;

    private SeekBar seekBar;

    /**
     * Null until the load reports back, so a filter picked before then receives null.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        imageView = findViewById(R.id.image);
        seekBar = findViewById(R.id.seek_bar);

        HorizontalListView filterList = findViewById(R.id.filter_list);
        filterList.setAdapter(ArrayAdapter.createFromResource(this, R.array.filters, android.R.layout.simple_list_item_1));
        filterList.setOnItemClickListener(this);

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));

        // Requires the intent to carry a data URI; its path is the file that gets loaded.
        TaskRunner.execute(new ImageLoadTask.Builder(this, getIntent().getData().getPath())
                .setImageView(imageView)
                .setDialog(dialog)
                .setListener(this)
                .build());
    }

    @Override
    public void onImageDecoded(Bitmap bitmap) {

        this.bitmap = bitmap;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {

        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Array order must match the rows of R.array.filters, because the tapped position indexes
        // it directly; a fresh filter is built on every tap.
        BaseFilter[] filters = {new BrightnessFilter(), new ContrastFilter(), new GammaFilter(),
                new ChannelGainFilter(1), new ChannelGainFilter(2), new ChannelGainFilter(3)};
        filters[position].setup(seekBar, bitmap, null, this);
    }
}
