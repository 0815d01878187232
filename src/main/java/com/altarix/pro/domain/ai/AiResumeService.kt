package com.altarix.pro.domain.ai

import com.altarix.pro.domain.model.JobRole

/**
 * Lightweight AI helpers for the resume editor.
 *
 * Each call suspends and returns the generated resume-ready copy as a [Result].
 */
interface AiResumeService {

    /**
     * Improve an existing resume summary given the vertical/role focus.
     *
     * @param currentSummary The user's draft summary / objective.
     * @param roleFocus Optional focus phrase for the role.
     * @param role Job role for tone / vertical.
     */
    suspend fun improveSummary(
        currentSummary: String,
        roleFocus: String,
        role: JobRole,
    ): Result<String>

    /**
     * Generate concise, outcome-focused bullet points for an experience entry.
     *
     * @param bulletHints Optional free-text hints from the user describing what to include.
     */
    suspend fun generateExperienceDescription(
        jobTitle: String,
        company: String,
        bulletHints: String,
        role: JobRole,
    ): Result<String>

    /**
     * Polish / expand an existing experience description into clean bullet points.
     *
     * The current [currentDescription] should be preserved as the baseline, but improved.
     */
    suspend fun improveExperienceDescription(
        currentDescription: String,
        jobTitle: String,
        company: String,
        bulletHints: String,
        role: JobRole,
    ): Result<String>

    /**
     * High-level "generate summary using job role with AI" entry point.
     * Uses the selected [role] along with identity data (name/email) to
     * produce a tailored summary.
     */
    suspend fun generateSummaryFromRole(
        role: JobRole,
        fullName: String,
        email: String,
    ): Result<String>
}
