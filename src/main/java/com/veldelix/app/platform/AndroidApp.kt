package com.veldelix.app.platform

import android.content.Context

/**
 * Хранит Application context для платформенных действий (вибро), которым
 * нужен Context.
 */
object AndroidApp {
    /**
     * Null until set; vibrateRaw then silently does nothing.
     */
    var context: Context? = null
}
