/*
 * Shows the signed-in user's notifications. NotificationsScreen loads them once through
 * NotificationRepository and keeps them in local Compose state. It then renders one of three
 * things: a spinner, an empty state, or a list split into date buckets by dateGroup and titled
 * through groupLabel. The mark-all link and each card's read button share that list state. Both
 * rewrite it only after the repository call succeeds, so the header count and unread markers
 * change only on success. NotificationCard only reports a tap, and the screen decides how the list
 * changes.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.veldelix.app.data.model.AppNotification
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.NotificationRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryBg
import com.veldelix.app.ui.theme.primaryDark
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

@Composable
fun NotificationsScreen(navController: NavHostController) {
    val scope = rememberCoroutineScope()
    // The user id is read once while this screen stays composed, and the effect below is keyed on
    // it, so the fetch runs a single time.
    val userId = remember { AuthRepository.currentUserId() }
    var notificationList by remember { mutableStateOf<List<AppNotification>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }

    LaunchedEffect(userId) {
        // With no signed-in user nothing is fetched, and clearing loading makes the empty state
        // appear instead of a spinner that never ends.
        if (userId == null) { loading = false; return@LaunchedEffect }
        // A failed fetch is swallowed: the list stays empty and loading is still cleared on the
        // next line, so the empty state is shown rather than an error.
        runCatching { NotificationRepository.list(userId) }
            .onSuccess { notificationList = it }
        loading = false
    }

    // Recomputed from the list on every recomposition, so it drops as soon as a successful
    // mark-read replaces the list.
    val unread = notificationList.count { !it.isRead }

    Column(Modifier.fillMaxSize().background(background)) {
        Box(
            Modifier.fillMaxWidth()
                .background(Brush.linearGradient(listOf(primary, primaryDark)))
                .padding(horizontal = 16.dp, vertical = 16.dp),
        ) {
            Column {
                // indication = null removes the ripple, and tapping either the arrow or its label
                // pops the back stack.
                Row(
                    Modifier.clickable(remember { MutableInteractionSource() }, indication = null) { navController.popBackStack() },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        Icons.AutoMirrored.Outlined.ArrowBack,
                        contentDescription = I18n.t("notifications_page", "back"),
                        modifier = Modifier.size(18.dp),
                        tint = Color.White,
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(I18n.t("notifications_page", "back"), color = Color.White.copy(alpha = 0.9f), fontSize = 14.sp)
                }
                Spacer(Modifier.height(12.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(
                            I18n.t("notifications_page", "title"),
                            color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold,
                        )
                        // Plural handling is only one versus many. A count of 1 gives "1 " plus
                        // unread_one, 3 gives "3 " plus unread_many, and 0 switches to the
                        // all_read text.
                        Text(
                            if (unread > 0)
                                "$unread ${
                                    if (unread == 1) I18n.t("notifications_page", "unread_one")
                                    else I18n.t("notifications_page", "unread_many")
                                }"
                            else I18n.t("notifications_page", "all_read"),
                            color = Color.White.copy(alpha = 0.9f),
                            fontSize = 13.sp,
                        )
                    }
                    Icon(Icons.Outlined.Notifications, null, modifier = Modifier.size(28.dp), tint = Color.White.copy(alpha = 0.8f))
                }
            }
        }

        // Loading is checked first so that the still-empty list during the fetch shows the spinner
        // and not the empty state.
        if (loading) {
            Box(Modifier.fillMaxSize(), Alignment.Center) {
                CircularProgressIndicator(color = primary)
            }
        } else if (notificationList.isEmpty()) {
            EmptyNotifications()
        } else {
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The link appears only while something is unread, and once mark-all succeeds
                // unread becomes 0 and this item drops out.
                if (unread > 0) item {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        Text(
                            I18n.t("notifications_page", "mark_all"),
                            color = primary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.clickable {
                                // Without a user id the click does nothing.
                                val uid = userId ?: return@clickable
                                scope.launch {
                                    // The local list is marked read only once the request succeeded.
                                    runCatching { NotificationRepository.markAllRead(uid) }
                                        .onSuccess { notificationList = notificationList.map { it.copy(isRead = true) } }
                                }
                            },
                        )
                    }
                }
                // Fixed display order for the keys dateGroup returns; groupBy alone would order
                // buckets by first appearance in the list. Within a bucket, items keep the
                // repository's order.
                val groupOrder = listOf("Сегодня", "Вчера", "На этой неделе", "Ранее")
                val byGroup = notificationList.groupBy { dateGroup(it.createdAt) }
                for (group in groupOrder) {
                    // A bucket with no notifications produces neither a header nor items.
                    val groupItems = byGroup[group] ?: continue
                    if (groupItems.isEmpty()) continue
                    // Header keys carry the hdr_ prefix so they stay apart from the notification
                    // ids used as item keys below.
                    item(key = "hdr_$group") {
                        Text(groupLabel(group), color = textSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    }
                    // Keying rows by id lets Compose keep each row's identity when the whole list
                    // is replaced after a mark-read.
                    items(groupItems, key = { it.id }) { n ->
                        NotificationCard(n) {
                            scope.launch {
                                // Only the entry with the matching id changes, and, like mark-all,
                                // only once markRead succeeded.
                                runCatching { NotificationRepository.markRead(n.id) }
                                    .onSuccess { notificationList = notificationList.map { if (it.id == n.id) it.copy(isRead = true) else it } }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps a dateGroup key to its translated heading, and any unrecognised key falls back to the
 * earlier heading.
 */
private fun groupLabel(group: String): String = when (group) {
    "Сегодня" -> I18n.t("notifications_page", "group_today")
    "Вчера" -> I18n.t("notifications_page", "group_yesterday")
    "На этой неделе" -> I18n.t("notifications_page", "group_week")
    else -> I18n.t("notifications_page", "group_earlier")
}

/**
 * Buckets a timestamp by calendar-day distance in the device's time zone. diffDays is today's
 * epoch day minus the item's: 0 or less gives the today key, 1 gives yesterday, 2 to 6 gives this
 * week, and 7 or more gives earlier. For example, an item from three local days ago gets diffDays
 * 3 and the this-week key.
 */
private fun dateGroup(createdAt: String?): String {
    // Missing or blank timestamps go to the earlier bucket.
    if (createdAt.isNullOrBlank()) return "Ранее"
    // A value that fails to parse is retried with Z appended, so a timestamp without an offset is
    // read as UTC. If both attempts fail it goes to the earlier bucket.
    val instant = runCatching { Instant.parse(createdAt) }.getOrNull()
        ?: runCatching { Instant.parse("${createdAt}Z") }.getOrNull()
        ?: return "Ранее"
    val tz = TimeZone.currentSystemDefault()
    val today = Clock.System.now().toLocalDateTime(tz).date
    // Both dates are taken in the same zone, so the difference counts calendar days, not 24-hour
    // spans: an item from late yesterday counts as 1 even if it is only minutes old.
    val itemDate = instant.toLocalDateTime(tz).date
    val diffDays = today.toEpochDays() - itemDate.toEpochDays()
    return when {
        // Timestamps later than the current day also land in the today bucket, because a negative
        // difference passes this check.
        diffDays <= 0 -> "Сегодня"
        diffDays == 1L -> "Вчера"
        diffDays < 7 -> "На этой неделе"
        else -> "Ранее"
    }
}

/**
 * Shown whenever the list is empty after loading: when there are no notifications, when the fetch
 * failed, and when no user is signed in.
 */
@Composable private fun EmptyNotifications() {
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Box(
            Modifier.size(80.dp).clip(CircleShape).background(Color(0xFFF1F5F9)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Outlined.Notifications, null, modifier = Modifier.size(32.dp), tint = textSecondary)
        }
        Spacer(Modifier.height(16.dp))
        Text(I18n.t("notifications_page", "empty_title"), color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        Text(I18n.t("notifications_page", "empty_subtitle"), color = textSecondary, fontSize = 13.sp, lineHeight = 18.sp)
    }
}

/**
 * Renders one notification. onRead is reachable only from the close button, which exists only for
 * unread items. The card never changes its own state, so the caller must update the list for the
 * button to go away.
 */
@Composable private fun NotificationCard(n: AppNotification, onRead: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            Modifier.size(40.dp).clip(CircleShape).background(primaryBg),
            contentAlignment = Alignment.Center,
        ) {
            // Any type containing "order" gets the shopping-bag icon, and other or null types get
            // the bell.
            Icon(
                if (n.type?.contains("order") == true) Icons.Outlined.ShoppingBag
                else Icons.Outlined.Notifications,
                contentDescription = null, modifier = Modifier.size(20.dp), tint = primary,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(n.title, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 18.sp)
            // A blank body is left out together with its spacer.
            if (n.body.isNotBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(n.body, color = textSecondary, fontSize = 13.sp, lineHeight = 18.sp)
            }
            // Takes the first ten characters, expected to be the year-month-day part of an ISO
            // timestamp, and reverses the dash-separated parts, so YYYY-MM-DD becomes DD.MM.YYYY.
            // Other formats are reordered by their dashes as they stand, and a null timestamp
            // shows no date line at all.
            n.createdAt?.take(10)?.let { date ->
                Spacer(Modifier.height(4.dp))
                Text(
                    date.split("-").reversed().joinToString("."),
                    color = Color(0xFFAAAAAA), fontSize = 11.sp,
                )
            }
        }
        // The close button also serves as the unread marker, and it disappears once the list entry
        // is copied with isRead = true.
        if (!n.isRead) {
            Box(
                Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFF1F5F9))
                    .clickable(onClick = onRead),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Outlined.Close, contentDescription = I18n.t("notifications_page", "read"), modifier = Modifier.size(14.dp), tint = textSecondary)
            }
        }
    }
}
