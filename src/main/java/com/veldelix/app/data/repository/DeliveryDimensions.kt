/*
 * Serializable holder of three integer sizes: length, width and height.
 */
package com.veldelix.app.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class DeliveryDimensions(val length: Int, val width: Int, val height: Int)
