/*
 * Holds one app-wide open flag for the support chat in a MutableStateFlow. open and close only set
 * it, and readers observe it through the read-only isOpen view.
 */
package com.veldelix.app.ui.support

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Открыто ли окно чата поддержки; открыть можно из любого места приложения. */
object SupportChatController {
    private val _isOpen = MutableStateFlow(false)
    val isOpen: StateFlow<Boolean> = _isOpen.asStateFlow()

    fun open() {
        _isOpen.value = true
    }

    fun close() {
        _isOpen.value = false
    }
}
