package com.veldelix.app.data.model

/**
 * Категория со счётчиком товаров.
 * [all] создаёт синтетическую запись `all` с общим счётчиком.
 */
data class CategoryWithCount(
    val id: String,
    val name: String,
    val count: Int,
    /** English display name, nullable. */
    val nameEn: String? = null,
) {
    companion object {
        const val ALL_ID = "all"
        /**
         * Builds the synthetic entry with id ALL_ID; count is taken as given, never computed here.
         */
        fun all(total: Int) = CategoryWithCount(
            id = ALL_ID,
            name = "Все продукты",
            count = total,
            nameEn = "All products",
        )
    }
}
