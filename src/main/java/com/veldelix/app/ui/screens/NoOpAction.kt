/*
 * A shared lambda that does nothing when invoked, for callbacks that need no action.
 */
package com.veldelix.app.ui.screens

internal val NoOpAction: () -> Unit = {}
