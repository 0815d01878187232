/*
 * Produces canned resume text for the AI service interface by picking random sentences from fixed
 * per-role phrase lists, after a random pause between minDelayMs and maxDelayMs. Each public
 * method first calls performDelay, then fills blank inputs with role defaults from the private
 * JobRole extensions at the bottom of the file, and assembles the output. Both experience methods
 * go through buildExperienceBullets and differ only in Mode and whether existing text is kept.
 * Shared state is limited to the constructor delays and the constant phrase lists, so calls need
 * no order and can run concurrently.
 */
package com.altarix.pro.domain.ai

import com.altarix.pro.domain.model.JobRole
import kotlin.coroutines.cancellation.CancellationException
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
     * Every public call waits here first, inside runCatching; a cancellation during the delay is
     * rethrown from the failed Result so that the caller's coroutine ends as cancelled.
     */
    private suspend fun performDelay() {
        // The span is clamped so a max below the min yields a fixed wait of minDelayMs instead of
        // an invalid random range. With the defaults, span is 1000 and nextLong(0, 1001) returns
        // 0..1000, so the wait is 1000..2000 ms inclusive of both ends.
        val span = (maxDelayMs - minDelayMs).coerceAtLeast(0L)
        val duration = minDelayMs + if (span > 0L) Random.nextLong(0L, span + 1L) else 0L
        delay(duration)
    }

    /**
     * Returns two paragraphs separated by a blank line: the user's summary (or a generated opener
     * when it is blank), then one randomly chosen closer sentence.
     */
    override suspend fun improveSummary(
        currentSummary: String,
        roleFocus: String,
        role: JobRole,
    ): Result<String> = runCatching {
        performDelay()

        // A blank draft is replaced by a role starter, so the result is never empty. A blank
        // roleFocus falls back to the role's default focus phrase, both here and in the closers on
        // the next line.
        val base = currentSummary.trim().ifBlank { randomSummaryOpening(role, roleFocus) }
        val verticalPhrase = roleFocus.trim().ifBlank { role.defaultFocusPhrase() }

        val extraSentences = summaryClosers(role, verticalPhrase)

        buildList {
            // Trailing dots and spaces are stripped, so "Senior engineer. " becomes "Senior
            // engineer". The first paragraph therefore ends without a period.
            add(base.trimEnd('.', ' '))
            // Picks one of the four closers at random. Only the first two depend on the role or
            // focus, so repeated calls with the same input can produce different text.
            add(extraSentences.random())
        }.joinToString(separator = "\n\n")
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Generate mode ignores existing text, so the result is exactly three freshly shuffled
     * template bullets joined by newlines.
     */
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
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Keeps up to the first two non-blank lines of currentDescription and appends two template
     * bullets, so the output has at most four lines.
     */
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
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Ignores any existing summary and builds one sentence from a role opener, a random bridge and
     * the name. A contact line is added as a second paragraph only when the email is not blank.
     */
    override suspend fun generateSummaryFromRole(
        role: JobRole,
        fullName: String,
        email: String,
    ): Result<String> = runCatching {
        performDelay()

        // With a blank name, the fallback phrase takes the name's place after the bridge, e.g.
        // "…tight cycles, Results-driven professional looks for roles…".
        val namePart = fullName.trim().ifBlank { "Results-driven professional" }
        // Passing an empty focus makes randomSummaryOpening use role.defaultFocusPhrase().
        val tone = randomSummaryOpening(role, roleFocus = "")

        // Each bridge ends in a comma, so it reads as a lead-in clause to namePart. The opener
        // already ends with a period, so sentence1 is two sentences.
        val sentence1 = "$tone ${summaryBridges.random()} $namePart looks for roles where ownership, craft, and measurable outcomes matter."
        // A blank email yields "", which the filter below removes, leaving sentence1 alone with no
        // trailing separator.
        val sentence2 = email.trim().takeIf { it.isNotBlank() }?.let { "Best contact: $it." } ?: ""

        listOf(sentence1, sentence2)
            .filter { it.isNotBlank() }
            .joinToString(separator = "\n\n")
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Shared builder for both experience methods. Blank title, company and hints get role
     * defaults, then three random templates are drawn. In Improve mode these are merged with the
     * user's first lines.
     */
    private fun buildExperienceBullets(
        jobTitle: String,
        company: String,
        hints: String,
        role: JobRole,
        mode: Mode,
        existing: String,
    ): String {
        val title = jobTitle.trim().ifBlank { role.defaultTitleFallback() }
        val org = company.trim().ifBlank { "the organisation" }
        val hintText = hints.trim().ifBlank { role.defaultMetricHint() }

        // Every role's template list has at least three entries (Other has exactly three), so
        // take(3) always yields three bullets. The hint text only appears if a template that
        // contains it is drawn, so it can be missing from the output.
        val baseBullets = role.bulletTemplates(title, org, hintText).shuffled().take(3).map { "• $it" }

        return when (mode) {
            Mode.Generate -> baseBullets.joinToString("\n")
            Mode.Improve -> {
                // Example: existing "Led migration\n\n• Cut cost" gives "• Led migration" and "•
                // Cut cost". The two shuffled template bullets follow them. Lines that already
                // start with "•" are kept unchanged, so they are not double-prefixed.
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

    /**
     * Picks one starter for the role. Starters that contain $focus use the trimmed roleFocus, or
     * the role default when it is blank.
     */
    private fun randomSummaryOpening(role: JobRole, roleFocus: String): String {
        val focus = roleFocus.trim().ifBlank { role.defaultFocusPhrase() }
        val openers = role.summaryStarters(focus)
        return openers.random()
    }

    /**
     * Rebuilt on every call because two entries interpolate the role noun and focus. The other two
     * are fixed text.
     */
    private fun summaryClosers(role: JobRole, focus: String): List<String> = listOf(
        "Known for crisp communication, stakeholder alignment, and a high bar for quality in ${role.labelNoun()} work.",
        "Pairs ownership of outcomes with pragmatic execution—particularly where $focus is on the line.",
        "A steady cross-functional partner who turns vague goals into shipped work tied to business impact.",
        "Brings calm prioritisation, honest trade-offs, and follow-through from discovery to delivery.",
    )

    /**
     * Selects whether buildExperienceBullets discards or merges the user's existing description.
     */
    private enum class Mode { Generate, Improve }

    private companion object {
        /**
         * Used only by generateSummaryFromRole. Each entry is a clause ending in a comma that must
         * precede the name in sentence1.
         */
        val summaryBridges = listOf(
            "With a track record of shipping in tight cycles,",
            "Combining strategic clarity with hands-on execution,",
            "Oriented around measurable outcomes and sustainable team velocity,",
            "Known for translating strategy into sequenced milestones the team can hit,",
            "Comfortable owning ambiguity while keeping scope realistic,",
        )
    }
}

/**
 * The when has no else branch, so every JobRole case must be listed here. This holds for each
 * extension below as well. Only the first template of each role uses $org and $title, and only
 * some use $hint.
 */
private fun JobRole.bulletTemplates(title: String, org: String, hint: String): List<String> =
    when (this) {
        JobRole.Developer -> listOf(
            "Owned features end-to-end at $org as $title—Kotlin/Java, REST/GraphQL APIs, and pragmatic test coverage.",
            "Reduced regressions by hardening CI pipelines, code review culture, and instrumentation around $hint.",
            "Partnered with product to translate $hint into technical roadmaps, estimates, and incremental releases.",
            "Improved performance and reliability of core services; profiled bottlenecks and shipped targeted fixes.",
            "Mentored junior engineers through pairing, design docs, and shared libraries for $hint.",
            "Shipped mobile or backend changes with attention to security, observability, and maintainable architecture.",
        )
        JobRole.Designer -> listOf(
            "Led end-to-end UX for $org as $title—discovery, IA, high-fidelity UI, and usability validation on $hint.",
            "Built and evolved a design system (tokens, components, documentation) to speed delivery and consistency.",
            "Ran iterative prototyping in Figma; translated insights from research into measurable UX improvements.",
            "Collaborated with engineering on accessible, responsive layouts and edge-case polish for key flows.",
            "Worked with PM on roadmap bets, success metrics, and narrative clarity across the product surface.",
            "Crafted onboarding and conversion flows balancing brand, clarity, and $hint.",
        )
        JobRole.Product -> listOf(
            "Owned roadmap and outcomes at $org as $title—discovery, prioritisation, and delivery of $hint.",
            "Facilitated cross-functional rituals; aligned engineering, design, and GTM on goals and trade-offs.",
            "Defined hypotheses, ran experiments, and iterated based on qualitative and quantitative signals.",
            "Translated customer pain into PRDs, acceptance criteria, and phased releases with measurable impact.",
            "Aligned with leadership on strategy, resourcing, and stakeholder communication for key initiatives.",
        )
        JobRole.Manager -> listOf(
            "Led multi-disciplinary teams at $org as $title—set direction, cleared blockers, and raised quality on $hint.",
            "Built predictable delivery through planning, staffing, and coaching; improved predictability of commitments.",
            "Partnered with leadership on org design, performance cycles, and talent development for the group.",
            "Drove operational excellence: rituals, metrics, and retros that tightened execution and morale.",
            "Represented the team to stakeholders; negotiated scope and timelines while protecting sustainable pace.",
            "Scaled processes (hiring, onboarding, runbooks) to support growth without sacrificing craft.",
        )
        JobRole.Marketing -> listOf(
            "Owned campaigns and positioning at $org as $title—optimising funnel stages tied to $hint.",
            "Partnered with sales and product on messaging, landing experiences, and lifecycle programmes.",
            "Tested creative and channel mix; reported on CAC, LTV, and experiment learnings to leadership.",
            "Produced content and collateral that clarified value props and improved conversion on key journeys.",
        )
        JobRole.Sales -> listOf(
            "Managed pipeline and revenue targets at $org as $title—discovery, demos, and negotiation around $hint.",
            "Expanded strategic accounts through consultative selling and multi-threaded relationships.",
            "Collaborated with CS and product on feedback loops that improved win rate and expansion.",
            "Forecasted accurately; maintained CRM hygiene and repeatable playbooks for the team.",
        )
        JobRole.Data -> listOf(
            "Delivered trusted analytics at $org as $title—dashboards, models, and recommendations on $hint.",
            "Partnered with stakeholders to define metrics, data quality checks, and self-serve reporting.",
            "Automated pipelines and documentation so insights scaled beyond one-off spreadsheet work.",
            "Supported forecasting and executive reviews with clear narratives backed by reproducible analysis.",
        )
        JobRole.Operations -> listOf(
            "Improved throughput and reliability at $org as $title—process design, tooling, and SLAs for $hint.",
            "Partnered across functions to remove bottlenecks; standardised workflows and accountability.",
            "Introduced metrics and reviews that made operational health visible and actionable.",
            "Led vendor and budget coordination where needed to keep execution efficient.",
        )
        JobRole.Other -> listOf(
            "Delivered high-impact initiatives at $org as $title with focus on $hint and cross-team alignment.",
            "Owned execution from plan to delivery; communicated progress and risks clearly to stakeholders.",
            "Improved ways of working through documentation, feedback loops, and lightweight governance.",
        )
    }

/**
 * For every role, the first starter embeds the focus phrase and the others are fixed. The
 * Developer, Designer, Product and Manager roles have three starters; the rest have two.
 */
private fun JobRole.summaryStarters(focus: String): List<String> =
    when (this) {
        JobRole.Developer -> listOf(
            "Hands-on engineer focused on $focus, clean architecture, and shipping reliable software.",
            "Builds scalable systems and pragmatic solutions; comfortable across the stack and production operations.",
            "Engineering lead mindset: clarity, tests, and incremental delivery without sacrificing quality.",
        )
        JobRole.Designer -> listOf(
            "Product designer who champions $focus through research, systems, and refined UI craft.",
            "Balances aesthetics with usability—comfortable from discovery workshops to dev-ready specs.",
            "Design partner who elevates product quality with evidence-backed decisions and tight collaboration.",
        )
        JobRole.Product -> listOf(
            "Product leader connecting $focus to customer value, roadmap clarity, and measurable outcomes.",
            "Brings structured discovery and prioritisation to ambiguous problem spaces.",
            "PM who aligns teams around outcomes, not just output—strong on narrative and stakeholder trust.",
        )
        JobRole.Manager -> listOf(
            "People-first leader developing high-performing teams around $focus and accountable delivery.",
            "Engineering / delivery manager who scales process, clarity, and psychological safety.",
            "Builds trust upward and downward—translates strategy into plans the team can execute confidently.",
        )
        JobRole.Marketing -> listOf(
            "Growth-oriented marketer with strength in $focus, positioning, and full-funnel storytelling.",
            "Blends creative instinct with experiment discipline to improve acquisition and retention.",
        )
        JobRole.Sales -> listOf(
            "Quota-carrying seller who wins through curiosity, trust, and rigor around $focus.",
            "Consultative closer who expands accounts and keeps pipelines healthy.",
        )
        JobRole.Data -> listOf(
            "Analytical partner turning $focus into decisions stakeholders can act on quickly.",
            "Builds trustworthy metrics layers—documentation, QA, and narrative included.",
        )
        JobRole.Operations -> listOf(
            "Operations leader tightening $focus through systems, tooling, and cross-functional coordination.",
            "Makes execution predictable without drowning the team in bureaucracy.",
        )
        JobRole.Other -> listOf(
            "Versatile professional emphasising $focus, collaboration, and consistent follow-through.",
            "Thrives in fast-moving environments with a bias for clarity and ownership.",
        )
    }

/**
 * Noun inserted into the first summary closer, e.g. Manager yields "a high bar for quality in
 * leadership work".
 */
private fun JobRole.labelNoun(): String =
    when (this) {
        JobRole.Developer -> "engineering"
        JobRole.Designer -> "design"
        JobRole.Product -> "product"
        JobRole.Manager -> "leadership"
        JobRole.Marketing -> "marketing"
        JobRole.Sales -> "sales"
        JobRole.Data -> "analytics"
        JobRole.Operations -> "operations"
        JobRole.Other -> "cross-functional"
    }

/**
 * Used as $title in the first bullet template when jobTitle is blank.
 */
private fun JobRole.defaultTitleFallback(): String =
    when (this) {
        JobRole.Developer -> "Software Engineer"
        JobRole.Designer -> "Product Designer"
        JobRole.Product -> "Product Manager"
        JobRole.Manager -> "Engineering Manager"
        JobRole.Marketing -> "Marketing Lead"
        JobRole.Sales -> "Account Executive"
        JobRole.Data -> "Data Analyst"
        JobRole.Operations -> "Operations Lead"
        JobRole.Other -> "Professional"
    }

/**
 * Default focus used by both the summary starters and the closers whenever the caller's roleFocus
 * is blank or absent.
 */
private fun JobRole.defaultFocusPhrase(): String =
    when (this) {
        JobRole.Developer -> "scalable software and quality"
        JobRole.Designer -> "user-centred product craft"
        JobRole.Product -> "customer and business outcomes"
        JobRole.Manager -> "team health and predictable delivery"
        JobRole.Marketing -> "growth and brand"
        JobRole.Sales -> "pipeline and revenue"
        JobRole.Data -> "trusted metrics"
        JobRole.Operations -> "efficiency and reliability"
        JobRole.Other -> "impact and clarity"
    }

/**
 * Replaces blank bulletHints as $hint in the experience templates.
 */
private fun JobRole.defaultMetricHint(): String =
    when (this) {
        JobRole.Developer -> "latency, reliability, and developer experience"
        JobRole.Designer -> "usability scores and design consistency"
        JobRole.Product -> "adoption, retention, and roadmap bets"
        JobRole.Manager -> "velocity, quality, and engagement"
        JobRole.Marketing -> "pipeline contribution and campaign ROI"
        JobRole.Sales -> "win rate, ASP, and expansion"
        JobRole.Data -> "forecast accuracy and self-serve analytics"
        JobRole.Operations -> "SLAs, cost, and throughput"
        JobRole.Other -> "measurable business outcomes"
    }
