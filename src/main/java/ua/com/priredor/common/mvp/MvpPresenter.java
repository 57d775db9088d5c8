/*
 * Lets a presenter attach to, detach from and check its view.
 */
package ua.com.priredor.common.mvp;

public interface MvpPresenter <V extends MvpView> {
    void attachView(V view);
    void detachView();
    boolean isViewAttached();
}
