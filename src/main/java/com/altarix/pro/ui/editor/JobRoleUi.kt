/*
 * Turns a JobRole into its localized label by choosing a string resource and resolving it during
 * composition.
 */
package com.altarix.pro.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.altarix.pro.R
import com.altarix.pro.domain.model.JobRole

@Composable
fun JobRole.labelString(): String {
    // With no else branch, a JobRole value added later stops compilation here until it gets a
    // label.
    val res = when (this) {
        JobRole.Developer -> R.string.role_developer
        JobRole.Designer -> R.string.role_designer
        JobRole.Product -> R.string.role_product
        JobRole.Manager -> R.string.role_manager
        JobRole.Marketing -> R.string.role_marketing
        JobRole.Sales -> R.string.role_sales
        JobRole.Data -> R.string.role_data
        JobRole.Operations -> R.string.role_operations
        JobRole.Other -> R.string.role_other
    }
    // stringResource needs a composable caller.
    return stringResource(res)
}
