/*
 * Resolves icon size, four compound drawables, padding and content description from one
 * VectorTextViewParams and applies them to a TextView. Each side's drawable comes from a ready
 * Drawable or else a resource id. It is then rasterised to the resolved size, tinted and placed by
 * writing direction.
 */
package app.ui.anim

import android.widget.TextView
import params.VectorTextViewParams

fun TextView.applyVectorParams(vectorTextViewParams: VectorTextViewParams) {

    // Height precedence is heightPx, then heightRes, then sizeRes, and all null gives null. For
    // example, heightPx and heightRes null with sizeRes set yields the shared size dimension.
    val iconHeightPx = vectorTextViewParams.heightPx
        ?: vectorTextViewParams.heightRes?.let {
            context.resources.getDimensionPixelSize(it)
        }
        ?: vectorTextViewParams.sizeRes?.let {
            context.resources.getDimensionPixelSize(it)
        }

    // Width uses the same precedence; if either axis stays null, every icon keeps its own size.
    val iconWidthPx = vectorTextViewParams.widthPx
        ?: vectorTextViewParams.widthRes?.let {
            context.resources.getDimensionPixelSize(it)
        }
        ?: vectorTextViewParams.sizeRes?.let {
            context.resources.getDimensionPixelSize(it)
        }

    // ---- Start ----
    val startDrawableFinal = (vectorTextViewParams.startDrawable
        ?: vectorTextViewParams.startRes?.let {
            w.a_2.a(context, it)
        })?.let {
        // The same resolved width and height apply to all four sides.
        DrawableUtils.drawToBitmapDrawable(it, context, iconWidthPx, iconHeightPx)
            .apply {
                DrawableUtils.tintDrawable(this, vectorTextViewParams.tintColor)
            }
    }

    // ---- End ----
    val endDrawableFinal = (vectorTextViewParams.endDrawable
        ?: vectorTextViewParams.endRes?.let {
            w.a_2.a(context, it)
        })?.let {
        DrawableUtils.drawToBitmapDrawable(it, context, iconWidthPx, iconHeightPx)
            .apply {
                DrawableUtils.tintDrawable(this, vectorTextViewParams.tintColor)
            }
    }

    // ---- Bottom ----
    val bottomDrawableFinal = (vectorTextViewParams.bottomDrawable
        ?: vectorTextViewParams.bottomRes?.let {
            w.a_2.a(context, it)
        })?.let {
        DrawableUtils.drawToBitmapDrawable(it, context, iconWidthPx, iconHeightPx)
            .apply {
                DrawableUtils.tintDrawable(this, vectorTextViewParams.tintColor)
            }
    }

    // ---- Top ----
    val topDrawableFinal = (vectorTextViewParams.topDrawable
        ?: vectorTextViewParams.topRes?.let {
            w.a_2.a(context, it)
        })?.let {
        DrawableUtils.drawToBitmapDrawable(it, context, iconWidthPx, iconHeightPx)
            .apply {
                DrawableUtils.tintDrawable(this, vectorTextViewParams.tintColor)
            }
    }


    // Slots are left, top, right, bottom, so under RTL the start icon goes on the right and the
    // end icon on the left.
    if (vectorTextViewParams.isRtl) {
        setCompoundDrawablesWithIntrinsicBounds(
            endDrawableFinal,
            topDrawableFinal,
            startDrawableFinal,
            bottomDrawableFinal
        )
    } else {
        setCompoundDrawablesWithIntrinsicBounds(
            startDrawableFinal,
            topDrawableFinal,
            endDrawableFinal,
            bottomDrawableFinal
        )
    }


    // The let returns Unit, never null, so the resource fallback runs only when drawablePaddingPx
    // is null; with both null the padding stays unchanged.
    vectorTextViewParams.drawablePaddingPx?.let {
        compoundDrawablePadding = it
    } ?: vectorTextViewParams.drawablePaddingRes?.let {
        compoundDrawablePadding = context.resources.getDimensionPixelSize(it)
    }

    // Assigned even when null, which clears an earlier description.
    contentDescription = vectorTextViewParams.contentDescription
}
