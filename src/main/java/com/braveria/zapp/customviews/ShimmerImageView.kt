/*
 * FrameLayout that inflates an image view together with a shimmering placeholder, then hands image
 * loading to ImageLoader along with the shimmer container. The constructor reads the placeholder
 * drawable from XML attributes before inflating, and that order matters because inflateLayout
 * checks placeholder to decide which image to show. With no placeholder attribute, a bundled logo
 * drawable is used instead. attrs is non-null, so the view has to be built with an AttributeSet,
 * as when it is inflated from XML.
 */
package com.braveria.zapp.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.facebook.shimmer.ShimmerFrameLayout
import com.braveria.zapp.R
import com.braveria.zapp.ThemeAttrs
import com.braveria.zapp.utils.ImageLoader

class ShimmerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{
    /**
     * These are assigned in inflateLayout during init, so they are set before loadImage can be
     * called.
     */
    private lateinit var imageView: ImageView
    private lateinit var placeholderImageView: ImageView
    private lateinit var placeholderContainer: ShimmerFrameLayout

    private var placeholder: Drawable? = null

    init
    {
        readAttributes(context, attrs)
        inflateLayout()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet)
    {
        context.obtainStyledAttributes(attrs, ThemeAttrs.values).apply {
            // Index 0 of the ThemeAttrs.values array. This is null when the attribute is
            // not set.
            placeholder = getDrawable(0)
            recycle()
        }
    }

    private fun inflateLayout()
    {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the layout's children to this view and returns this,
        // so the lookups below search its own children.
        val view = inflater.inflate(R.layout.shimmer_image_view, this)
        imageView = view.findViewById(R.id.imageView)
        placeholderImageView = view.findViewById(R.id.placeholderImageView)
        placeholderContainer = view.findViewById(R.id.placeholderContainer)
        val frame: FrameLayout = view.findViewById(R.id.selectableBackground)

        if (placeholder == null)
        {
            placeholderImageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.logo_store_blue_with_white_100x102,
                    context.theme
                )
            )
        } else
        {
            placeholderImageView.setImageDrawable(placeholder)
        }
    }

    fun loadImage(
        resolvedImageUrl: String
    )
    {
        // Only the target imageView and the shimmer container are passed; placeholderImageView
        // itself is not handed to ImageLoader.
        ImageLoader.loadImage(
            context,
            resolvedImageUrl,
            imageView,
            placeholderContainer = placeholderContainer
        )
    }
}
