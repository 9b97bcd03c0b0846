@file:JvmName("ViewHolderConfigurationKt")

package com.yahoo.mobile.client.android.libs.planeswalker.listing

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.config(init: ViewHolderConfiguration.() -> Unit) {

  configuration.init()
}

fun RecyclerView.ViewHolder.eventHub(init: ViewHolderEventHub.() -> Unit) {

  configuration.eventHub.init()
}

val RecyclerView.ViewHolder.configuration: ViewHolderConfiguration
  get() = itemView.getTag(tagForConfiguration) as? ViewHolderConfiguration ?: ViewHolderConfiguration(this).also {
    itemView.setTag(tagForConfiguration, it)
  }

inline fun <reified T> RecyclerView.ViewHolder.getData(): T? {

  // A type mismatch yields null rather than throwing.
  return configuration.data as? T
}

fun RecyclerView.ViewHolder.setData(pos: Int, data: Any) {

  // Position and data are set together so they stay in step on each bind.
  configuration.also { config ->
    config.position = pos
    config.data = data
  }
}

/**
 * The call forms of [configuration], e.g. holder.getConfiguration() and getConfiguration(holder)
 */
@JvmName("configurationOfReceiver")
fun RecyclerView.ViewHolder.getConfiguration(): ViewHolderConfiguration = configuration

@JvmName("configurationOf")
fun getConfiguration(holder: RecyclerView.ViewHolder): ViewHolderConfiguration = holder.configuration

/**
 * Same as getConfiguration(holder); [T] names the data type the caller expects and is not checked.
 */
@JvmName("configurationOfTyped")
fun <T> getConfiguration(holder: RecyclerView.ViewHolder): ViewHolderConfiguration = holder.configuration

/**
 * The plain call form of [setData], e.g. setData(holder, position, item)
 */
@JvmName("setDataOf")
fun setData(holder: RecyclerView.ViewHolder, pos: Int, data: Any) = holder.setData(pos, data)
