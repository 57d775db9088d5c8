/*
 * Holds the view through a SoftReference, so the garbage collector may clear it under memory
 * pressure. getView can then return null before detachView is called, which isViewAttached checks
 * for.
 */
package ua.com.priredor.common.mvp;

import java.lang.ref.SoftReference;

public class MvpPresenterImpl<V extends MvpView> implements MvpPresenter<V> {

    private SoftReference<V> viewReference;

    @Override
    public void attachView(V view) {
        viewReference = new SoftReference<>(view);
        onViewAttached();
    }

    /**
     * Hook run after each attach; it is empty by default.
     */
    public void onViewAttached() {}

    @SuppressWarnings("WeakerAccess")
    public V getView() {
        return viewReference == null ? null : viewReference.get();
    }

    @Override
    public boolean isViewAttached() {
        return viewReference != null && viewReference.get() != null;
    }

    @Override
    public void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }
}
