/*
 * Animates the move between a thumbnail image in a list view and the photo in a details layout, on
 * top of SlideChangeHandler. getAnimator looks for the view whose photo_tag equals photoId: in the
 * outgoing view on push, in the incoming view on pop. It then builds the push or pop animator from
 * the on-screen rectangles of the thumbnail and the details photo. If no matching thumbnail is
 * found it falls back to the superclass animation, and if either view is null it returns an empty
 * AnimatorSet. photoId and duration round-trip through a Bundle under the keys "id" and
 * "duration".
 */
package com.rey.wallpaper.app.feature.details

import android.animation.Animator
import android.animation.AnimatorSet
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import b.m.a.a.b_2
import c.e.a.a.d_2
import com.github.chrisbanes.photoview.PhotoView
import com.rey.common.transition.SlideChangeHandler
import com.rey.common.util.ContextColors
import com.rey.wallpaper.R
import com.rey.wallpaper.core.repository.entity.PhotoId
import kotlin.math.max

class AnimatorChangeHandler(
    private var photoId: PhotoId,
    private var duration: Int
) : SlideChangeHandler(duration) {

    constructor() : this(PhotoId(""), 0)


    /**
     * Runs on pop, with from-values and to-values that are the reverse of getPushAnimator. It
     * builds the same three pieces for the photo view, the details background and the top layout.
     */
    private fun getPopAnimator(detailsLayout: View, thumbView: ImageView):Animator{
        val photoView = detailsLayout.findViewById<PhotoView>(R.id.photoDetailsView);
        val topLayout = detailsLayout.findViewById<View>(R.id.topLayout);
        val thumbRect = getScreenRect(thumbView);
        val photoRect = getScreenRect(photoView);

        // The photo, background and top-layout pieces are chained from this one builder, and all
        // of them get the same duration and the same interpolator instance.
        val setBuilder = d_2();
        val interpolator = b_2();
        // Uses the layout's current ColorDrawable color, or the backgroundWindow color when the
        // background is not a ColorDrawable.
        val backgroundColor = (detailsLayout.background as? ColorDrawable)?.color?:ContextColors.getColor(detailsLayout.context, R.color.backgroundWindow)
        // The larger of the height and width ratios is used. For example, a 200x100 thumbnail over
        // a 1000x800 photo gives max(0.125, 0.2) = 0.2. A zero photo width yields 1 so that no
        // division by zero happens.
        val scale = if (photoRect.width() == 0f) 1f else max(thumbRect.height()/photoRect.height(), thumbRect.width()/photoRect.width())
        // photo animation
        val photoAnimation = setBuilder.a(photoView)
        photoAnimation.d(1f, scale)
        // This is the thumbnail center minus the photo center. For example, 150 - 540 = -390.
        photoAnimation.g(0f, thumbRect.centerX() - photoRect.centerX())
        photoAnimation.h(0f, thumbRect.centerY() - photoRect.centerY())
        photoAnimation.a(duration)
        photoAnimation.a(interpolator);

        // background animation
        val backgroundAnimation = photoAnimation.a(detailsLayout)
        backgroundAnimation.a(backgroundColor, Color.TRANSPARENT)
        backgroundAnimation.a(duration)
        backgroundAnimation.a(interpolator);

        // top layout animation
        val topLayoutAnimation = backgroundAnimation.a(topLayout)
        topLayoutAnimation.a(1f, 0f)
        // The value is the negated top layout height, so a height of 56 gives -56.
        topLayoutAnimation.h(0f, -topLayout.height.toFloat())
        topLayoutAnimation.a(duration)
        topLayoutAnimation.a(interpolator);

        //listeners
        topLayoutAnimation.a(PopTransitionListener(this, thumbView, photoView));
        topLayoutAnimation.a(ThumbVisibilityListener(thumbView));

        // The set is started here, before it is returned.
        val animatorSet = setBuilder.a();
        animatorSet.start();
        return animatorSet;
    }

    private fun getPushAnimator(thumbView: ImageView, detailsLayout:View):Animator{
        val photoView = detailsLayout.findViewById<PhotoView>(R.id.photoDetailsView);
        val topLayout = detailsLayout.findViewById<View>(R.id.topLayout);
        val thumbRect = getScreenRect(thumbView);
        val photoRect = getScreenRect(photoView);
        // When loaded_tag is false, the thumbnail's drawable is shown in the photo view so the
        // view has content while it animates.
        if(!(photoView.getTag(R.id.loaded_tag) as Boolean)){
            photoView.setImageDrawable(thumbView.drawable);
        }

        val setBuilder = d_2();
        val interpolator = b_2();
        val backgroundColor = (detailsLayout.background as? ColorDrawable)?.color ?:ContextColors.getColor(detailsLayout.context, R.color.backgroundWindow)
        val scale = if(photoRect.width() == 0f) 1f else max(thumbRect.height()/photoRect.height(), thumbRect.width()/photoRect.width())

        // photo animation
        val photoAnimation = setBuilder.a(photoView)
        // Each pair is the reverse of its counterpart in getPopAnimator, so a push ends where a
        // pop starts.
        photoAnimation.d(scale, 1f)
        photoAnimation.g((thumbRect.centerX() - photoRect.centerX()), 0f)
        photoAnimation.h((thumbRect.centerY() - photoRect.centerY()), 0f)
        photoAnimation.a(duration)
        photoAnimation.a(interpolator)

        // background animation
        val backgroundAnimation = photoAnimation.a(detailsLayout)
        backgroundAnimation.a(Color.TRANSPARENT, backgroundColor)
        backgroundAnimation.a(duration)
        backgroundAnimation.a(interpolator)
       //top layout animation
        val topLayoutAnimation = backgroundAnimation.a(topLayout)
        topLayoutAnimation.a(0f, 1f)
        topLayoutAnimation.h(-topLayout.height.toFloat(), 0f)
        topLayoutAnimation.a(duration)
        topLayoutAnimation.a(interpolator)
        //listeners
        topLayoutAnimation.a(PushStartListener(thumbView))
        topLayoutAnimation.a(PushEndListener(thumbView))

        val animatorSet = setBuilder.a()
        animatorSet.start()
        return animatorSet;
    }



    @Suppress("UNCHECKED_CAST")
    private fun <V> findViewByPhotoId(view: View, photoId: PhotoId): V?{
        if(photoId == view.getTag(R.id.photo_tag)){
            return view as V;
        }
        else if(view is ViewGroup){
            for(i in 0 until view.childCount){
                findViewByPhotoId<V>(view.getChildAt(i), photoId)?.let {
                    return@findViewByPhotoId it
                }
            }
        }
        return null
    }

    /**
     * Screen coordinates are used because the thumbnail and the details photo sit in different
     * view hierarchies, and the center offsets are only comparable in one shared frame.
     */
    private fun getScreenRect(view: View): RectF {
        var position = IntArray(2)
        view.getLocationOnScreen(position)
        return RectF(
            position[0].toFloat(),
            position[1].toFloat(),
            (position[0].toFloat() + view.width.toFloat()),
            (position[1].toFloat() + view.height.toFloat())
        )
    }


    override fun getAnimator(
        container: ViewGroup,
        from: View?,
        to: View?,
        isPush: Boolean,
        toAddedToContainer: Boolean
    ): Animator {

        if(from != null && to != null) {
            // On push, the thumbnail lives in the outgoing view. On pop, it lives in the incoming
            // view.
            val thumbView = if (isPush) findViewByPhotoId<ImageView>(from, photoId) else findViewByPhotoId<ImageView>(to, photoId)

            if(thumbView != null) {
                // detailsLayout is taken from whichever view is the details screen: `to` on push
                // and `from` on pop.
                val animator = if(isPush) getPushAnimator(thumbView, to.findViewById<View>(R.id.detailsLayout)) else
                    getPopAnimator(from.findViewById<View>(R.id.detailsLayout), thumbView)
                return animator
            }

            return super.getAnimator(container, from, to, isPush, toAddedToContainer)
        }

        return AnimatorSet()
    }

    override fun resetFromView(from: View) {
        // Resets the view to full opacity before delegating to the superclass reset.
        from.alpha = 1f
        super.resetFromView(from)

    }

    override fun restoreFromBundle(bundle: Bundle) {
        val photoId = bundle.getString("id");
        // A bundle without "id" makes the `!!` throw.
        this.photoId = PhotoId(photoId!!)
        duration = bundle.getInt("duration");
    }

    /**
     * The keys must match the ones read in restoreFromBundle.
     */
    override fun saveToBundle(bundle: Bundle) {
        with(bundle) {
            putString("id", photoId.value);
            putInt("duration", duration)
        }
    }
}
