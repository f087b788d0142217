package com.veldelix.app.data.repository

/** Описание доступного обновления из version.json. */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val url: String,
)
