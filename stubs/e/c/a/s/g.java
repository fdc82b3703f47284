// Stand-in for Glide's LruCache (shrunk name e.c.a.s.g): a thread-safe least-recently-used map with a size limit.
package e.c.a.s;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class g<K, V> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>(16, 0.75f, true);
    private long maxEntries;
    /** Where entries trimmed for size go, or null to drop them. */
    public final g<K, V> overflow;

    public g(long maxEntries, g<K, V> overflow) {
        this.maxEntries = maxEntries;
        this.overflow = overflow;
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public void put(K key, V value) {
        synchronized (this) {
            map.put(key, value);
        }
        e(maxEntries);
    }

    /** Trims to at most maxEntries, oldest first. */
    public void e(long maxEntries) {
        LinkedHashMap<K, V> trimmed = new LinkedHashMap<>();
        synchronized (this) {
            Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
            while (map.size() > maxEntries && it.hasNext()) {
                Map.Entry<K, V> entry = it.next();
                trimmed.put(entry.getKey(), entry.getValue());
                it.remove();
            }
        }
        if (overflow != null) {
            for (Map.Entry<K, V> entry : trimmed.entrySet()) {
                overflow.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Empties the cache. */
    public synchronized void d() {
        map.clear();
    }
}
