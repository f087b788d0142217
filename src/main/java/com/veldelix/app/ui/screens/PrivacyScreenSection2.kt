/*
 * Renders privacy section 2: a heading with a lock icon, then three ColoredBox blocks, each
 * holding a SemiBold title and its bullets. Keys follow section2_<group>_title and
 * section2_<group>_N, with groups pd, tech and comm holding five, four and four bullets.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.veldelix.app.ui.components.BulletItem
import com.veldelix.app.ui.components.ColoredBox
import com.veldelix.app.ui.components.LegalH2
import com.veldelix.app.ui.theme.textPrimary

@Composable
internal fun ColumnScope.PrivacyScreenSection2() {
    // Unlike the other sections, this heading passes an icon as LegalH2's second argument.
    LegalH2(privacyScreenTr("section2_title"), Icons.Outlined.Lock)
    // Boxes below use ColoredBox's default background color
    ColoredBox {
        // All three box titles repeat the same textPrimary, 14sp, SemiBold styling, so a style
        // change must be made in each one.
        Text(
            privacyScreenTr("section2_pd_title"),
            color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        )
        // Bullets appear in call order. Nothing loops over keys, so adding a bullet means a new
        // key such as section2_pd_6 and another call here.
        BulletItem(privacyScreenTr("section2_pd_1"))
        BulletItem(privacyScreenTr("section2_pd_2"))
        BulletItem(privacyScreenTr("section2_pd_3"))
        BulletItem(privacyScreenTr("section2_pd_4"))
        BulletItem(privacyScreenTr("section2_pd_5"))
    }
    ColoredBox {
        Text(
            privacyScreenTr("section2_tech_title"),
            color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        )
        BulletItem(privacyScreenTr("section2_tech_1"))
        BulletItem(privacyScreenTr("section2_tech_2"))
        BulletItem(privacyScreenTr("section2_tech_3"))
        BulletItem(privacyScreenTr("section2_tech_4"))
    }
    ColoredBox {
        Text(
            privacyScreenTr("section2_comm_title"),
            color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        )
        BulletItem(privacyScreenTr("section2_comm_1"))
        BulletItem(privacyScreenTr("section2_comm_2"))
        BulletItem(privacyScreenTr("section2_comm_3"))
        BulletItem(privacyScreenTr("section2_comm_4"))
    }
}
