package com.altarix.pro.ui.editor

import java.util.UUID

/** Work-experience entry being edited in the editor. Dates are free text. */
data class ExperienceDraft(
    val key: String = UUID.randomUUID().toString(),
    val company: String = "",
    val jobTitle: String = "",
    val location: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val description: String = "",
)
