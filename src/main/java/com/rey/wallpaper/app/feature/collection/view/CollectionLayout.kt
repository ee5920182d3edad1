/*
 * Shows a list of collections in a vertical RecyclerView under a toolbar and exposes the user's
 * actions as Rx streams. The caller folds each page of items into a running ItemResult using
 * initialData and dataAccumulator, then passes the result to updateData, which binds it to the
 * adapter. Scrolling near the end emits load-more, adapter clicks flow out through a subject, and
 * back clicks come from the toolbar. Window insets are applied only while the view is attached.
 */
package com.rey.wallpaper.app.feature.collection.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.rey.common.adapter.ItemResult
import com.rey.common.decoration.Spacing
import com.rey.common.decoration.SpacingItemDecoration
import com.rey.common.decoration.ViewTypeFilter
import com.rey.common.listener.LoadMoreListener
import com.rey.common.listener.ToolbarScrollListener
import com.rey.common.util.ContextColors
import com.rey.wallpaper.R
import com.rey.wallpaper.core.feature.collection.contract.CollectionView
import com.rey.wallpaper.core.feature.collection.contract.Item
import com.rey.wallpaper.core.feature.collection.contract.LoadingItem
import com.rey.wallpaper.core.repository.entity.Collection
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.koin.core.qualifier.named

class CollectionLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
        CollectionView<ItemResult<Item>>, KoinComponent {

    /**
     * The insets stream is looked up in the Koin scope with id "activity" when the layout is
     * constructed, so that scope must already be open before inflation.
     */
    private val insetsObservable = getKoin().getScope("activity")
            .get<Observable<WindowInsets>>(named("insets"))
    private val loadMoreSubject = PublishSubject.create<Unit>()
    private val collectionClickSubject = PublishSubject.create<Collection>()
    /**
     * The adapter gets the same click subject that onCollectionClicks returns, so item clicks
     * reach whoever subscribes there.
     */
    private val collectionAdapter = CollectionAdapter(collectionClickSubject)
    private val disposables = CompositeDisposable()

    override val initialData = ItemResult<Item>()
    /**
     * Starting from the empty initialData, each new page of items is appended to the running
     * result rather than replacing it.
     */
    override val dataAccumulator: (ItemResult<Item>, List<Item>) -> ItemResult<Item> =
            { result, items -> result.append(items) }

    override fun onLoadMore(): Observable<Unit> = loadMoreSubject

    override fun updateData(data: ItemResult<Item>) {
        data.attachTo(collectionAdapter)
    }

    /**
     * Each call looks up the toolbar and builds a new click stream, so it only works after
     * inflation has added the toolbar.
     */
    override fun onBackClicks(): Observable<Unit> {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        return toolbar.navigationClicks()
    }

    override fun onCollectionClicks(): Observable<Collection> = collectionClickSubject

    private fun applyInsets(insets: WindowInsets) {
        // This height already includes the top padding that onFinishInflate added to the toolbar.
        val toolbarHeight = findViewById<Toolbar>(R.id.toolbar).layoutParams.height
        // Apply the window insets margins to views so they are not covered.
        findViewById<View>(R.id.statusBarView).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = insets.systemWindowInsetTop
                rightMargin = insets.systemWindowInsetRight
                leftMargin = insets.systemWindowInsetLeft
            }
        }

        findViewById<Toolbar>(R.id.toolbar).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = insets.systemWindowInsetTop
                rightMargin = insets.systemWindowInsetRight
                leftMargin = insets.systemWindowInsetLeft
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Top padding adds the toolbar height to the top inset, e.g. 56 + 24 = 80 px, so the
            // first rows start below the toolbar.
            setPadding(0, toolbarHeight + insets.systemWindowInsetTop, 0, insets.systemWindowInsetBottom)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new subscription is made on every attach, and detach clears it, so re-attaching does
        // not stack subscriptions.
        disposables.addAll(insetsObservable.subscribe { applyInsets(it) })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear rather than dispose keeps the composite usable for the next attach.
        disposables.clear()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.lbCollections)
            setTitleTextColor(ContextColors.getColor(context, R.color.textPrimary))
            // This grows the fixed toolbar height by its top padding, e.g. 56 + 8 = 64 px. Both
            // applyInsets and the scroll listener below read this adjusted height.
            layoutParams.height += this.paddingTop
            setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        }

        findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = collectionAdapter
            val margin = context.resources.getDimensionPixelSize(R.dimen.paddingNormal)
            val spacing = Spacing(top = margin)
            // Each row gets top spacing except loading rows, so the progress item sits flush.
            addItemDecoration(SpacingItemDecoration(
                    spacing,
                    excludeViewTypes = ViewTypeFilter(LoadingItem::class.java)))

            // Automatically load more items when list is scrolled to near bottom.
            addOnScrollListener(LoadMoreListener(2) { loadMoreSubject.onNext(Unit) })

            // The listener receives the toolbar height after the padding adjustment above.
            addOnScrollListener(ToolbarScrollListener(toolbar, toolbar.layoutParams.height, 300))
        }
    }
}
