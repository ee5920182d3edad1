/*
 * Shows the paged collection list as the view side of CollectionPresenter, which comes from the
 * activity component, with a view state tagged by the screen id. onCreateView wires the bound
 * views to a CollectionListAdapter, a load-more scroll listener, a scroll bar and a
 * swipe-to-refresh layout, and each of these calls back into the presenter. The contract callbacks
 * then keep the adapter's loading row, the load-more listener and the refresh layout in step.
 * onDestroyView removes the listeners and unbinds the views, so the callbacks assume a live view
 * between onCreateView and onDestroyView.
 */
package com.rey.feature.collection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rey.wallpaper.R;
import com.rey.common.util.ViewUtil;
import com.rey.dependency.ActivityComponent;
import com.rey.dependency.ComponentUtil;
import com.rey.feature.collection.item.CollectionItem;
import com.rey.repository.entity.Collection;
import com.rey.wallpaper.ScreenDecorator;
import com.rey.wallpaper.fragment.ManageableScreenFragment;
import com.rey.wallpaper.listener.LoadMoreScrollListener;
import com.rey.wallpaper.listener.ResponseScrollListener;
import com.rey.wallpaper.screen.CollectionPhotoScreen;
import com.rey.wallpaper.screen.CollectionScreen;
import com.rey.wallpaper.widget.ScrollBar;

public class CollectionListFragment extends
        ManageableScreenFragment<CollectionContract.View, CollectionPresenter, CollectionViewState, CollectionScreen>
        implements CollectionContract.View {

    @BindView(R.id.collection_list_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.collection_list_scroll_bar)
    ScrollBar mScrollBar;

    @BindView(R.id.collection_list_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private Unbinder mUnbinder;

    private CollectionListAdapter mAdapter;

    private LoadMoreScrollListener mLoadMoreListener;
    private ScrollBar.RecyclerViewListener mScrollBarListener;

    /**
     * Stores the screen as the fragment argument; getScreen later reads it for the title, id and
     * image width.
     */
    public static CollectionListFragment instance(CollectionScreen screen) {
        CollectionListFragment fragment = new CollectionListFragment();
        fragment.setScreenArgument(screen);
        return fragment;
    }

    @Override
    public CollectionPresenter onCreatePresenter(Context context) {
        ActivityComponent component = ComponentUtil.getComponent(context, ActivityComponent.class);
        return component.getCollectionPresenter();
    }

    @Override
    public CollectionViewState onCreateViewState(Context context) {
        // The page size comes from an integer resource and sets both the request size and the
        // presenter's has-more test.
        return new CollectionViewState(getScreen(),
                context.getResources().getInteger(R.integer.collection_page_size));
    }

    @Override
    public String getViewStateTag() {
        return getScreen().getId();
    }

    @Override
    public void onFragmentUp(Activity activity) {
        super.onFragmentUp(activity);

        // Each time the fragment comes up it resets the shared screen chrome: its title, menu
        // group 0, and a visible app bar with no custom view.
        ScreenDecorator screenDecorator = getScreenDecorator(activity);
        screenDecorator.showTitle(getScreen().getTitle());
        screenDecorator.showMenuItemGroup(0);
        screenDecorator.showAppBar(true);
        screenDecorator.setAppBarView(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collections, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        ScreenDecorator screenDecorator = getScreenDecorator(getContext());
        // Pads the list by the app bar height and the screen bottom padding. The scroll bar gets
        // the same values as margins, so its track spans the same area.
        mRecyclerView.setPadding(0, screenDecorator.getAppBarHeight(), 0,
                screenDecorator.getScreenBottomPadding());

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mScrollBar.getLayoutParams();
        lp.topMargin = screenDecorator.getAppBarHeight();
        lp.bottomMargin = screenDecorator.getScreenBottomPadding();
        mScrollBar.setLayoutParams(lp);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        int itemPadding = getResources().getDimensionPixelSize(R.dimen.collection_item_padding);
        mAdapter = new CollectionListAdapter(itemPadding,
                new CollectionListAdapter.OnCollectionClickListener() {
                    @Override
                    public void onCollectionClick(RecyclerView.ViewHolder holder,
                                                  Collection collection) {
                        // Opens the photo list of the tapped collection, passing its title, its id
                        // and the decorator's image width.
                        ComponentUtil.getComponent(getContext(), ActivityComponent.class)
                                .getScreenNavigator()
                                .gotoScreen(new CollectionPhotoScreen(collection.title(),
                                        getScreenDecorator(getContext()).getImageWidth(),
                                        collection.id()));
                    }
                }, new CollectionListAdapter.OnErrorClickListener() {
            @Override
            public void onErrorClick(CollectionContract.Error e) {
                // Tapping the error row retries the same next-page load that failed.
                getPresenter().loadMoreCollections();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Asks the presenter for the next page when the listener fires; showLoading,
        // showLoadingError and showNewItems toggle its loading and enabled flags.
        mLoadMoreListener = new LoadMoreScrollListener(2, new Runnable() {
            @Override
            public void run() {
                getPresenter().loadMoreCollections();
            }
        }, false);
        mRecyclerView.addOnScrollListener(mLoadMoreListener);
        // Receives the list's top padding, which was set to the app bar height above.
        mRecyclerView.addOnScrollListener(new ResponseScrollListener(
                getScreenDecorator(getContext()), mRecyclerView.getPaddingTop()));

        mScrollBarListener = new ScrollBar.RecyclerViewListener(mScrollBar);
        mScrollBarListener.attach(mRecyclerView);

        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refreshCollections();
            }
        });
        // After layout, moves the refresh spinner's end position to the list's top padding plus
        // the spinner icon height plus a divider, for example 56 + 40 + 1 = 97 px. The null check
        // covers this callback running after onDestroyView has unbound the views.
        ViewUtil.doOnGlobalLayout(mRefreshLayout, new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null && mRefreshLayout != null) {
                    int paddingTop = mRecyclerView.getPaddingTop();
                    ImageView vRefreshIcon = ViewUtil.findChildView(mRefreshLayout, ImageView.class);
                    mRefreshLayout.setProgressViewEndTarget(false, paddingTop + vRefreshIcon.getHeight() +
                            getResources().getDimensionPixelSize(R.dimen.divider_size));
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The scroll bar listener is detached while mRecyclerView is still bound. Unbinding comes
        // last because the steps above still use the bound views.
        mScrollBarListener.detach(mRecyclerView);

        mRecyclerView.clearOnScrollListeners();
        mLoadMoreListener = null;
        mScrollBarListener = null;

        mAdapter = null;

        mUnbinder.unbind();
    }

    @Override
    public void showLoading() {
        mAdapter.showLoading();

        mLoadMoreListener.setLoading(true);

        mRefreshLayout.setRefreshing(false);
        // The adapter now holds the loading row, so a count above 1 means at least one collection
        // is shown. During the first load of an empty list, swipe-to-refresh stays off.
        mRefreshLayout.setEnabled(mAdapter.getItemCount() > 1);
    }

    @Override
    public void showLoadingError(Throwable throwable) {
        // Releases the load-more listener's loading flag and turns the loading row into an error
        // row; tapping that row retries through onErrorClick. Swipe-to-refresh is disabled here.
        mLoadMoreListener.setLoading(false);

        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(false);

        mAdapter.showError(CollectionContract.Error.LOAD_COLLECTION);
    }

    @Override
    public void showRefreshing() {
        // Only disables the gesture; the swipe that started the refresh already shows the spinner,
        // and a later callback turns it off.
        mRefreshLayout.setEnabled(false);
    }

    @Override
    public void showRefreshingDone(boolean same) {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);

        // same means the refreshed first page matched what is already shown, so the list is left
        // as it is.
        if (same) {
            Toast.makeText(getContext(), R.string.msg_no_new_collection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showRefreshingError(Throwable throwable) {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);

        Toast.makeText(getContext(), R.string.msg_load_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNewItems(CollectionItem[] items, boolean refresh, boolean hasMore) {
        // The loading row is removed first so that appended rows end up at the end of the list and
        // not below it.
        mAdapter.hideLoading();

        mLoadMoreListener.setLoading(false);
        // hasMore is false after a short page, which stops further load-more triggers.
        mLoadMoreListener.setEnable(hasMore);

        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);

        // A refresh replaces the whole list, including rows loaded from later pages.
        if (refresh) {
            mAdapter.clearItems();
        }

        mAdapter.addItems(items);
    }
}
