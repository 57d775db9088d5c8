package ua.com.priredor.common.mvp;

/**
 * Marker type for views that a presenter can attach to.
 */
public interface MvpView {

}
