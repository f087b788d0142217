package com.veldelix.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.veldelix.app.ui.components.LegalHeader

// Header item of the terms list; the back arrow pops the current destination.
// `tr` is the screen's key-to-text lookup.
@Composable
internal fun LazyItemScope.TermsScreenHeaderItem(navController: NavHostController, tr: (String) -> String) {
    // The title is looked up through tr like every label. The result of popBackStack is ignored,
    // so nothing else happens after a back tap.
    LegalHeader(tr("header_title"), Icons.Outlined.Description) { navController.popBackStack() }
}
