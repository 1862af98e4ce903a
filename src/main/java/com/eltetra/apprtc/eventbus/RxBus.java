/*
 * Provides one shared publish/subscribe channel built on an RxJava PublishSubject. post hands any
 * object to every current subscriber. subscribe registers a consumer and stores its Disposable
 * under a tag the caller chooses, so unSubscribe can dispose it later by the same tag. A
 * PublishSubject does not replay, so a consumer sees only objects posted after it subscribes.
 */
package com.eltetra.apprtc.eventbus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    private static RxBus mInstance;
    private PublishSubject<Object> mSubject = PublishSubject.create();

    private Map<Object, Disposable> mDisposableMap = new ConcurrentHashMap<>();

    private RxBus() {
    }

    private synchronized static void init() {
        mInstance = new RxBus();
    }

    public static RxBus getInstance() {
        if (mInstance == null) {
            init();
        }
        return mInstance;
    }

    public void post(Object object) {
        mSubject.onNext(object);
    }

    public Observable<Object> toObservable() {
        return mSubject;
    }

    public void subscribe(Object tag, Consumer<Object> consumer){

        Disposable disposable = toObservable().subscribe(consumer);

        // Storing under a tag that is already present replaces and disposes the earlier entry.
        Disposable previous = mDisposableMap.put(tag, disposable);
        if(previous!=null && !previous.isDisposed()) {
            previous.dispose();
        }

    }

    /**
     * The entry is removed before it is disposed, so each tag is disposed at most once; unknown
     * tags are ignored.
     */
    public void unSubscribe(Object tag){

        Disposable disposable = mDisposableMap.remove(tag);
        if(disposable!=null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
