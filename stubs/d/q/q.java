// Stand-in for androidx.lifecycle's MutableLiveData (shrunk name d.q.q): a value holder whose
// observers are called with every new value on the main thread.
package d.q;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class q<T> {

    public T value;
    public boolean set;
    public final List<r> observers = new CopyOnWriteArrayList<>();

    public q() {
    }

    public q(T value) {
        this.value = value;
        set = true;
    }

    public T d() {
        return value;
    }

    /**
     * postValue: sets the value later on the main thread, from any thread.
     */
    public void i(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                j(value);
            }
        });
    }

    /**
     * setValue: sets the value and calls every observer.
     */
    public void j(T value) {
        this.value = value;
        set = true;
        for (r observer : observers)
            observer.a(value);
    }

    /**
     * observe: the observer gets the current value at once if there is one, then each new value
     * until the owner is destroyed.
     */
    public void e(k owner, final r observer) {
        if (owner.destroyed)
            return;
        observers.add(observer);
        owner.onDestroy.add(new Runnable() {
            @Override
            public void run() {
                observers.remove(observer);
            }
        });
        if (set)
            observer.a(value);
    }
}
