/*
 * Holds the keys for substance categories and turns a key into display text through I18n.
 */
package com.veldelix.app.data.model

import com.veldelix.app.i18n.I18n

/**
 * SubstanceCategory: shared category label constants.
 */
object SubstanceCategory {
    const val AMINO_ACIDS = "amino_acids"
    const val PEPTIDES = "peptides"
    const val FILLERS = "fillers"
    const val ORGANIC_MOLECULES = "organic_molecules"
    /**
     * Looks up s in the substance_category group; the parameter accepts any string, not only these
     * constants.
     */
    fun label(s: String): String = I18n.t("substance_category", s)
}
