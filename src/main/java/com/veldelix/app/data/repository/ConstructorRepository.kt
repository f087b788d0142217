/*
 * Reads the formula constructor's reference data from Supabase tables and calls two AI edge
 * functions. The table readers return decoded lists directly and let query errors reach the
 * caller. aiReview and buildFormula build a JSON payload by hand, invoke the function and turn an
 * "error" field in the reply into a failure. Both are wrapped in runCatching, so their callers
 * inspect a Result instead of catching. The object keeps no state besides its Json decoder.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.AIReview
import com.veldelix.app.data.model.BuilderComponent
import com.veldelix.app.data.model.ConstructorCreamBase
import com.veldelix.app.data.model.ConstructorDiscountTier
import com.veldelix.app.data.model.ConstructorSubstance
import com.veldelix.app.data.model.FormulaBuilderResult
import com.veldelix.app.data.supabase
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Order
import io.ktor.client.call.body
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Конструктор: вещества, скидки за банки, база крема и AI-функции (Edge Functions).
 */
object ConstructorRepository {

    /**
     * ignoreUnknownKeys lets the review reply carry fields that AIReview does not declare without
     * failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** Активные вещества, доступные в форме [form] ("capsule" / "cream"), по sort_order. */
    suspend fun substances(form: String): List<ConstructorSubstance> =
        supabase.from("constructor_substances")
            .select {
                filter {
                    eq("is_active", true)
                    // contains matches when the available_forms array includes form; a substance
                    // listing ["capsule", "cream"] is returned for either form.
                    contains("available_forms", listOf(form))
                }
                order("sort_order", Order.ASCENDING)
            }
            .decodeList<ConstructorSubstance>()

    /**
     * Returns every tier, with no is_active filter, in ascending order of min_jars.
     */
    suspend fun discountTiers(): List<ConstructorDiscountTier> =
        supabase.from("constructor_discount_tiers")
            .select { order("min_jars", Order.ASCENDING) }
            .decodeList<ConstructorDiscountTier>()

    /** Первая активная база крема, null если её нет. */
    suspend fun creamBase(): ConstructorCreamBase? =
        supabase.from("constructor_cream_bases")
            .select { filter { eq("is_active", true) }; limit(1) }
            .decodeList<ConstructorCreamBase>().firstOrNull()

    /**
     * AI-проверка формулы. items: (name, mg на капсулу или %, category).
     * dispenserCount — банки (капсулы) или диспенсеры (крем). Never throws.
     */
    suspend fun aiReview(
        formulaCode: String,
        items: List<Triple<String, Double, String>>,
        productType: String = "capsule",
        mlFilled: Double? = null,
        dispenserCount: Int,
        baseName: String? = null,
        baseVolumeMl: Int? = null,
        locale: String,
        userId: String?,
    ): Result<AIReview> = runCatching {
        // put with a null argument writes a JSON null, so optional keys such as ml_filled and
        // base_name are always present in the payload.
        val payload = buildJsonObject {
            put("formula_code", formulaCode)
            put("product_type", productType)
            put("items", JsonArray(items.map { (name, amount, category) ->
                buildJsonObject {
                    put("name", name)
                    put("amount", amount)
                    put("category", category)
                }
            }))
            put("ml_filled", mlFilled)
            // The function receives the jar or dispenser count under the key count.
            put("count", dispenserCount)
            put("base_name", baseName)
            put("base_volume_ml", baseVolumeMl)
            put("lang", locale)
            put("user_id", userId)
        }
        // body() decodes the reply as a JSON object; a reply that is not an object throws here and
        // ends as a failed Result.
        val reply: JsonObject = supabase.functions.invoke(function = "ai-formula-review", body = payload).body()
        // Needed because every AIReview field has a default: a reply of {"error": "..."} would
        // otherwise decode into a review with verdict "ok". error() throws an
        // IllegalStateException carrying the server's message instead.
        reply["error"]?.jsonPrimitive?.contentOrNull?.let { error(it) }
        json.decodeFromJsonElement<AIReview>(reply)
    }

    /** AI-подбор состава из [candidates]. Never throws. */
    suspend fun buildFormula(
        form: String,
        age: String,
        sex: String,
        experience: String,
        categories: List<String>,
        goals: List<String>,
        candidates: List<ConstructorSubstance>,
        lang: String,
        userId: String?,
    ): Result<FormulaBuilderResult> = runCatching {
        // Each candidate carries its id and its dose ranges, and the reply's components name
        // substances by substance_id.
        val payload = buildJsonObject {
            put("form", form)
            put("age", age)
            put("sex", sex)
            put("experience", experience)
            put("categories", JsonArray(categories.map { JsonPrimitive(it) }))
            put("goals", JsonArray(goals.map { JsonPrimitive(it) }))
            put("candidates", JsonArray(candidates.map { c ->
                buildJsonObject {
                    put("id", c.id)
                    put("name", c.name)
                    put("category", c.category)
                    put("min_mg", c.minMg)
                    put("max_mg", c.maxMg)
                    put("bulk_density_mg_per_ml", c.bulkDensityMgPerMl)
                    put("cream_min_percent", c.creamMinPercent)
                    put("cream_max_percent", c.creamMaxPercent)
                }
            }))
            put("lang", lang)
            put("user_id", userId)
        }
        // In the parsing below, a missing name or rationale becomes "" and a missing components
        // array becomes an empty list. A component without substance_id throws through !!, which
        // fails the whole Result. amount_mg and percent stay null when they are absent or not
        // numeric.
        val reply: JsonObject = supabase.functions.invoke(function = "ai-formula-builder", body = payload).body()
        reply["error"]?.jsonPrimitive?.contentOrNull?.let { error(it) }
        // FormulaBuilderResult не @Serializable — разбираем вручную
        FormulaBuilderResult(
            name = reply["name"]?.jsonPrimitive?.contentOrNull ?: "",
            rationale = reply["rationale"]?.jsonPrimitive?.contentOrNull ?: "",
            components = reply["components"]?.jsonArray.orEmpty().map { it.jsonObject }.map { c ->
                BuilderComponent(
                    substanceId = c["substance_id"]!!.jsonPrimitive.content,
                    amountMg = c["amount_mg"]?.jsonPrimitive?.doubleOrNull,
                    percent = c["percent"]?.jsonPrimitive?.doubleOrNull,
                    reason = c["reason"]?.jsonPrimitive?.contentOrNull ?: "",
                )
            },
        )
    }
}
