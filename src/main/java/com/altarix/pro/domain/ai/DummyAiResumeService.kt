package com.altarix.pro.domain.ai

import com.altarix.pro.domain.model.JobRole
import kotlin.random.Random
import kotlinx.coroutines.delay

/**
 * Basic in-memory AI generator with artificial latency.
 *
 * Generates semi-varied, plausible content across major verticals using
 * [JobRole] to select domain-appropriate skills, tools, and language.
 */
class DummyAiResumeService(
    private val minDelayMs: Long = 1000L,
    private val maxDelayMs: Long = 2000L,
) : AiResumeService {

    /**
     * Every public call waits here first, inside runCatching, so cancellation during the delay
     * surfaces as a failed Result rather than being rethrown.
     */
    private suspend fun performDelay() {
        val span = (maxDelayMs - minDelayMs).coerceAtLeast(0L)
        // Random.nextLong's upper bound is exclusive, so span + 1 makes maxDelayMs reachable; with
        // the defaults the wait is 1000..2000 ms inclusive. An inverted range clamps span to 0 and
        // waits exactly minDelayMs.
        val duration = minDelayMs + if (span > 0L) Random.nextLong(0L, span + 1L) else 0L
        delay(duration)
    }

    override suspend fun improveSummary(
        currentSummary: String,
        roleFocus: String,
        role: JobRole,
    ): Result<String> = runCatching {
        performDelay()

        // An empty draft summary is replaced by a generated opening, so the result always has two
        // paragraphs.
        val base = currentSummary.trim().ifBlank { randomSummaryOpening(role, roleFocus) }
        val verticalPhrase = roleFocus.trim().ifBlank { defaultFocusPhrase(role) }

        val extraSentences = summaryClosers(role, verticalPhrase)

        buildList {
            // Trailing periods and spaces are stripped from the base, so "Led teams. " becomes
            // "Led teams" before the closer is joined after a blank line.
            add(base.trimEnd('.', ' '))
            add(extraSentences.random())
        }.joinToString(separator = "\n\n")
    }

    override suspend fun generateExperienceDescription(
        jobTitle: String,
        company: String,
        bulletHints: String,
        role: JobRole,
    ): Result<String> = runCatching {
        performDelay()

        buildExperienceBullets(
            jobTitle = jobTitle,
            company = company,
            hints = bulletHints,
            role = role,
            mode = Mode.Generate,
            existing = "",
        )
    }

    override suspend fun improveExperienceDescription(
        currentDescription: String,
        jobTitle: String,
        company: String,
        bulletHints: String,
        role: JobRole,
    ): Result<String> = runCatching {
        performDelay()

        buildExperienceBullets(
            jobTitle = jobTitle,
            company = company,
            hints = bulletHints,
            role = role,
            mode = Mode.Improve,
            existing = currentDescription,
        )
    }

    override suspend fun generateSummaryFromRole(
        role: JobRole,
        fullName: String,
        email: String,
    ): Result<String> = runCatching {
        performDelay()

        val namePart = fullName.trim().ifBlank { "Results-driven professional" }
        val vertical = role
        // Passing an empty focus makes randomSummaryOpening fall back to defaultFocusPhrase for
        // the role.
        val tone = randomSummaryOpening(vertical, roleFocus = "")

        val sentence1 = "$tone ${summaryBridges.random()} $namePart looks for roles where ownership, craft, and measurable outcomes matter."
        // A blank email yields an empty string, which the filter below removes, so no empty second
        // paragraph appears.
        val sentence2 = email.trim().takeIf { it.isNotBlank() }?.let { "Best contact: $it." } ?: ""

        listOf(sentence1, sentence2)
            .filter { it.isNotBlank() }
            .joinToString(separator = "\n\n")
    }

    private fun buildExperienceBullets(
        jobTitle: String,
        company: String,
        hints: String,
        role: JobRole,
        mode: Mode,
        existing: String,
    ): String {
        val title = jobTitle.trim().ifBlank { defaultTitleFallback(role) }
        val org = company.trim().ifBlank { "the organisation" }
        val hintText = hints.trim().ifBlank { defaultMetricHint(role) }

        // Takes three random templates per call, so repeated calls give different bullets; this
        // assumes bulletTemplates returns at least three entries.
        val baseBullets = bulletTemplates(role, title, org, hintText).shuffled().take(3).map { "• $it" }

        return when (mode) {
            Mode.Generate -> baseBullets.joinToString("\n")
            Mode.Improve -> {
                // Improve keeps at most the first two non-blank lines of the draft and adds two
                // new bullets, so the result has up to four lines; distinct() drops a kept line
                // that exactly matches a generated one.
                val existingBullets = existing
                    .trim()
                    .lines()
                    .filter { it.isNotBlank() }
                    .take(2)
                    .map { bullet -> if (bullet.startsWith("•")) bullet else "• $bullet" }

                (existingBullets + baseBullets.take(2))
                    .distinct()
                    .joinToString("\n")
            }
        }
    }

    private fun randomSummaryOpening(role: JobRole, roleFocus: String): String {
        val focus = roleFocus.trim().ifBlank { defaultFocusPhrase(role) }
        val openers = summaryStarters(role, focus)
        return openers.random()
    }

    private fun summaryClosers(role: JobRole, focus: String): List<String> = listOf(
        "Known for crisp communication, stakeholder alignment, and a high bar for quality in ${labelNoun(role)} work.",
        "Pairs ownership of outcomes with pragmatic execution—particularly where $focus is on the line.",
        "A steady cross-functional partner who turns vague goals into shipped work tied to business impact.",
        "Brings calm prioritisation, honest trade-offs, and follow-through from discovery to delivery.",
    )

    private enum class Mode { Generate, Improve }

    private companion object {
        val summaryBridges = listOf(
            "With a track record of shipping in tight cycles,",
            "Combining strategic clarity with hands-on execution,",
            "Oriented around measurable outcomes and sustainable team velocity,",
            "Known for translating strategy into sequenced milestones the team can hit,",
            "Comfortable owning ambiguity while keeping scope realistic,",
        )
    }
}
