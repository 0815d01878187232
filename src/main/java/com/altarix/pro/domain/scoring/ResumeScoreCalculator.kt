/*
 * Turns an editor draft into a 0–100 completeness score and a short list of suggestion IDs. One
 * pass checks each field group in a fixed order. Each group adds points when it is filled and
 * appends an ID when it is missing or weak. That order decides which IDs survive the five-item
 * cap.
 */
package com.altarix.pro.domain.scoring

import com.altarix.pro.ui.editor.EditorUiState

/**
 * Rule-based resume scoring from editor draft state.
 * Suggestions are IDs only.
 */
object ResumeScoreCalculator {

    private val EMAIL_REGEX = Regex("""^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\.[A-Za-z]{2,}$""")

    fun fromEditorState(state: EditorUiState): ResumeScoreResult {
        // While the draft is still loading, no field is judged, so the result is 0 with no
        // suggestions.
        if (state.isLoading) {
            return ResumeScoreResult(percent = 0, suggestions = emptyList())
        }

        var score = 0
        val suggestions = mutableListOf<String>()

        if (state.fullName.isNotBlank()) {
            score += 12
        } else {
            suggestions.add(SuggestionId.ADD_FULL_NAME)
        }

        if (state.email.isBlank()) {
            suggestions.add(SuggestionId.ADD_EMAIL)
        } else if (!EMAIL_REGEX.matches(state.email.trim())) {
            suggestions.add(SuggestionId.FIX_EMAIL)
        } else {
            score += 12
        }

        if (state.phone.isNotBlank()) {
            score += 5
        } else {
            suggestions.add(SuggestionId.ADD_PHONE)
        }

        if (state.location.isNotBlank()) {
            score += 5
        }

        when {
            // A summary of 120 or more characters earns 18, while a shorter non-blank one earns 8
            // and still asks for improvement.
            state.summary.length >= 120 -> score += 18
            state.summary.isNotBlank() -> {
                score += 8
                suggestions.add(SuggestionId.IMPROVE_SUMMARY)
            }
            else -> suggestions.add(SuggestionId.ADD_SUMMARY)
        }

        if (state.linkedIn.isNotBlank() || state.portfolio.isNotBlank()) {
            score += 5
        }

        val hasEducation = state.education.any {
            it.school.isNotBlank() && it.degree.isNotBlank()
        }
        if (hasEducation) {
            score += 12
        } else {
            suggestions.add(SuggestionId.ADD_EDUCATION)
        }

        val hasExperience = state.experiences.any {
            it.company.isNotBlank() && it.jobTitle.isNotBlank()
        }
        if (hasExperience) {
            score += 12
            // Description length is summed over all experience entries.
            val descLen = state.experiences.sumOf { it.description.length }
            when {
                // Descriptions from entries lacking a company or title still count toward this
                // sum. Even at 280 or more characters, experience gives at most 12 + 16.
                descLen >= 280 -> score += 16
                descLen >= 100 -> {
                    score += 10
                    suggestions.add(SuggestionId.EXPAND_EXPERIENCE)
                }
                else -> {
                    score += 4
                    suggestions.add(SuggestionId.EXPAND_EXPERIENCE)
                }
            }
        } else {
            suggestions.add(SuggestionId.ADD_EXPERIENCE)
        }

        val filledSkills = state.skills.count { it.name.isNotBlank() }
        score += when {
            filledSkills >= 6 -> 18
            filledSkills >= 3 -> 12
            filledSkills >= 1 -> 6
            else -> 0
        }
        // Points start at one filled skill name, but the suggestion stays until four are filled;
        // for example, three skills give 12 points plus ADD_SKILLS.
        if (filledSkills < 4) {
            suggestions.add(SuggestionId.ADD_SKILLS)
        }

        // All groups at their best sum to 115, so the upper cap can apply. The floor never does,
        // because nothing subtracts.
        val percent = score.coerceIn(0, 100)
        // Only the first five IDs in check order are kept, so ADD_SKILLS is the first to drop when
        // many items are missing.
        val stableSuggestions = suggestions
            .distinct()
            .take(5)
        return ResumeScoreResult(percent = percent, suggestions = stableSuggestions)
    }

    /**
     * These are the IDs the calculator can emit, and results carry these strings rather than
     * display text.
     */
    object SuggestionId {
        const val ADD_FULL_NAME = "add_full_name"
        const val ADD_EMAIL = "add_email"
        const val FIX_EMAIL = "fix_email"
        const val ADD_PHONE = "add_phone"
        const val ADD_SUMMARY = "add_summary"
        const val IMPROVE_SUMMARY = "improve_summary"
        const val ADD_EDUCATION = "add_education"
        const val ADD_EXPERIENCE = "add_experience"
        const val EXPAND_EXPERIENCE = "expand_experience"
        const val ADD_SKILLS = "add_skills"
    }
}
