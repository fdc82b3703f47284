package app.compress.task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A background executor with the futures of the jobs queued on it, so callers can cancel them.
 */
public class ImageOptions {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final List<Future> futures = new CopyOnWriteArrayList<>();

    /**
     * Receives a job's result on the main thread.
     */
    public interface Callback {
        void onResult(Object obj);
    }
}
