/*
 * A key function that ignores its argument and always returns null.
 */
package com.veldelix.app.ui.screens

internal val NoItemKey = { _: Any? -> null }
