/*
 * Builds a callback that, when invoked, navigates to the route made of "product/" followed by the
 * captured product's id.
 */
package com.veldelix.app.ui.screens

import androidx.navigation.NavHostController

import com.veldelix.app.data.model.Product

internal fun ProductNavigationAction(
    navController: NavHostController,
    product: Product,
): () -> Unit = { navController.navigate("product/" + product.id) }
