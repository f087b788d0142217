/*
 * Wraps the contact form in a WhiteCard list item. It holds no state of its own: it forwards a
 * coroutine scope and thirteen MutableState holders, unchanged, to ContactsFormContent. Because
 * the holders are shared by reference, anything the form writes is seen by whoever created them.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/** Card hosting the contact form. Used as a `LazyItemScope.item { … }` in [ContactsScreen]. */
internal class ContactsFormItem(
    private val scope: CoroutineScope,
    private val isLoggedIn: MutableState<Boolean>,
    private val name: MutableState<String>,
    private val nameError: MutableState<String?>,
    private val email: MutableState<String>,
    private val emailError: MutableState<String?>,
    private val type: MutableState<String>,
    private val typeMenuOpen: MutableState<Boolean>,
    private val message: MutableState<String>,
    private val messageError: MutableState<String?>,
    private val submitting: MutableState<Boolean>,
    private val submitError: MutableState<String?>,
    private val submitted: MutableState<Boolean>,
    private val refreshKey: MutableState<Int>,
) {
    /**
     * Declared as a LazyItemScope extension, so it can only be called inside a lazy list item
     * block.
     */
    @Composable
    fun LazyItemScope.Content() {
        WhiteCard {
            // A fresh ContactsFormContent is built on every recomposition. This loses nothing,
            // since all its state lives in the shared holders. The with block makes that object
            // the receiver, so the inner Content() call runs on it.
            with(ContactsFormContent(
                scope = scope,
                isLoggedIn = isLoggedIn,
                name = name,
                nameError = nameError,
                email = email,
                emailError = emailError,
                type = type,
                typeMenuOpen = typeMenuOpen,
                message = message,
                messageError = messageError,
                submitting = submitting,
                submitError = submitError,
                submitted = submitted,
                refreshKey = refreshKey,
            )) { Content() }
        }
    }
}
