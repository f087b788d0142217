/*
 * Extension functions price and label cart items by item type: constructor and cream items read
 * quoted values from customData, and other items use the attached product.
 */
package com.veldelix.app.data.model

fun CartItem.unitPrice(): Double = when (itemType) {
    // A JSON string prints with its quotes, so "\"990\"" is trimmed to 990.0; an absent or
    // unparsable price gives 0.0.
    ITEM_TYPE_CONSTRUCTOR, ITEM_TYPE_CREAM ->
        customData?.get("total_price")?.toString()?.trim('"')?.toDoubleOrNull() ?: 0.0
    else -> product?.basePrice
        ?: product?.price?.replace(Regex("[^0-9.]"), "")?.toDoubleOrNull() ?: 0.0
}

fun CartItem.lineTotal(): Double = unitPrice() * quantity

/** Название позиции в корзине. */
fun CartItem.displayName(): String = when (itemType) {
    ITEM_TYPE_CONSTRUCTOR -> ""
    ITEM_TYPE_CREAM -> "Персональный крем"
    else -> product?.name ?: ""
}

fun CartItem.formulaCode(): String? =
    customData?.get("formula_code")?.toString()?.trim('"')

/** Типы позиций корзины. */
const val ITEM_TYPE_CONSTRUCTOR = "constructor"
const val ITEM_TYPE_CREAM = "cream_constructor"
const val ITEM_TYPE_PRODUCT = "product"
