/*
 * Open RecyclerView holder that adds nothing of its own; subclasses extend it.
 */
package app.video.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
