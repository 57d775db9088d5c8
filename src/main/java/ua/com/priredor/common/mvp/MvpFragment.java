/*
 * Base fragment that inflates the layout from getLayout, binds its fields with ButterKnife and
 * ties itself to a presenter. The presenter is created once per fragment instance and re-attached
 * whenever a view is created. It is detached when the fragment is destroyed.
 */
package ua.com.priredor.common.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter> extends Fragment implements MvpView {

    protected P presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The null check keeps the same presenter when the view is recreated while the fragment
        // itself survives.
        if (null == presenter) {
            presenter = createPresenter();
        }
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

    public abstract int getLayout();

    public abstract void onBackPressed();
}
