/*
 * Chooses titles for resumes. A base title comes from the custom text, then the job role's
 * localized name, then a generic localized title, and is made unique against other titles by
 * appending a number. Two helpers recognize placeholder untitled titles and number blank titles
 * for list display.
 */
package com.altarix.pro.util

import android.content.Context
import com.altarix.pro.R
import com.altarix.pro.data.local.entity.ResumeEntity
import com.altarix.pro.domain.model.JobRole

object ResumeTitles {
    fun resolve(
        context: Context,
        customTitle: String,
        targetRoleId: String,
        otherResumeTitles: Collection<String>
    ): String {
        val base = baseTitle(context, customTitle, targetRoleId)
        return ensureUnique(base, otherResumeTitles)
    }

    fun baseTitle(context: Context, customTitle: String, targetRoleId: String): String {
        val custom = customTitle.trim()
        if (custom.isNotEmpty()) return custom
        val roleId = targetRoleId.trim()
        if (roleId.isEmpty()) {
            return context.getString(R.string.resume_title_my)
        }
        return context.getString(roleTitleRes(JobRole.fromId(roleId)))
    }

    fun ensureUnique(base: String, existing: Collection<String>): String {
        // Existing titles are compared after trimming, and blank ones are ignored.
        val taken = existing.map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        val trimmed = base.trim()
        // A blank base throws IllegalArgumentException, so callers must supply a non-blank title.
        require(trimmed.isNotEmpty()) { "Resolved resume title must not be empty" }
        if (trimmed !in taken) return trimmed
        // Example: base "Developer" with taken {"Developer", "Developer 1"} tries "Developer 1",
        // then returns "Developer 2".
        var suffix = 1
        while (suffix < 10_000) {
            val candidate = "$trimmed $suffix"
            if (candidate !in taken) return candidate
            suffix++
        }
        // After suffixes 1 through 9999 are all taken, the base with 10000 appended is returned
        // without being checked.
        return "$trimmed $suffix"
    }

    /** True for a blank title or the localized untitled title, optionally followed by a number. */
    fun isPlaceholderUntitledTitle(context: Context, title: String): Boolean {
        val trimmed = title.trim()
        if (trimmed.isEmpty()) return true
        val untitled = context.getString(R.string.untitled_resume).trim()
        if (trimmed == untitled) return true
        // With untitled text U, "U 12" matches, while "U 1a" and "U12" do not.
        if (!trimmed.startsWith("$untitled ")) return false
        val suffix = trimmed.removePrefix("$untitled ").trim()
        return suffix.isNotEmpty() && suffix.all { it.isDigit() }
    }

    /** For resume list UI: blank titles show the localized untitled title, numbered by id order after the first. */
    fun displayTitleForList(context: Context, resume: ResumeEntity, allResumes: List<ResumeEntity>): String {
        // A non-blank title is returned as stored, untrimmed.
        if (resume.title.trim().isNotEmpty()) return resume.title
        val untitled = context.getString(R.string.untitled_resume)
        // Example: blank resumes with ids 3, 7 and 9 show U, "U 1" and "U 2". An id not in the
        // list gets index -1 and shows plain U.
        val blankResumes = allResumes.filter { it.title.isBlank() }.sortedBy { it.id }
        val index = blankResumes.indexOfFirst { it.id == resume.id }
        return if (index <= 0) untitled else "$untitled $index"
    }

    /**
     * This `when` has no else branch, so it must cover every JobRole value, and adding a role
     * requires a new branch here.
     */
    private fun roleTitleRes(role: JobRole): Int = when (role) {
        JobRole.Developer -> R.string.resume_title_role_developer
        JobRole.Designer -> R.string.resume_title_role_designer
        JobRole.Product -> R.string.resume_title_role_product
        JobRole.Manager -> R.string.resume_title_role_manager
        JobRole.Marketing -> R.string.resume_title_role_marketing
        JobRole.Sales -> R.string.resume_title_role_sales
        JobRole.Data -> R.string.resume_title_role_data
        JobRole.Operations -> R.string.resume_title_role_operations
        JobRole.Other -> R.string.resume_title_role_other
    }
}
