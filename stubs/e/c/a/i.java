// Stand-in for Glide's RequestBuilder (shrunk name e.c.a.i): one image-file request.
package e.c.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class i {
    public final b loader;
    public final String path;

    public i(b loader, String path) {
        this.loader = loader;
        this.path = path;
    }

    /** Loads the file into the view; the view's tag holds the path it waits for. */
    public void v(ImageView view) {
        e.c.a.s.j.a();
        view.setTag(path);
        if (path == null) {
            view.setImageDrawable(null);
            return;
        }
        String key = b.key(path);
        Bitmap hit = loader.e_3.get(key);
        if (hit != null) {
            view.setImageBitmap(hit);
            return;
        }
        view.setImageDrawable(null);
        loader.executor.execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = loader.load(path, key);
            } catch (RuntimeException | OutOfMemoryError e) {
                bitmap = null;
            }
            if (bitmap == null) {
                return;
            }
            Bitmap result = bitmap;
            loader.mainHandler.post(() -> {
                if (path.equals(view.getTag())) {
                    view.setImageBitmap(result);
                }
            });
        });
    }
}
