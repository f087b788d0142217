/*
 * Draws a two-row pager: the top row shows the range of visible items and a dropdown for the page
 * size, and the bottom row holds previous/next arrows around a shortened run of page numbers. The
 * page and page size are parameters owned by the caller, so clicks only raise onPageChange or
 * onPageSizeChange, and the display changes only when new values are passed back in. The only
 * local state is whether the size menu is open. pageNumbers picks which 1-based numbers appear,
 * using -1 for a gap that is drawn as an ellipsis.
 */
package com.veldelix.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.primary
import kotlin.math.min

/**
 * Fixed grays for text, borders and the disabled state, shared by every button so enabled and
 * disabled buttons differ only by these colours.
 */
private val GrayText = Color(0xFFAAAAAA)
private val SlateText = Color(0xFF555555)
private val BorderGray = Color(0xFFE5E5E5)
private val DisabledBg = Color(0xFFF5F5F5)
private val DisabledText = Color(0xFFCCCCCC)
private val TextDark = Color(0xFF333333)

/**
 * Пагинация + выбор page size.
 */
@Composable
fun PaginationControls(
    totalItems: Int,
    currentPage: Int,
    pageSize: Int,
    onPageChange: (Int) -> Unit,
    onPageSizeChange: (Int) -> Unit,
    pageSizeOptions: List<Int> = listOf(5, 10, 20, 50),
    modifier: Modifier = Modifier,
) {
    // Ceiling division gives the number of 1-based pages, e.g. 23 items with pageSize 10 gives (23
    // + 9) / 10 = 3.
    val totalPages = (totalItems + pageSize - 1) / pageSize
    // Nothing is drawn when there are no items or they fit on one page even at the smallest page
    // size; otherwise the page-size selector stays, so a smaller size can still be chosen.
    if (totalItems <= 0 || totalItems <= pageSizeOptions.min()) return

    // The arrows are enabled only inside 1..totalPages, so they never ask for page 0 or for
    // totalPages + 1.
    val canPrev = currentPage > 1
    val canNext = currentPage < totalPages
    // The inclusive item range for the label. For page 3 of 23 items at size 10, from is 21 and to
    // is min(23, 30) = 23, so the last page is never shown as running past the total.
    val from = (currentPage - 1) * pageSize + 1
    val to = min(totalItems, currentPage * pageSize)

    // Held with remember so the menu stays open across recompositions. It is set by tapping the
    // selector and cleared by dismissal or by picking a size.
    var sizeMenuOpen by remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Верхняя строка: диапазон показанных элементов + селектор размера страницы
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label is built from three translated fragments placed around from, to and
            // totalItems, so only the text of those fragments changes between languages, not their
            // order.
            Text(
                text = "${I18n.t("components", "shown_prefix")}$from–$to${I18n.t("components", "shown_of")}$totalItems${I18n.t("components", "shown_items_suffix")}",
                color = GrayText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )

            // The Box anchors the DropdownMenu to the selector, so the menu opens next to it.
            Box {
                // clip comes before clickable, so the press ripple is cut to the same rounded
                // shape as the border.
                Row(
                    modifier = Modifier
                        .height(32.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .border(1.dp, BorderGray, RoundedCornerShape(12.dp))
                        .background(Color.White)
                        .clickable { sizeMenuOpen = true }
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = pageSize.toString(),
                        color = TextDark,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Icon(
                        imageVector = Icons.Outlined.ExpandMore,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = GrayText,
                    )
                }
                DropdownMenu(
                    expanded = sizeMenuOpen,
                    onDismissRequest = { sizeMenuOpen = false },
                ) {
                    // Choosing a size closes the menu first and then reports the size. The current
                    // page is left unchanged here, so adjusting it after a size change is up to
                    // the caller.
                    pageSizeOptions.forEach { size ->
                        DropdownMenuItem(
                            text = { Text(size.toString(), fontSize = 12.sp) },
                            onClick = {
                                sizeMenuOpen = false
                                onPageSizeChange(size)
                            },
                        )
                    }
                }
            }
        }

        // Нижняя строка: prev | номера | next
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PageButton(
                enabled = canPrev,
                onClick = { onPageChange(currentPage - 1) },
            ) {
                // The auto-mirrored arrows flip in right-to-left layouts, so "previous" still
                // points toward the start.
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowLeft,
                    contentDescription = I18n.t("components", "prev"),
                    modifier = Modifier.size(16.dp),
                    tint = if (canPrev) SlateText else DisabledText,
                )
            }

            // Each entry is either a page number or -1, the gap marker returned by pageNumbers.
            pageNumbers(currentPage, totalPages).forEach { page ->
                if (page == -1) {
                    // The ellipsis cell has the same 36dp size as the buttons so spacing stays
                    // even, and it has no click handler.
                    Box(
                        modifier = Modifier.size(36.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("…", color = GrayText, fontSize = 12.sp)
                    }
                } else {
                    // Number buttons are always clickable, including the active one, which reports
                    // the page that is already shown.
                    NumberButton(
                        page = page,
                        active = page == currentPage,
                        onClick = { onPageChange(page) },
                    )
                }
            }

            PageButton(
                enabled = canNext,
                onClick = { onPageChange(currentPage + 1) },
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                    contentDescription = I18n.t("components", "next"),
                    modifier = Modifier.size(16.dp),
                    tint = if (canNext) SlateText else DisabledText,
                )
            }
        }
    }
}

@Composable
private fun PageButton(
    enabled: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The shared look is built first, and the click handler is added only when enabled, so a
    // disabled arrow ignores taps.
    val modifier = Modifier
        .size(36.dp)
        .clip(RoundedCornerShape(12.dp))
        .background(if (enabled) Color.White else DisabledBg)
        .border(1.dp, if (enabled) BorderGray else Color(0xFFF0F0F0), RoundedCornerShape(12.dp))
    Box(
        modifier = if (enabled) modifier.clickable(onClick = onClick) else modifier,
        contentAlignment = Alignment.Center,
    ) { content() }
}

@Composable
private fun NumberButton(
    page: Int,
    active: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (active) primary else Color.White)
            .border(1.dp, if (active) primary else BorderGray, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = page.toString(),
            color = if (active) Color.White else SlateText,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

// -1 в результате обозначает многоточие
private fun pageNumbers(current: Int, total: Int): List<Int> {
    // With five or fewer pages every number is listed and no gap appears.
    if (total <= 5) return (1..total).toList()
    val pages = mutableListOf(1)
    when {
        // Near the start the list is 1, 2, 3, a gap and the last page, e.g. current 2 of 10 gives
        // [1, 2, 3, -1, 10].
        current <= 3 -> {
            pages += 2; pages += 3
            if (total > 4) pages += -1
        }
        // Near the end the list is the first page, a gap and the last three, e.g. current 9 of 10
        // gives [1, -1, 8, 9, 10].
        current >= total - 2 -> {
            pages += -1; pages += total - 2; pages += total - 1
        }
        else -> {
            // In the middle the current page is shown with one neighbour on each side between two
            // gaps, e.g. current 5 of 10 gives [1, -1, 4, 5, 6, -1, 10].
            pages += -1; pages += current - 1; pages += current; pages += current + 1; pages += -1
        }
    }
    // The last page is appended in every branch, so the first and last pages are always reachable.
    pages += total
    return pages
}
