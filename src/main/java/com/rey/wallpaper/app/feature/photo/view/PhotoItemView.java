package com.rey.wallpaper.app.feature.photo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.rey.wallpaper.R;
import com.rey.wallpaper.ViewIds;
import com.rey.wallpaper.app.GlideApp;
import com.rey.wallpaper.app.GlideRequests;
import com.rey.wallpaper.core.feature.photo.contract.PhotoItem;
import com.rey.wallpaper.core.repository.entity.Photo;
import com.rey.wallpaper.core.repository.entity.TagUtils;

import io.reactivex.subjects.Subject;

import kotlin.Metadata;

import java.util.HashMap;

@Metadata(bv = {1, 0, 3}, d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u001e\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u0016J\b\u0010\u0018\u001a\u00020\u0014H\u0014J\u0006\u0010\u0019\u001a\u00020\u0014J\u000e\u0010\u001a\u001a\u00020\u00142\u0006\u0010\u001b\u001a\u00020\u001cJ\u0010\u0010\u001d\u001a\u00020\u00142\u0006\u0010\u001e\u001a\u00020\u001cH\u0002R\"\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\t\u0018\u00010\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\"\u0010\u0010\u001a\n\u0012\u0004\u0012\u00020\t\u0018\u00010\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u000b\"\u0004\b\u0012\u0010\r\u00a8\u0006\u001f"}, d2 = {"Lcom/rey/wallpaper/app/feature/photo/view/PhotoItemView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "favoritePhotoSubject", "Lio/reactivex/subjects/Subject;", "Lcom/rey/wallpaper/core/repository/entity/Photo;", "getFavoritePhotoSubject", "()Lio/reactivex/subjects/Subject;", "setFavoritePhotoSubject", "(Lio/reactivex/subjects/Subject;)V", "item", "Lcom/rey/wallpaper/core/feature/photo/contract/PhotoItem;", "photoClickSubject", "getPhotoClickSubject", "setPhotoClickSubject", "loadPhoto", "", "width", "", "height", "onFinishInflate", "onViewRecycled", "showFavoriteView", "enabled", "", "updateFavoriteView", "favorite", "app_release"}, k = 1, mv = {1, 1, 15})
public final class PhotoItemView extends android.widget.FrameLayout {
    private com.rey.wallpaper.core.feature.photo.contract.PhotoItem item;
    private io.reactivex.subjects.Subject<com.rey.wallpaper.core.repository.entity.Photo> favoritePhotoSubject;
    private io.reactivex.subjects.Subject<com.rey.wallpaper.core.repository.entity.Photo> photoClickSubject;
    private java.util.HashMap _$_findViewCache;
    
    // Checked state is shown when favorite, unchecked otherwise.
    private final void updateFavoriteView(boolean favorite) {
        int[] state = {(favorite ? 1 : -1) * android.R.attr.state_checked};
        ((ImageView) _$_findCachedViewById(ViewIds.favoriteView)).setImageState(state, true);
    }
    
    public final void loadPhoto(com.rey.wallpaper.core.feature.photo.contract.PhotoItem item, int width, int height) {
        this.item = item;
        ((ImageView) _$_findCachedViewById(ViewIds.photoView)).setTag(R.id.photo_tag, TagUtils.tagOf(item.getPhoto().getId()));
        Context context = getContext();
        GlideRequests requests = GlideApp.with(context);
        if (requests != null) {
            requests.load(item.getPhoto().getUrl())
                    .apply(RequestOptions.overrideOf(width, height))
                    .placeholder(new ColorDrawable(item.getPhoto().getColor()))
                    .diskCacheStrategy(com.bumptech.glide.load.b.s.a)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into((ImageView) _$_findCachedViewById(ViewIds.photoView));
        }
        updateFavoriteView(item.isFavorite());
    }
    
    public final void clearPhoto() {
        Context context = getContext();
        GlideRequests requests = GlideApp.with(context);
        if (requests != null) {
            requests.clear((ImageView) _$_findCachedViewById(ViewIds.photoView));
        }
    }
    
    public final void showFavoriteView(boolean enabled) {
        ImageView view = (ImageView) _$_findCachedViewById(ViewIds.favoriteView);
        view.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
    
    public final io.reactivex.subjects.Subject<com.rey.wallpaper.core.repository.entity.Photo> getFavoritePhotoSubject() {
        return favoritePhotoSubject;
    }
    
    public final void setFavoritePhotoSubject(io.reactivex.subjects.Subject<com.rey.wallpaper.core.repository.entity.Photo> favoritePhotoSubject) {
        this.favoritePhotoSubject = favoritePhotoSubject;
    }
    
    public final io.reactivex.subjects.Subject<com.rey.wallpaper.core.repository.entity.Photo> getPhotoClickSubject() {
        return photoClickSubject;
    }
    
    public final void setPhotoClickSubject(io.reactivex.subjects.Subject<com.rey.wallpaper.core.repository.entity.Photo> photoClickSubject) {
        this.photoClickSubject = photoClickSubject;
    }
    
    @java.lang.Override()
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(new PhotoClickListener(this));
        ((ImageView) _$_findCachedViewById(ViewIds.favoriteView)).setOnClickListener(new FavoriteClickListener(this));
    }
    
    public static final void access$updateFavoriteView(com.rey.wallpaper.app.feature.photo.view.PhotoItemView $this, boolean favorite) {
        $this.updateFavoriteView(favorite);
    }
    
    public static final com.rey.wallpaper.core.feature.photo.contract.PhotoItem access$getItem$p(com.rey.wallpaper.app.feature.photo.view.PhotoItemView $this) {
        return $this.item;
    }
    
    public PhotoItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    
    public android.view.View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
}
