package com.veldelix.app.platform

/** Код версии этого установленного билда. */
fun currentVersionCode(): Int = 5
