package ui.news

import androidx.recyclerview.widget.RecyclerView
import bindings.LoadingItemBinding

/**
 * Never bound per item; onBindViewHolder only handles NewsViewHolder.
 */
class LoadingViewHolder(binding: LoadingItemBinding) : RecyclerView.ViewHolder(binding.root)
