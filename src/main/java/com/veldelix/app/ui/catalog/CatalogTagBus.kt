package com.veldelix.app.ui.catalog

/**
 * Глобальная "шина" для передачи тега между экранами.
 */
object CatalogTagBus {
    /**
     * These fields are neither synchronized nor observable; a value stays until something
     * overwrites it or sets it to null.
     */
    var pendingTagId: String? = null
    var pendingTagName: String? = null
}
