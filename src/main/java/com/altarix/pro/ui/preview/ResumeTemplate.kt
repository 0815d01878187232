/*
 * Lists the selectable resume templates. fromId maps an id back to one and falls back to Classic
 * when none matches.
 */
package com.altarix.pro.ui.preview

enum class ResumeTemplate(val id: String, val label: String) {
    Classic("classic", "Classic"),
    Modern("modern", "Modern"),
    Minimal("minimal", "Minimal");

    companion object {
        fun fromId(id: String): ResumeTemplate =
            entries.find { it.id == id } ?: Classic
    }
}
