/*
 * Holds the clamped 0–100 score and up to five suggestion IDs.
 */
package com.altarix.pro.domain.scoring

data class ResumeScoreResult(
    val percent: Int,
    val suggestions: List<String>,
)
