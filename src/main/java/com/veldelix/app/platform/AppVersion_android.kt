package com.veldelix.app.platform

import com.veldelix.app.BuildConfig

/** Код версии этого установленного билда. */
fun currentVersionCode(): Int = BuildConfig.VERSION_CODE
