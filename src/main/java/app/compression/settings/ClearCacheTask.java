package app.compression.settings;

import com.lorleto.compressify.App;

/**
 * Clears the image loader's disk cache and must run on a background thread.
 */
public class ClearCacheTask implements Runnable {
    @Override
    public void run() {
        e.c.a.b imageLoader = e.c.a.b.b(App.instance);
        // The disk cache may only be cleared off the main thread
        if (!e.c.a.s.j.h()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
        imageLoader.c.f_3.a().clear();
    }

    /**
     * The fragment argument is never stored.
     */
    public ClearCacheTask(SettingsFragment fragment) {}
}
