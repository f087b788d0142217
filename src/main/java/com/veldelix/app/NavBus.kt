/*
 * Passes screen requests to AppRoot's collector through a shared flow.
 */
package com.veldelix.app

import com.veldelix.app.navigation.Screen
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Глобальные запросы навигации: AppRoot собирает их и переходит на экран. */
object NavBus {
    private val _events = MutableSharedFlow<Screen>(extraBufferCapacity = 8)
    val events: SharedFlow<Screen> = _events.asSharedFlow()

    fun go(screen: Screen) {
        // tryEmit never suspends; with no replay, only collectors active at that moment receive
        // the screen.
        _events.tryEmit(screen)
    }
}
