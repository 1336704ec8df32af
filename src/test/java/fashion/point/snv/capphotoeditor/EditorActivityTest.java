/*
 * Robolectric tests that drive EditorActivity end to end. They write a PNG to a temporary folder,
 * launch the activity on it with AsyncTasks run inline, then tap, long-press and drag the filter
 * strip with synthetic touch events and read back the pixel shown in the image view. Helpers hide
 * the coordinate and timing details, and each filter test checks one pixel colour after releasing
 * the seek bar at a given progress.
 */
package fashion.point.snv.capphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import fashion.point.snv.capphotoeditor.horizontal_list.widget.HorizontalListView;
import fashion.point.snv.capphotoeditor.m.a.b.ActionModeCheckListener;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EditorActivity activity;

    private void open(File file) {

        // Runs AsyncTask background work on the calling thread, so idling the main looper is
        // enough for a load or filter to finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(file), "image/png");
        // Checks that the manifest lets some activity handle an edit intent for a PNG file URI.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
    }

    private void openPicture() throws Exception {

        // A 660 by 960 picture is expected to decode at half size for the test screen, and a solid
        // colour makes any pixel representative.
        Bitmap picture = Bitmap.createBitmap(660, 960, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(10, 100, 230));
        File file = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {

            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open(file);
    }

    private void idle() {

        shadowOf(Looper.getMainLooper()).idle();
    }

    private HorizontalListView strip() {

        return activity.findViewById(R.id.filter_list);
    }

    private View item(String name) {

        for (int i = 0; i < strip().getChildCount(); i++)
            if (((TextView) strip().getChildAt(i)).getText().toString().equals(name))
                return strip().getChildAt(i);
        throw new AssertionError(name);
    }

    private void touch(int action, float x, long downTime) {

        // All events of one gesture share downTime so the gesture detector treats them as one
        // sequence; y stays fixed at 10.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 10, 0);
        strip().dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(String name, long pressMillis) {

        View item = item(name);
        // Converts the item's centre from content to view coordinates, because the strip adds its
        // scroll offset back when hit-testing.
        float x = (item.getLeft() + item.getRight()) / 2f - strip().getScrollX();
        long downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, downTime);
        // Advancing the clock past the long-press timeout lets the detector fire onLongPress
        // before the finger lifts, while 0 gives a plain tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pressMillis));
        touch(MotionEvent.ACTION_UP, x, downTime);
        idle();
    }

    private void drag(float fromX, float toX) {

        long downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, fromX, downTime);
        // A single move makes the scroll distance fromX minus toX, so drag(300, 0) asks to scroll
        // 300 pixels toward the end.
        touch(MotionEvent.ACTION_MOVE, toX, downTime);
        touch(MotionEvent.ACTION_UP, toX, downTime);
        idle();
    }

    private SeekBar seekBar() {

        return activity.findViewById(R.id.seek_bar);
    }

    private int release(int progress) {

        SeekBar seekBar = seekBar();
        seekBar.setProgress(progress);
        // setProgress alone does not simulate lifting a finger, so the stop-tracking callback is
        // invoked directly.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
        return shownBitmap().getPixel(5, 5);
    }

    private Bitmap shownBitmap() {

        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    @Test
    public void opensPictureDownSampledForTheScreen() throws Exception {

        openPicture();

        assertEquals(330, shownBitmap().getWidth());
        assertEquals(480, shownBitmap().getHeight());
        assertEquals(Color.rgb(10, 100, 230), shownBitmap().getPixel(5, 5));
    }

    @Test
    public void fileThatIsNotAPictureOpensToAnEmptyImageView() throws Exception {

        File file = folder.newFile("notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {

            out.write("not a picture".getBytes());
        }
        open(file);

        assertNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void brightnessAddsTheLevelAndClampsOnTheSourcePicture() throws Exception {

        openPicture();

        tap("Brightness", 0);
        // Progress 100 adds 50 and 0 subtracts 50: 230 + 50 clamps to 255, and 10 - 50 clamps to
        // 0. The second result starts again from 10, 100, 230, not from the first result.
        assertEquals(Color.rgb(60, 150, 255), release(100));
        assertEquals(Color.rgb(0, 50, 180), release(0));
    }

    @Test
    public void contrastStretchesAroundTheMiddle() throws Exception {

        openPicture();

        tap("Contrast", 0);
        assertEquals(Color.rgb(0, 65, 255), release(100));
    }

    @Test
    public void gammaCorrectsEachChannel() throws Exception {

        openPicture();

        tap("Gamma", 0);
        assertEquals(Color.rgb(86, 187, 247), release(30));
    }

    @Test
    public void channelGainsAmplifyOnlyTheirChannelAndAddUp() throws Exception {

        openPicture();
        // Scrolls to the far end so the channel items lie within the strip.
        drag(300, 0);

        tap("Red", 0);
        // Progress 100 doubles the channel, so red 10 becomes 20; green then doubles while red
        // stays 20, and blue's 460 clamps to 255.
        assertEquals(Color.rgb(20, 100, 230), release(100));
        tap("Green", 0);
        assertEquals(Color.rgb(20, 200, 230), release(100));
        tap("Blue", 0);
        assertEquals(Color.rgb(20, 200, 255), release(100));
    }

    @Test
    public void filterStripStandsLeftToRightScrollsWithinItsEndsAndPicksOnTap() throws Exception {

        openPicture();
        HorizontalListView strip = strip();
        for (int i = 1; i < strip.getChildCount(); i++)
            assertEquals(strip.getChildAt(i - 1).getRight(), strip.getChildAt(i).getLeft());
        int end = strip.getChildAt(strip.getChildCount() - 1).getRight() - strip.getWidth();
        // The strip must overhang by more than 40 pixels for the 40-pixel drag to be visible.
        assertTrue(end > 40);

        drag(300, 0);
        assertEquals(end, strip.getScrollX());
        drag(0, 40);
        assertEquals(end - 40, strip.getScrollX());
        drag(0, 1000);
        assertEquals(0, strip.getScrollX());

        tap("Gamma", 0);
        // A maximum of 30 shows that the tap picked the gamma filter.
        assertEquals(30, seekBar().getMax());
    }

    @Test
    public void longPressStartsMultiChoiceThatTheLastUncheckEnds() throws Exception {

        openPicture();
        List<String> calls = new ArrayList<>();
        strip().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        strip().setMultiChoiceModeListener(new ActionModeCheckListener() {

            public void onItemChecked(ActionMode mode, int position, long id, boolean checked) {

                calls.add(position + " " + checked);
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                calls.add("create");
                return true;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {

                calls.add("destroy");
            }
        });
        long longPress = ViewConfiguration.getLongPressTimeout() + 100;

        tap("Brightness", longPress);
        assertNotNull(strip().choiceActionMode);
        assertTrue(item("Brightness").isActivated());
        tap("Gamma", 0);
        tap("Gamma", 0);
        tap("Brightness", 0);
        // The long press checks Brightness (0) and two taps toggle Gamma (2) on and off.
        // Unchecking Brightness then leaves nothing checked, which ends the mode.
        assertEquals(List.of("create", "0 true", "2 true", "2 false", "0 false", "destroy"), calls);
        assertNull(strip().choiceActionMode);
        // Still 100 rather than Gamma's 30, so taps during the mode only toggled checks.
        assertEquals(100, seekBar().getMax());

        // Scrolls so the strip's left edge falls 10 pixels inside Contrast.
        drag(item("Contrast").getLeft() + 10, 0);
        tap("Contrast", longPress);
        tap("Gamma", 0);
        strip().choiceActionMode.finish();
        idle();
        assertEquals(0, strip().getCheckedItemCount());
        assertFalse(item("Contrast").isActivated() || item("Gamma").isActivated());
        // The scroll is expected to snap to Contrast's left edge, the child that covered the old
        // offset.
        assertEquals(item("Contrast").getLeft(), strip().getScrollX());
        assertTrue(strip().isLongClickable());
    }
}
