/*
 * Drives a step-by-step formula builder: user choices live in one StateFlow, and every setter or
 * toggle swaps in a modified copy of the state. generate loads substances for the chosen form,
 * narrows them to candidates, asks ConstructorRepository.buildFormula for a formula and turns its
 * components into a substance-to-quantity map. The map goes into ConstructorPrefillBus.pending
 * before onReady is called, and each failure clears generating and sets error.
 */
package com.veldelix.app.ui.constructor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veldelix.app.data.model.CREAM_MAX_PERCENT
import com.veldelix.app.data.model.ConstructorPrefillBus
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.ConstructorRepository
import com.veldelix.app.i18n.I18n
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The form string picks the dose unit in generate: cream uses component percent, any other form
 * uses amountMg.
 */
const val FORM_CAPSULE = "capsule"
const val FORM_CREAM = "cream"

class FormulaBuilderViewModel : ViewModel() {

    private val _state = MutableStateFlow(FormulaBuilderUiState())
    val state: StateFlow<FormulaBuilderUiState> = _state.asStateFlow()

    /**
     * Changing the form clears both the category and goal selections.
     */
    fun setForm(v: String) { _state.value = _state.value.copy(form = v, categories = emptySet(), goals = emptySet()) }
    fun setAge(v: String) { _state.value = _state.value.copy(age = v) }
    fun setSex(v: String) { _state.value = _state.value.copy(sex = v) }
    fun setExperience(v: String) { _state.value = _state.value.copy(experience = v) }

    fun toggleCategory(id: String) {
        val s = _state.value.categories.toMutableSet()
        // add returns false when the id is already present, so a second toggle of the same id
        // removes it.
        if (!s.add(id)) s.remove(id)
        _state.value = _state.value.copy(categories = s)
    }

    fun toggleGoal(label: String) {
        val s = _state.value.goals.toMutableSet()
        if (!s.add(label)) s.remove(label)
        _state.value = _state.value.copy(goals = s)
    }

    /**
     * Step is kept in the range 0..2, so next on step 2 and back on step 0 leave it unchanged.
     */
    fun next() { _state.value = _state.value.copy(step = minOf(_state.value.step + 1, 2)) }
    fun back() { _state.value = _state.value.copy(step = maxOf(_state.value.step - 1, 0)) }

    fun canGenerate(): Boolean {
        val s = _state.value
        return s.goals.isNotEmpty() || s.categories.isNotEmpty()
    }

    fun generate(onReady: (form: String) -> Unit) {
        val s = _state.value
        // generating is set only inside the coroutine, and it is cleared on every outcome.
        if (s.generating) return
        viewModelScope.launch {
            _state.value = s.copy(generating = true, error = null)

            // A failure to load substances counts as an empty list, which leads to the
            // no-suitable-substances error.
            val all = runCatching { ConstructorRepository.substances(s.form) }.getOrElse { emptyList() }
            val candidates = if (s.categories.isEmpty()) all
            else all.filter { it.category in s.categories || it.category == "fillers" }
            if (candidates.isEmpty()) {
                _state.value = _state.value.copy(generating = false, error = "Нет подходящих веществ для выбранных категорий")
                return@launch
            }

            val result = ConstructorRepository.buildFormula(
                form = s.form, age = s.age, sex = s.sex, experience = s.experience,
                categories = s.categories.toList(), goals = s.goals.toList(),
                candidates = candidates, lang = I18n.lang.code, userId = AuthRepository.currentUserId()
            )

            result.onSuccess { built ->
                // Начальная дозировка = то, что поставил AI; позиции без положительного
                // значения отбрасываются.
                var qty = built.components.mapNotNull { c ->
                    val v = if (s.form == FORM_CREAM) c.percent else c.amountMg
                    // For example, components with amounts 200, 0 and null produce a map with only
                    // the first substance.
                    if (v != null && v > 0) c.substanceId to v else null
                }.toMap()
                // если сумма больше 0.1 — масштабируем пропорционально до 0.1
                if (s.form == FORM_CREAM) {
                    val sum = qty.values.sum()
                    if (sum > CREAM_MAX_PERCENT) {
                        // Each value is multiplied by the same factor, so the total equals
                        // CREAM_MAX_PERCENT; a total of twice the limit halves every entry.
                        val k = CREAM_MAX_PERCENT / sum
                        qty = qty.mapValues { it.value * k }
                    }
                }
                if (qty.isEmpty()) {
                    _state.value = _state.value.copy(generating = false, error = "Пустой состав от AI")
                } else {
                    // The prefill is stored before onReady runs, so the screen opened from onReady
                    // can read it.
                    ConstructorPrefillBus.pending = ConstructorPrefillBus.Prefill(s.form, qty, built.name, built.rationale)
                    _state.value = _state.value.copy(generating = false)
                    onReady(s.form)
                }
            }.onFailure { e ->
                _state.value = _state.value.copy(generating = false, error = e.message ?: "Не удалось подобрать состав")
            }
        }
    }
}
