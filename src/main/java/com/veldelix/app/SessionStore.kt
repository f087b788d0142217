/*
 * Holds the session token in memory; only set and clear change it, and nothing here persists it.
 */
package com.veldelix.app

/** Текущий access token сессии; null — гость. */
object SessionStore {
    var token: String? = null
        private set

    fun set(token: String?) {
        this.token = token
    }

    fun clear() {
        token = null
    }
}
