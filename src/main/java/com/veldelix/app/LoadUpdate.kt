/*
 * Puts the result of UpdateRepository.checkForUpdate into the given state, so a null result
 * overwrites any earlier update info.
 */
package com.veldelix.app

import androidx.compose.runtime.MutableState
import com.veldelix.app.data.repository.UpdateInfo
import com.veldelix.app.data.repository.UpdateRepository

suspend fun loadUpdate(updateInfo: MutableState<UpdateInfo?>) {
    updateInfo.value = UpdateRepository.checkForUpdate()
}
