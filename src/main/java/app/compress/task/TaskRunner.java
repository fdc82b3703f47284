package app.compress.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Runs a task on the executor's thread and hands its result to the callback on the main thread;
 * a cancelled job hands nothing on.
 */
public class TaskRunner implements Runnable {

    public final ImageOptions options;
    public final Callable task;
    public final ImageOptions.Callback callback;

    public TaskRunner(ImageOptions options, Callable task, ImageOptions.Callback callback) {
        this.options = options;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final Object result = task.call();
            if (Thread.currentThread().isInterrupted())
                return;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        } catch (Exception e) {
            Log.e("TaskRunner", "Task failed", e);
        } finally {
            // Finished jobs leave the list, so it holds only the ones that can still be cancelled.
            for (Future future : options.futures) {
                if (future.isDone())
                    options.futures.remove(future);
            }
        }
    }
}
