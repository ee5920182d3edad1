/*
 * Loads collection pages through a use case and pushes them to the attached view. Every loaded
 * item is kept in CollectionViewState so it survives the view being detached and reattached.
 * Load-more asks for the page after those already held, and refresh asks for page 0. Both share
 * mGetCollectionsUseCase, so starting one releases whatever request was still held. Work runs on
 * the io scheduler, results return on the main scheduler, and every view call is null-checked
 * because the view may be absent when they arrive.
 */
package com.rey.feature.collection;

import com.rey.common.rx.BaseSubscriber;
import com.rey.common.util.ArrayUtil;
import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCase;
import com.rey.domain.UseCaseFactory;
import com.rey.domain.UseCaseUtil;
import com.rey.feature.collection.item.CollectionItem;
import com.rey.mvp.BasePresenter;
import com.rey.repository.entity.Collection;

import timber.log.Timber;

public class CollectionPresenter extends BasePresenter<CollectionContract.View, CollectionViewState> {

    private UseCaseFactory mUseCaseFactory;
    private SchedulerFactory mSchedulerFactory;

    /**
     * The current request, or null after its subscription stops.
     */
    private UseCase<Collection[]> mGetCollectionsUseCase;

    public CollectionPresenter(UseCaseFactory useCaseFactory, SchedulerFactory schedulerFactory) {
        mUseCaseFactory = useCaseFactory;
        mSchedulerFactory = schedulerFactory;
    }

    @Override
    public void onAttachView(CollectionContract.View view) {
        super.onAttachView(view);

        // A fresh state starts the first load. A restored state is replayed with refresh true so
        // the view clears before adding, and with hasMore true so load-more stays on until a later
        // page comes back short.
        CollectionItem[] items = mViewState.getItems();
        if (ArrayUtil.isEmpty(items)) {
            loadCollections(mViewState.getScreen().getImageWidth());
        } else {
            mView.showNewItems(items, true, true);
        }
    }

    public void loadMoreCollections() {
        loadCollections(mViewState.getScreen().getImageWidth());
    }

    public void refreshCollections() {
        refreshCollections(mViewState.getScreen().getImageWidth());
    }

    private void loadCollections(int imageWidth) {
        UseCaseUtil.release(mGetCollectionsUseCase);

        if (mView != null) {
            mView.showLoading();
        }

        // The page index is the number of pages already held, so 40 items at page size 20 requests
        // page 2.
        Timber.d("Load collections: page=%d, size=%d, width=%d", mViewState.getPageCount(),
                mViewState.getPageSize(), imageWidth);
        mGetCollectionsUseCase = mUseCaseFactory.getCollections(mViewState.getPageCount(),
                mViewState.getPageSize(), imageWidth)
                .executeOn(mSchedulerFactory.io())
                .returnOn(mSchedulerFactory.main());
        mGetCollectionsUseCase.execute(new BaseSubscriber<Collection[]>("Error load collections.") {
            @Override
            protected void onStop() {
                super.onStop();
                // Releases the request and nulls the field once the subscription stops.
                mGetCollectionsUseCase = UseCaseUtil.release(mGetCollectionsUseCase);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (mView != null) {
                    mView.showLoadingError(e);
                }
            }

            @Override
            public void onNext(Collection[] collections) {
                // A full page means more may follow: at page size 20, 20 results keep load-more on
                // and 7 results turn it off.
                formatItem(collections, false,
                        ArrayUtil.sizeOf(collections) == mViewState.getPageSize());
            }
        });
    }

    private void refreshCollections(int imageWidth) {
        UseCaseUtil.release(mGetCollectionsUseCase);

        if (mView != null) {
            mView.showRefreshing();
        }

        Timber.d("refresh collections: size=%d, width=%d", mViewState.getPageSize(), imageWidth);
        mGetCollectionsUseCase = mUseCaseFactory.getCollections(0, mViewState.getPageSize(),
                imageWidth)
                .executeOn(mSchedulerFactory.io())
                .returnOn(mSchedulerFactory.main());
        mGetCollectionsUseCase.execute(new BaseSubscriber<Collection[]>("Error refresh collections.") {
            @Override
            protected void onStop() {
                super.onStop();
                mGetCollectionsUseCase = UseCaseUtil.release(mGetCollectionsUseCase);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (mView != null) {
                    mView.showRefreshingError(e);
                }
            }

            @Override
            public void onNext(Collection[] collections) {
                // Compares the fresh first page with the start of the held list.
                boolean same = mViewState.isSameCollections(collections);
                if (mView != null) {
                    // The view is told the refresh finished before any items are replaced, so it
                    // can show a notice when nothing changed.
                    mView.showRefreshingDone(same);
                }

                if (!same) {
                    // Only a changed first page replaces the list. The state then holds just this
                    // page, so the next load-more asks for page 1.
                    formatItem(collections, true,
                            ArrayUtil.sizeOf(collections) == mViewState.getPageSize());
                }
            }
        });
    }

    /**
     * Wraps each Collection in a CollectionItem. newItems true clears the held list first,
     * matching the clear the view does on refresh.
     */
    private void formatItem(Collection[] collections, boolean newItems, boolean hasMore) {
        CollectionItem[] items = ArrayUtil.convert(new ArrayUtil.Converter<Collection, CollectionItem>() {
            @Override
            public CollectionItem convert(Collection element) {
                return CollectionItem.instance(element);
            }
        }, collections);

        if (newItems) {
            mViewState.clearItems();
        }

        // State is updated even without a view, so onAttachView can replay it later.
        mViewState.addItems(items);

        if (mView != null) {
            mView.showNewItems(items, newItems, hasMore);
        }
    }
}
