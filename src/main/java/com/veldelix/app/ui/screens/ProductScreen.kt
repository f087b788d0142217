package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.veldelix.app.data.model.Product
import com.veldelix.app.data.model.ProductTag
import com.veldelix.app.data.model.displayPrice
import com.veldelix.app.data.model.localizedAppearance
import com.veldelix.app.data.model.localizedAuxiliarySubstances
import com.veldelix.app.data.model.localizedChemicalName
import com.veldelix.app.data.model.localizedCountryOrigin
import com.veldelix.app.data.model.localizedDescription
import com.veldelix.app.data.model.localizedDosage
import com.veldelix.app.data.model.localizedForm
import com.veldelix.app.data.model.localizedName
import com.veldelix.app.data.model.localizedPeptideContent
import com.veldelix.app.data.model.localizedReconstitution
import com.veldelix.app.data.model.localizedResearchArea
import com.veldelix.app.data.model.localizedShelfLife
import com.veldelix.app.data.model.localizedSolubility
import com.veldelix.app.data.model.localizedStorage
import com.veldelix.app.data.model.localizedSynonyms
import com.veldelix.app.data.model.stockLabel
import com.veldelix.app.data.repository.ProductRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.support.SupportChatController
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.error
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.success
import com.veldelix.app.ui.theme.textSecondary

/** Карточка товара: null — ещё грузится, Result(null) — не найден. */
@Composable
fun ProductScreen(navController: NavHostController, productId: String) {
    val loaded by produceState<Result<Product?>?>(null, productId) {
        value = runCatching { ProductRepository.getProduct(productId) }
    }
    val tags by produceState(emptyList<ProductTag>(), productId) { value = ProductRepository.getProductTags(productId) }
    val cartVm = sharedCartViewModel()
    val signedIn = isSignedIn()
    var quantity by remember { mutableIntStateOf(1) }
    val product = loaded?.getOrNull()

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        when {
            loaded == null -> item { CircularProgressIndicator() }
            product == null -> item {
                EmptyBlock(I18n.t("product", "not_found"), I18n.t("product", "back")) { navController.popBackStack() }
            }
            else -> {
                item { ProductHead(product) }
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        QuantityStepper(quantity, { quantity = it }, min = 1)
                        Button(
                            onClick = {
                                if (signedIn) cartVm.addProduct(product.id, quantity)
                                else navController.navigate(Screen.Login.route)
                            },
                            enabled = product.inStock == true,
                            modifier = Modifier.weight(1f).padding(start = 8.dp),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = primary),
                        ) { Text(I18n.t("product", "add_to_cart"), fontWeight = FontWeight.SemiBold) }
                    }
                }
                item {
                    OutlinedButton(onClick = { SupportChatController.open() }, modifier = Modifier.fillMaxWidth()) {
                        Icon(Icons.Outlined.ChatBubbleOutline, contentDescription = null, tint = primary)
                        Text(I18n.t("product", "ask_in_chat"), color = primary, modifier = Modifier.padding(start = 8.dp))
                    }
                }
                product.localizedDescription?.takeIf { it.isNotBlank() }?.let { d ->
                    item { ProductSection(I18n.t("product", "description")) { Text(d, fontSize = 14.sp) } }
                }
                val specs = productSpecs(product)
                if (specs.isNotEmpty()) item {
                    ProductSection(I18n.t("product", "specs_title")) { specs.forEach { (k, v) -> LineRow(I18n.t("product", k), v) } }
                }
                if (tags.isNotEmpty()) item {
                    ProductSection(I18n.t("product", "tags_title")) {
                        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            tags.forEach { AssistChip(onClick = {}, label = { Text(it.localizedName) }) }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ProductHead(product: Product) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        product.category?.localizedName?.let { Text(it, color = textSecondary, fontSize = 12.sp) }
        Text(product.localizedName, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        product.sku?.let { Text("${I18n.t("product", "sku_prefix")}: $it", color = textSecondary, fontSize = 13.sp) }
        Text(product.displayPrice(), color = primary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(product.stockLabel(), color = if (product.inStock == true) success else error, fontSize = 13.sp)
    }
}

@Composable
private fun ProductSection(title: String, content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            content()
        }
    }
}

// Ключ spec_* → значение; пустые поля не показываются.
private fun productSpecs(p: Product): List<Pair<String, String>> = listOf(
    "spec_cas_number" to p.casNumber,
    "spec_chemical_name" to p.localizedChemicalName,
    "spec_quantity" to p.quantity,
    "spec_peptide_content" to p.localizedPeptideContent,
    "spec_purity" to p.purity,
    "spec_form" to p.localizedForm,
    "spec_appearance" to p.localizedAppearance,
    "spec_solubility" to p.localizedSolubility,
    "spec_reconstitution" to p.localizedReconstitution,
    "spec_auxiliary" to p.localizedAuxiliarySubstances,
    "spec_storage" to p.localizedStorage,
    "spec_molecular_formula" to p.molecularFormula,
    "spec_molecular_weight" to p.molecularWeight,
    "spec_sequence" to p.sequence,
    "spec_synonyms" to p.localizedSynonyms,
    "spec_research_area" to p.localizedResearchArea,
    "spec_dosage" to p.localizedDosage,
    "spec_shelf_life" to p.localizedShelfLife,
    "spec_country" to p.localizedCountryOrigin,
    "spec_manufacturer" to p.manufacturer,
).mapNotNull { (k, v) -> v?.takeIf { it.isNotBlank() }?.let { k to it } }
