/*
 * Holds a bare View for rows drawn as empty placeholders.
 */
package offers

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {
}
