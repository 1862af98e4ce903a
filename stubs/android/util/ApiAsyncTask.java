// Stand-in for the QN scale SDK, which is not served: a background task holding its owner weakly; the work runs on
// a new thread and onPostExecute on the main looper.
package util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public abstract class ApiAsyncTask<P, G, R, T> {
    private final WeakReference<T> owner;

    protected ApiAsyncTask(T owner) {
        this.owner = new WeakReference<>(owner);
    }

    protected abstract void onPreExecute(T owner);

    protected abstract R doInBackground(T owner, P... params);

    protected abstract void onPostExecute(T owner, R result);

    @SafeVarargs
    public final void execute(P... params) {
        T t = owner.get();
        if (t == null) return;
        onPreExecute(t);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            T o = owner.get();
            if (o == null) return;
            R r = doInBackground(o, params);
            main.post(() -> {
                T p = owner.get();
                if (p != null) onPostExecute(p, r);
            });
        }, "QNAsyncTask").start();
    }
}
