/*
 * Loads contacts for each requested region id from the repository on an IO thread and hands each
 * result to the attached view on the main thread. It keeps the last requested ids so
 * regionSelected can answer later. Starting a new request or detaching cancels every pending load.
 */
package ua.com.priredor.fragment.contact.list;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import ua.com.priredor.common.mvp.MvpPresenterImpl;
import ua.com.priredor.data.repository.ContactRepository;
import ua.com.priredor.util.ListUtils;

public class ContactListFragmentPresenterImpl extends MvpPresenterImpl<ContactListFragmentView> implements ContactListFragmentPresenter {

    private ContactRepository repository = new ContactRepository();
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts as [0], so regionSelected is false before the first request.
     */
    private List<Integer> selectedRegionIds = Collections.singletonList(0);

    @Override
    public void provideContactList(List<Integer> regionIds) {
        selectedRegionIds = regionIds;
        // clear() cancels the old subscriptions but keeps the container usable for the ones added
        // below.
        cancelDisposable();
        // One subscription per id, and index 0 marks the first. For ids [4, 7], contacts for 4
        // arrive with isFirst true and those for 7 with false.
        for (Disposable disposable : ListUtils.mapIndexed(regionIds, (regionId, idx) -> repository.getContacts(regionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((contacts) -> {
                            // The view is null after detach, and then a late result is dropped.
                            if (getView() != null) {
                                getView().showContacts(contacts, regionId, idx == 0);
                            }
                        }, (e) -> {

                        })
        )) {
            disposables.add(disposable);
        }
    }

    @Override
    public boolean regionSelected() {
        // For example, [5] gives true, while [0], [5, 0], an empty list and null give false.
        return selectedRegionIds != null && !selectedRegionIds.isEmpty() && !selectedRegionIds.contains(0);
    }

    @Override
    public void detachView() {
        // Pending loads are cancelled before the view is detached.
        cancelDisposable();
        super.detachView();
    }

    private void cancelDisposable() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
    }
}
