/*
 * Describes a service offered by the app, decoded from serialized data whose keys are snake_case
 * and whose text fields come in pairs: a base value and an `_en` variant. `FALLBACK_SERVICES`
 * supplies ten ready-made entries that fill only id, title, short description and icon, leaving
 * description null and every `_en` field empty. The extension properties at the end pass each text
 * pair to `localized`, so callers read the display text through them rather than through the raw
 * fields.
 */
package com.veldelix.app.data.model

import com.veldelix.app.i18n.localized
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Service(
    val id: String,
    val title: String,
    @SerialName("short_description") val shortDescription: String? = null,
    val description: String? = null,
    val icon: String? = null,
    @SerialName("image_url") val imageUrl: String? = null,
    val features: List<String>? = null,
    @SerialName("additional_info") val additionalInfo: String? = null,
    @SerialName("sort_order") val sortOrder: Int? = 0,
    @SerialName("is_active") val isActive: Boolean? = true,
    @SerialName("title_en") val titleEn: String? = null,
    @SerialName("short_description_en") val shortDescriptionEn: String? = null,
    @SerialName("description_en") val descriptionEn: String? = null,
    @SerialName("additional_info_en") val additionalInfoEn: String? = null
)

/**
 * Built-in fallback list of services.
 */
val FALLBACK_SERVICES: List<Service> = listOf(
    Service("synthesis", "Синтез", "Химический синтез пептидов высокой чистоты и различной сложности, включая циклические, с модификациями и меченые.", null, "FiEdit3"),
    Service("analysis", "Анализ", "Полный спектр аналитических услуг: ВЭЖХ, масс-спектрометрия, аминокислотный анализ и проверка чистоты.", null, "FiSearch"),
    Service("purification", "Очистка", "Высокоэффективная очистка пептидов методами ВЭЖХ и твердофазной экстракции. Гарантия чистоты продукта.", null, "FiFilter"),
    Service("import", "Импорт", "Услуги по импорту химических реагентов и пептидных соединений. Помощь с документацией.", null, "FiDownload"),
    Service("packaging", "Фасовка", "Профессиональная фасовка пептидов и химических соединений согласно требованиям клиента.", null, "FiPackage"),
    Service("technology", "Технология", "Разработка технологических процессов синтеза и масштабирование лабораторных методик.", null, "FiSettings"),
    Service("registration", "Регистрация", "Помощь в регистрации и сертификации пептидных препаратов по российским нормативам.", null, "FiClipboard"),
    Service("development", "Разработка", "Разработка методов синтеза, оптимизация процессов и создание новых пептидных соединений.", null, "FiTool"),
    Service("manufacturing", "Производство", "Производство пептидов и субстанций в соответствии с требованиями GMP.", null, "FiActivity"),
    Service("consulting", "Консультация", "Консультационные услуги по пептидной химии, фармацевтике и биотехнологии.", null, "FiMessageCircle"),
)

/**
 * `title` is non-null, so the elvis fallback keeps this property non-null even when `localized`
 * returns null.
 */
val Service.localizedTitle: String get() = localized(title, titleEn) ?: title
/**
 * Unlike the title, this property and the two below pass through whatever `localized` returns,
 * including null.
 */
val Service.localizedShortDescription: String? get() = localized(shortDescription, shortDescriptionEn)
val Service.localizedDescription: String? get() = localized(description, descriptionEn)
val Service.localizedAdditionalInfo: String? get() = localized(additionalInfo, additionalInfoEn)
