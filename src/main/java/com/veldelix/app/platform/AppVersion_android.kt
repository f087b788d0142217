package com.veldelix.app.platform

/** Код версии этого установленного билда. */
actual fun currentVersionCode(): Int = 5
