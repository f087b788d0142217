/*
 * Shows the feedback history inside a WhiteCard and lets the user open one entry at a time.
 * Content reads the three state holders during composition, so a change to any of them recomposes
 * the card. It also gives FeedbackHistory a toggle callback. That callback keeps at most one id in
 * expandedId. When it opens an entry with an unread response, it first marks the entry viewed
 * locally, then asks FeedbackRepository to record it on the given scope.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.veldelix.app.data.model.FeedbackItem
import com.veldelix.app.data.repository.FeedbackRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Card hosting the [FeedbackHistory]. Reads / mutates the shared history & expandedId state. */
internal class ContactsHistoryItem(
    private val scope: CoroutineScope,
    private val history: MutableState<List<FeedbackItem>>,
    private val historyLoading: MutableState<Boolean>,
    private val expandedId: MutableState<String?>,
) {
    @Composable
    fun LazyItemScope.Content() {
        WhiteCard {
            val list = history.value
            val loading = historyLoading.value
            val expanded = expandedId.value
            // Keyed on scope, so the same lambda survives recompositions. The lambda reads the
            // holders when it is called, so it never sees stale values.
            val onToggle = remember(scope) {
                { id: String -> onHistoryToggle(scope, history, expandedId, id) }
            }
            FeedbackHistory(list, loading, expanded, onToggle)
        }
    }

    /** Toggles expansion; when expanding an item with an unread response, updates it locally and calls markResponseViewed in the background. */
    private fun onHistoryToggle(
        scope: CoroutineScope,
        history: MutableState<List<FeedbackItem>>,
        expandedId: MutableState<String?>,
        id: String,
    ) {
        // Null when the id is not in the list; the expansion toggle below still runs in that case.
        val item = history.value.firstOrNull { it.id == id }
        // Runs only when opening an entry, not when collapsing the one already open.
        if (expandedId.value != id && item?.hasUnreadResponse == true) {
            // Builds a new list so observers recompose; order and size stay the same. For example,
            // with [a, b], opening unread b gives [a, b with responseViewed = true].
            history.value = history.value.map { if (it.id == id) it.copy(responseViewed = true) else it }
            // Not awaited, so the tap never waits on the repository call.
            scope.launch { FeedbackRepository.markResponseViewed(id) }
        }
        // Opening another entry closes the previous one. With a open, tapping b gives b; tapping b
        // again gives null.
        expandedId.value = if (expandedId.value != id) id else null
    }
}
