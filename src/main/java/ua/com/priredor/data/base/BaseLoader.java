/*
 * Runs RxJava Singles on the io scheduler, delivers their results on the Android main thread, and
 * tracks every subscription in one CompositeDisposable so they can be cancelled together.
 */
package ua.com.priredor.data.base;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseLoader { // RX

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    // Wrap RX Single and call it for generic Subscriber
    protected <T> Disposable call(Single<T> single, DisposableSingleObserver<T> subscriber) {
        // subscribeOn applies wherever it sits in the chain.
        Disposable disposable = single
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(subscriber);

        addDisposable(disposable);

        return disposable;
    }

    // Add disposable
    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    // Dispose all addDisposable
    public void dispose() {
        // After dispose, the composite disposes anything added to it later. clear cancels the
        // current subscriptions but leaves the composite reusable.
        if (!compositeDisposable.isDisposed())
            compositeDisposable.dispose();
    }

    public void clear() {
        compositeDisposable.clear();
    }
}
