/*
 * Lays out a resume and its experience, education and skills as an A4 PDF and saves it under the
 * app's cache directory. exportToFile picks the file name, asks buildDocument for the finished
 * document, writes it out and closes it, and returns any thrown exception as a failed Result.
 * buildDocument draws from top to bottom, tracking one cursor y along with the current page and
 * canvas. Its local helpers measure text with StaticLayout, start a new page when the text will
 * not fit, draw it, and then advance y, so sections appear in the order they are called.
 */
package com.altarix.pro.data.export

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.altarix.pro.data.local.entity.ResumeWithDetails
import com.altarix.pro.domain.model.JobRole
import java.io.FileOutputStream

class ResumePdfExporter(private val context: Context) {

    /**
     * Every exception from directory setup, layout or writing is caught by runCatching and
     * returned as Result.failure instead of being thrown.
     */
    fun exportToFile(details: ResumeWithDetails, templateLabel: String): Result<java.io.File> = runCatching {
        val outDir = java.io.File(context.cacheDir, "exports").apply { mkdirs() }
        // Each run of characters outside the class becomes one underscore, and underscores at
        // either end are then trimmed. For example, "My CV!" becomes "My_CV_" and then "My_CV". A
        // title with no allowed characters falls back to "resume".
        val safeTitle = details.resume.title.replace(Regex("[^a-zA-Z0-9-_]+"), "_").trim('_').ifBlank { "resume" }
        // The millisecond timestamp gives each export its own file, so repeated exports do not
        // overwrite each other.
        val fileName = "${safeTitle}_${templateLabel}_${System.currentTimeMillis()}.pdf"
        val outFile = java.io.File(outDir, fileName)

        val doc = buildDocument(details)
        // The document must be written before it is closed. The finally block closes it even when
        // opening or writing the stream fails.
        try {
            FileOutputStream(outFile).use { out -> doc.writeTo(out) }
        } finally {
            doc.close()
        }
        outFile
    }

    /**
     * Returns an open document whose last page is already finished. The caller owns it and must
     * close it.
     */
    private fun buildDocument(details: ResumeWithDetails): PdfDocument {
        val doc = PdfDocument()
        var pageNumber = 1
        var pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNumber).create()
        var page = doc.startPage(pageInfo)
        var canvas = page.canvas

        // The top edge, in points, where the next element will be drawn on the current page.
        var y = MARGIN_TOP

        val namePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = 24f
            isFakeBoldText = true
        }
        val sectionPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = 11f
            isFakeBoldText = true
        }
        val subheadingPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = 11.5f
            isFakeBoldText = true
        }
        val bodyPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = 10f
        }
        val metaPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.DKGRAY
            textSize = 9f
        }
        val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(200, 200, 200)
            strokeWidth = 1f
        }
        val accentLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ACCENT_RGB
            strokeWidth = 2.5f
        }

        // Moves to a new page when the next element would cross the bottom margin: it finishes the
        // current page, starts the next numbered one and resets y. An element is never split, so
        // one taller than 734 points (842 − 54 − 54) still starts at the top of a new page.
        fun newPageIfNeeded(requiredHeight: Float) {
            if (y + requiredHeight > PAGE_H - MARGIN_BOTTOM) {
                doc.finishPage(page)
                pageNumber += 1
                pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNumber).create()
                page = doc.startPage(pageInfo)
                canvas = page.canvas
                y = MARGIN_TOP
            }
        }

        fun drawBlock(
            text: String,
            paint: TextPaint,
            gapAfter: Float = 10f,
        ): Float {
            // Blank text draws nothing and returns 0, so its gapAfter is not added either.
            if (text.isBlank()) return 0f
            // Text wraps at the content width. The reference check means only the bodyPaint
            // instance gets the looser spacing of 4 pt plus a 1.18 multiplier.
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, contentWidth())
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(false)
                .setLineSpacing(
                    if (paint === bodyPaint) 4f else 3f,
                    if (paint === bodyPaint) 1.18f else 1.0f,
                )
                .build()

            val h = layout.height.toFloat()
            // The gap is counted together with the height so that a block and its gap land on the
            // same page.
            newPageIfNeeded(h + gapAfter)

            // Translating to the left margin at y lets the layout draw from its own origin.
            // Restoring afterwards keeps later draws untranslated.
            canvas.save()
            canvas.translate(MARGIN_X, y)
            layout.draw(canvas)
            canvas.restore()

            y += h + gapAfter
            return h + gapAfter
        }

        fun drawLineSeparator() {
            // Reserves 18 points but only advances y by SECTION_GAP_SMALL.
            newPageIfNeeded(18f)
            val startX = MARGIN_X
            val endX = PAGE_W - MARGIN_X
            canvas.drawLine(startX, y, endX, y, linePaint)
            y += SECTION_GAP_SMALL
        }

        fun drawAccentRule() {
            newPageIfNeeded(10f)
            // The accent rule is 48 points wide (x 54 to 102) and is capped at the right margin.
            val endX = (MARGIN_X + 48f).coerceAtMost(PAGE_W - MARGIN_X)
            canvas.drawLine(MARGIN_X, y, endX, y, accentLinePaint)
            y += 12f
        }

        fun drawSectionTitle(title: String) {
            // This gap is added before the page check, so when the title moves to a new page the
            // reset of y drops the gap.
            y += SECTION_GAP_BEFORE
            drawBlock(title.uppercase(), sectionPaint, gapAfter = 4f)
            drawAccentRule()
        }

        fun drawSummaryParagraphs(text: String) {
            // Paragraphs are separated only by a blank line. A single newline stays inside its
            // paragraph and wraps there. The last paragraph gets the larger section gap and the
            // others get PARAGRAPH_GAP.
            val paragraphs = text.split("\n\n").map { it.trim() }.filter { it.isNotBlank() }
            if (paragraphs.isEmpty()) return
            paragraphs.forEachIndexed { index, para ->
                val gap = if (index == paragraphs.lastIndex) SECTION_GAP_AFTER_BLOCK else PARAGRAPH_GAP
                drawBlock(para, bodyPaint, gapAfter = gap)
            }
        }

        // Header: Name
        run {
            // Falls back to the resume title when no full name is set.
            val name = details.resume.fullName.ifBlank { details.resume.title }
            drawBlock(name, namePaint, gapAfter = 6f)
        }

        // Header: Contact line
        run {
            val contactParts = listOf(
                details.resume.email,
                details.resume.phone,
                details.resume.location,
                details.resume.linkedIn,
                details.resume.portfolio,
            ).filter { it.isNotBlank() }
            // Only non-blank fields are joined, so no separators are left dangling.
            val contactLine = contactParts.joinToString("  ·  ")
            if (contactLine.isNotBlank()) {
                drawBlock(contactLine, metaPaint, gapAfter = 10f)
            }
        }

        // Header: Target role (optional)
        run {
            val roleLine = pdfRoleLine(details.resume.targetRole)
            if (roleLine != null) {
                drawBlock(roleLine, metaPaint, gapAfter = 10f)
            }
        }

        // The extra 4 points separate the header rule from the first section title.
        drawLineSeparator()
        y += 4f

        // Summary
        if (details.resume.summary.isNotBlank()) {
            drawSectionTitle("Summary")
            drawSummaryParagraphs(details.resume.summary)
        }

        // Experience
        if (details.experiences.isNotEmpty()) {
            drawSectionTitle("Experience")
            details.experiences.forEach { exp ->
                val heading = "${exp.jobTitle.ifBlank { "Role" }} — ${exp.company.ifBlank { "Company" }}"
                drawBlock(heading, subheadingPaint, gapAfter = 2f)
                // With both dates the result is "start – end". With only one date, that date
                // appears alone without a dash.
                val datePart = listOf(exp.startDate, exp.endDate)
                    .filter { it.isNotBlank() }
                    .joinToString(" – ")
                val metaParts = mutableListOf<String>()
                if (datePart.isNotBlank()) metaParts += datePart
                if (exp.location.isNotBlank()) metaParts += exp.location
                val meta = metaParts.joinToString("  ·  ")
                if (meta.isNotBlank()) drawBlock(meta, metaPaint, gapAfter = 4f)
                // If the description is blank, no section gap follows, so the next entry begins
                // right after the meta line.
                drawBlock(exp.description, bodyPaint, gapAfter = SECTION_GAP_AFTER_BLOCK)
            }
        }

        // Education
        if (details.education.isNotEmpty()) {
            drawSectionTitle("Education")
            details.education.forEach { ed ->
                val heading = buildString {
                    append(ed.degree.ifBlank { "Degree" })
                    if (ed.field.isNotBlank()) append(" in ${ed.field}")
                }
                drawBlock(heading, subheadingPaint, gapAfter = 2f)
                drawBlock(ed.school, bodyPaint, gapAfter = 2f)
                val years = listOf(ed.startYear, ed.endYear)
                    .filter { it.isNotBlank() }
                    .joinToString(" – ")
                if (years.isNotBlank()) drawBlock(years, metaPaint, gapAfter = 4f)
                drawBlock(ed.description, bodyPaint, gapAfter = SECTION_GAP_AFTER_BLOCK)
            }
        }

        // Skills
        if (details.skills.isNotEmpty()) {
            drawSectionTitle("Skills")
            // All skills share one wrapped paragraph, and a level appears in parentheses only when
            // it is set.
            val skillsLine = details.skills.joinToString("  ·  ") { s ->
                if (s.level.isBlank()) s.name else "${s.name} (${s.level})"
            }
            drawBlock(skillsLine, bodyPaint, gapAfter = SECTION_GAP_AFTER_BLOCK)
        }

        // The last page must be finished before the document is written.
        doc.finishPage(page)
        return doc
    }

    /**
     * 595 − 2 × 54 = 487 points of wrapping width.
     */
    private fun contentWidth(): Int = (PAGE_W - (MARGIN_X * 2)).toInt()

    private fun pdfRoleLine(targetRoleId: String): String? {
        // Maps each JobRole value to a fixed display label.
        return when (JobRole.fromId(targetRoleId)) {
            JobRole.Developer -> "Target role: Developer / Engineering"
            JobRole.Designer -> "Target role: Design"
            JobRole.Product -> "Target role: Product Management"
            JobRole.Manager -> "Target role: Leadership / Management"
            JobRole.Marketing -> "Target role: Marketing"
            JobRole.Sales -> "Target role: Sales"
            JobRole.Data -> "Target role: Data / Analytics"
            JobRole.Operations -> "Target role: Operations"
            JobRole.Other -> "Target role: General / Other"
        }
    }

    companion object {
        // A4 @72 DPI
        private const val PAGE_W = 595
        private const val PAGE_H = 842

        private const val MARGIN_X = 54f
        private const val MARGIN_TOP = 54f
        private const val MARGIN_BOTTOM = 54f

        private const val PARAGRAPH_GAP = 12f
        private const val SECTION_GAP_BEFORE = 10f
        private const val SECTION_GAP_AFTER_BLOCK = 16f
        private const val SECTION_GAP_SMALL = 10f

        private val ACCENT_RGB: Int = Color.rgb(79, 70, 229)
    }
}
