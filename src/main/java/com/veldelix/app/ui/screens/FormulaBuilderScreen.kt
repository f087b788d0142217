package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.veldelix.app.data.model.ProductTag
import com.veldelix.app.data.model.SubstanceCategory
import com.veldelix.app.data.model.localizedName
import com.veldelix.app.data.repository.ProductRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.constructor.FORM_CAPSULE
import com.veldelix.app.ui.constructor.FORM_CREAM
import com.veldelix.app.ui.constructor.FormulaBuilderUiState
import com.veldelix.app.ui.constructor.FormulaBuilderViewModel
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.error
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary

private fun formulaTr(key: String) = I18n.t("formula_builder", key)

/** AI-подбор состава: форма → профиль → категории и метки; результат открывает конструктор формы. */
@Composable
fun FormulaBuilderScreen(navController: NavHostController) {
    val vm: FormulaBuilderViewModel = viewModel { FormulaBuilderViewModel() }
    val s by vm.state.collectAsState()
    // Метки воздействия — теги товаров
    var tags by remember { mutableStateOf<List<ProductTag>>(emptyList()) }
    LaunchedEffect(Unit) { tags = runCatching { ProductRepository.getTags() }.getOrDefault(emptyList()) }

    LazyColumn(
        Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text(formulaTr("title"), color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(formulaTr("subtitle"), color = textSecondary, fontSize = 13.sp)
            Text("${formulaTr("step")} ${s.step + 1} ${formulaTr("of")} 3", color = primary, fontSize = 12.sp)
        }
        item {
            ConstructorCard {
                when (s.step) {
                    0 -> FormStep(s, vm::setForm)
                    1 -> ProfileStep(s, vm)
                    else -> GoalsStep(s, tags, vm)
                }
            }
        }
        item {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (s.step > 0) OutlinedButton(onClick = vm::back, modifier = Modifier.weight(1f)) { Text(formulaTr("back")) }
                if (s.step < 2) Button(onClick = vm::next, modifier = Modifier.weight(1f)) { Text(formulaTr("next")) }
                else Button(
                    onClick = {
                        vm.generate { form ->
                            navController.navigate(if (form == FORM_CREAM) Screen.CreamConstructor.route else Screen.Constructor.route)
                        }
                    },
                    enabled = vm.canGenerate() && !s.generating,
                    modifier = Modifier.weight(1f),
                ) {
                    if (s.generating) CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                    else Text(formulaTr("generate"))
                }
            }
        }
        item {
            if (s.generating) Text(formulaTr("generating"), color = textSecondary, fontSize = 13.sp)
            else if (s.step == 2 && !vm.canGenerate()) Text(formulaTr("need_selection"), color = textSecondary, fontSize = 13.sp)
            s.error?.let { Text(it, color = error, fontSize = 13.sp) }
        }
    }
}

@Composable
private fun Choices(options: List<Pair<String, String>>, isSelected: (String) -> Boolean, onPick: (String) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { (value, label) ->
            FilterChip(selected = isSelected(value), onClick = { onPick(value) }, label = { Text(label) }, colors = constructorChipColors())
        }
    }
}

@Composable
private fun Question(text: String, hint: String? = null) {
    Text(text, color = textPrimary, fontWeight = FontWeight.SemiBold)
    hint?.let { Text(it, color = textSecondary, fontSize = 12.sp) }
}

@Composable
private fun FormStep(s: FormulaBuilderUiState, onForm: (String) -> Unit) {
    Question(formulaTr("q_form"))
    Choices(listOf(FORM_CAPSULE to formulaTr("form_capsule"), FORM_CREAM to formulaTr("form_cream")), { it == s.form }, onForm)
}

@Composable
private fun ProfileStep(s: FormulaBuilderUiState, vm: FormulaBuilderViewModel) {
    OutlinedTextField(
        value = s.age,
        onValueChange = { v -> vm.setAge(v.filter { it.isDigit() }.take(3)) },
        label = { Text(formulaTr("q_age")) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.fillMaxWidth(),
    )
    Question(formulaTr("q_sex"))
    Choices(listOf("male" to formulaTr("sex_male"), "female" to formulaTr("sex_female"), "any" to formulaTr("sex_any")), { it == s.sex }, vm::setSex)
    Question(formulaTr("q_experience"), formulaTr("exp_hint"))
    Choices(listOf("exp_none", "exp_some", "exp_pro").map { it to formulaTr(it) }, { it == s.experience }, vm::setExperience)
}

@Composable
private fun GoalsStep(s: FormulaBuilderUiState, tags: List<ProductTag>, vm: FormulaBuilderViewModel) {
    Question(formulaTr("q_categories"), formulaTr("q_categories_hint"))
    Choices(
        listOf(
            SubstanceCategory.AMINO_ACIDS to "${formulaTr("cat_amino")} — ${formulaTr("cat_amino_desc")}",
            SubstanceCategory.PEPTIDES to "${formulaTr("cat_pept")} — ${formulaTr("cat_pept_desc")}",
            SubstanceCategory.ORGANIC_MOLECULES to "${formulaTr("cat_organic")} — ${formulaTr("cat_organic_desc")}",
        ),
        { it in s.categories },
        vm::toggleCategory,
    )
    if (tags.isNotEmpty()) {
        Question(formulaTr("q_goals"), formulaTr("q_goals_hint"))
        Choices(tags.map { it.localizedName to it.localizedName }, { it in s.goals }, vm::toggleGoal)
    }
}
