package com.altarix.pro.ui.editor

import java.util.UUID

/** Education entry being edited in the editor. Years are free text. */
data class EducationDraft(
    val key: String = UUID.randomUUID().toString(),
    val school: String = "",
    val degree: String = "",
    val field: String = "",
    val startYear: String = "",
    val endYear: String = "",
    val description: String = "",
)
