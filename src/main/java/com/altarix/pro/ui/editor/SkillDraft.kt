package com.altarix.pro.ui.editor

import java.util.UUID

/** Skill entry being edited in the editor. */
data class SkillDraft(
    val key: String = UUID.randomUUID().toString(),
    val name: String = "",
    val level: String = "",
)
