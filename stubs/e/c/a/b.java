// Stand-in for Glide's Glide / RequestManager (shrunk name e.c.a.b): loads downsampled image files into ImageViews with memory, pool and disk caches.
package e.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import e.c.a.s.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b {
    private static final int MAX_SIDE = 512;
    private static final int TEMP_BYTES = 16 * 1024;
    private static volatile b instance;

    /** Bitmaps trimmed from the memory cache, by key. */
    public final g<String, Bitmap> d = new g<>(20, null);
    /** Memory cache: key -> bitmap. */
    public final g<String, Bitmap> e_3 = new g<>(40, d);
    /** Array pool holding the decode temp storage. */
    public final g<Integer, byte[]> h = new g<>(2, null);
    public final Engine c;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });

    /** Holds the disk cache. */
    public static class Engine {
        public final DiskCache f_3;

        public Engine(DiskCache diskCache) {
            f_3 = diskCache;
        }
    }

    /** Folder of JPEG thumbnails. */
    public static class DiskCache {
        public final File dir;

        public DiskCache(File dir) {
            this.dir = dir;
        }

        public DiskCache a() {
            return this;
        }

        public File file(String key) {
            return new File(dir, key + ".jpg");
        }

        public void put(String key, Bitmap bitmap) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            File target = file(key);
            File tmp = new File(dir, key + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                tmp.delete();
                return;
            }
            if (!tmp.renameTo(target)) {
                tmp.delete();
            }
        }

        /** Deletes every cached file. */
        public void clear() {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    private b(Context appContext) {
        c = new Engine(new DiskCache(new File(appContext.getCacheDir(), "image_manager_disk_cache")));
    }

    /** The shared loader, made once with the application context. */
    public static b b(Context context) {
        if (instance == null) {
            synchronized (b.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new b(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    /** The same loader, as request manager. */
    public static b d(Context context) {
        return b(context);
    }

    /** Starts a request for an image file. */
    public i j(String path) {
        return new i(this, path);
    }

    /** Cache key: path hash plus the file's lastModified. */
    static String key(String path) {
        return Integer.toHexString(path.hashCode()) + "_" + new File(path).lastModified();
    }

    /** Off the main thread: pool, then disk cache, then the original file. Null if undecodable. */
    Bitmap load(String path, String key) {
        Bitmap bitmap = d.remove(key);
        if (bitmap == null) {
            File cached = c.f_3.file(key);
            if (cached.isFile()) {
                bitmap = decode(cached.getPath(), 1);
            }
        }
        if (bitmap == null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            bitmap = decode(path, sample);
            if (bitmap == null) {
                return null;
            }
            c.f_3.put(key, bitmap);
        }
        e_3.put(key, bitmap);
        return bitmap;
    }

    private Bitmap decode(String path, int sample) {
        byte[] temp = h.remove(TEMP_BYTES);
        if (temp == null) {
            temp = new byte[TEMP_BYTES];
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            opts.inTempStorage = temp;
            return BitmapFactory.decodeFile(path, opts);
        } finally {
            h.put(TEMP_BYTES, temp);
        }
    }
}
