/*
 * Starts AsyncTasks on the thread-pool executor, so they can run in parallel instead of serially.
 */
package fashion.point.snv.capphotoeditor.q;

import android.os.AsyncTask;

public class TaskRunner {

    @SafeVarargs
    public static <Params> void execute(AsyncTask<Params, ?, ?> task, Params... params) {

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
