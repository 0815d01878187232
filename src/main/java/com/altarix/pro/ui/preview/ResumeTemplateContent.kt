/*
 * Renders a stored resume as a Compose preview card in one of three visual styles.
 * ResumeTemplateContent picks a layout from the template, and each layout reads the header fields
 * of details.resume before the experience, education and skill lists of ResumeWithDetails. Blank
 * strings and empty lists are skipped rather than drawn as empty rows. The small shared helpers
 * give the role tag, section headings and the role label text. No state is held, so the output
 * depends only on the arguments and updates whenever a new details value is passed in.
 */
package com.altarix.pro.ui.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.altarix.pro.data.local.entity.ResumeWithDetails
import com.altarix.pro.domain.model.JobRole
import com.altarix.pro.ui.theme.Dimens
import java.util.Locale

/**
 * Chooses one of the three private layouts for the template and passes the caller's modifier only
 * to that layout's outer Surface. Each template draws the same data in its own order and
 * formatting.
 */
@Composable
fun ResumeTemplateContent(
    details: ResumeWithDetails,
    template: ResumeTemplate,
    modifier: Modifier = Modifier,
) {
    when (template) {
        ResumeTemplate.Classic -> ClassicResumeLayout(details, modifier)
        ResumeTemplate.Modern -> ModernResumeLayout(details, modifier)
        ResumeTemplate.Minimal -> MinimalResumeLayout(details, modifier)
    }
}

/**
 * Draws a small rounded tag. The background comes before the padding in the chain, so the coloured
 * area includes the 8dp by 4dp padding around the text.
 */
@Composable
private fun RolePill(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .background(Color(0xFFEEF2FF), RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color(0xFF4F46E5),
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Classic style: a rounded card with a thin coloured stripe on its start edge and a single text
 * column beside it, with sections drawn only when they have content.
 */
@Composable
private fun ClassicResumeLayout(details: ResumeWithDetails, modifier: Modifier = Modifier) {
    val r = details.resume
    // The stored targetRole id is resolved to a JobRole here, and rolePdfLabel turns that role
    // into the pill text below.
    val role = JobRole.fromId(r.targetRole)
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = Color(0xFFF8F9FC),
        tonalElevation = Dimens.cardElevation,
        shadowElevation = 6.dp,
        border = null,
    ) {
        // IntrinsicSize.Min makes the Row as tall as its tallest child's minimum intrinsic height,
        // which gives the stripe's fillMaxHeight a bounded height that matches the text column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
        ) {
            // The stripe rounds only its start corners with the same 14dp radius as the card, so
            // it follows the card's curved left edge.
            Box(
                modifier = Modifier
                    .width(5.dp)
                    .fillMaxHeight()
                    .background(
                        Color(0xFF4F46E5),
                        RoundedCornerShape(topStart = 14.dp, bottomStart = 14.dp),
                    ),
            )
            // weight(1f) gives the text column all the width left after the 5dp stripe. Every item
            // emitted below, including those inside the forEach loops, is a direct child here and
            // gets the 10dp spacing.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 18.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // A blank fullName falls back to the resume title. For example, fullName " " with
                // title "T" shows "T".
                Text(
                    text = r.fullName.ifBlank { r.title },
                    color = Color(0xFF111318),
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-0.3).sp,
                )
                // Blank parts are dropped before joining, so no separator is left dangling. Email
                // "e", phone "" and location "L" give "e · L". If all three are blank the result
                // is empty and the line is skipped.
                val contact = listOf(r.email, r.phone, r.location)
                    .filter { it.isNotBlank() }
                    .joinToString(" · ")
                if (contact.isNotBlank()) {
                    Text(
                        text = contact,
                        color = Color(0xFF44474E),
                        fontSize = 11.sp,
                        lineHeight = 15.sp,
                    )
                }
                // The role pill is drawn even when every other section is empty.
                RolePill(rolePdfLabel(role))

                if (r.summary.isNotBlank()) {
                    // This 4dp spacer comes on top of the column's 10dp spacing, so the gap above
                    // the Summary heading is 24dp.
                    Spacer(modifier = Modifier.height(4.dp))
                    SectionTitle("Summary")
                    Text(
                        text = r.summary,
                        color = Color(0xFF1A1C1E),
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                    )
                }
                if (details.experiences.isNotEmpty()) {
                    SectionTitle("Experience")
                    // Each entry's lines land straight in the body column. The 8dp spacer after an
                    // entry therefore sits between two 10dp gaps, which leaves 28dp between
                    // entries.
                    details.experiences.forEach { exp ->
                        Text(
                            text = "${exp.jobTitle} — ${exp.company}",
                            color = Color(0xFF1A1C1E),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // With both dates the line reads "2019 – 2021". With only a start date it
                        // reads "2019" with no dash. With neither, the line is skipped.
                        val dates = listOf(exp.startDate, exp.endDate)
                            .filter { it.isNotBlank() }
                            .joinToString(" – ")
                        if (dates.isNotBlank()) {
                            Text(
                                text = dates,
                                color = Color(0xFF5C5F68),
                                fontSize = 10.sp,
                            )
                        }
                        if (exp.description.isNotBlank()) {
                            Text(
                                text = exp.description,
                                color = Color(0xFF2A2D36),
                                fontSize = 11.sp,
                                lineHeight = 16.sp,
                            )
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
                if (details.education.isNotEmpty()) {
                    SectionTitle("Education")
                    details.education.forEach { edu ->
                        Text(
                            text = edu.degree + if (edu.field.isNotBlank()) " in ${edu.field}" else "",
                            color = Color(0xFF1A1C1E),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            text = edu.school,
                            color = Color(0xFF5C5F68),
                            fontSize = 11.sp,
                        )
                        if (edu.description.isNotBlank()) {
                            Text(
                                text = edu.description,
                                color = Color(0xFF2A2D36),
                                fontSize = 11.sp,
                            )
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
                if (details.skills.isNotEmpty()) {
                    SectionTitle("Skills")
                    // Skills share one wrapping Text. A level shows in parentheses only when it is
                    // not blank, for example "Kotlin (Expert) • Git".
                    Text(
                        text = details.skills.joinToString(" • ") { s ->
                            if (s.level.isBlank()) s.name else "${s.name} (${s.level})"
                        },
                        color = Color(0xFF1A1C1E),
                        fontSize = 11.sp,
                        lineHeight = 16.sp,
                    )
                }
            }
        }
    }
}

/**
 * Section heading used only by the classic layout: uppercase label over a thin divider, with 4dp
 * of padding above and below the divider.
 */
@Composable
private fun SectionTitle(title: String) {
    Column {
        Text(
            text = title.uppercase(Locale.ROOT),
            color = Color(0xFF4F46E5),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.1.sp,
        )
        HorizontalDivider(
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            thickness = 1.dp,
            color = Color(0xFFD0D4DD),
        )
    }
}

/**
 * Modern style: a full-width coloured header block with the name, contact and role, then a padded
 * white body whose sections use ModernSectionHeading, apart from the summary.
 */
@Composable
private fun ModernResumeLayout(details: ResumeWithDetails, modifier: Modifier = Modifier) {
    val r = details.resume
    val role = JobRole.fromId(r.targetRole)
    // headerTeal fills the header background and also colours job titles. accent colours headings,
    // heading bars and company names, so changing either one changes all of those places.
    val headerTeal = Color(0xFF0D7377)
    val accent = Color(0xFF14A3A8)
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = Color.White,
        shadowElevation = 8.dp,
    ) {
        Column(Modifier.fillMaxWidth()) {
            // The background is applied before the padding, so the header colour reaches the card
            // edges while the text sits 22dp inside.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(headerTeal)
                    .padding(22.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = r.fullName.ifBlank { r.title },
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Unlike the other layouts, location is left out of the joined contact line and
                // drawn on its own line below it.
                val contact = listOf(r.email, r.phone).filter { it.isNotBlank() }.joinToString(" · ")
                if (contact.isNotBlank()) {
                    Text(
                        text = contact,
                        color = Color(0xFFB2EBF2),
                        fontSize = 11.sp,
                        lineHeight = 15.sp,
                    )
                }
                if (r.location.isNotBlank()) {
                    Text(
                        text = r.location,
                        color = Color(0xFF80CBC4),
                        fontSize = 10.sp,
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                // A role label like RolePill, built inline with its own colours, corner radius and
                // padding to sit on the header background.
                Text(
                    text = rolePdfLabel(role),
                    color = Color(0xFFE0F7F7),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .background(Color(0x26FFFFFF), RoundedCornerShape(8.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                )
            }

            // Body column with 14dp between every direct child. As in the classic layout, the
            // lines emitted by the loops below are direct children, so they get this spacing too.
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                if (r.summary.isNotBlank()) {
                    // The summary heading is drawn inline as a short accent bar and the word
                    // "About", without the divider that ModernSectionHeading adds.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier
                                .width(4.dp)
                                .height(18.dp)
                                .background(accent, RoundedCornerShape(2.dp)),
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            text = "About",
                            color = Color(0xFF1A1C1E),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    Text(
                        text = r.summary,
                        color = Color(0xFF44474E),
                        fontSize = 12.sp,
                        lineHeight = 18.sp,
                    )
                }
                if (details.experiences.isNotEmpty()) {
                    ModernSectionHeading("Experience", accent)
                    details.experiences.forEach { exp ->
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // weight(1f) lets the title and company column take the free width and
                            // wrap long text, while the dates Text keeps its natural width at the
                            // end of the row.
                            Column(Modifier.weight(1f)) {
                                Text(
                                    text = exp.jobTitle,
                                    color = headerTeal,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                                Text(
                                    text = exp.company,
                                    color = accent,
                                    fontSize = 12.sp,
                                )
                            }
                            // Dates are joined with a newline, so start and end stack on two
                            // lines. This Text is emitted even when both dates are blank.
                            val dates = listOf(exp.startDate, exp.endDate)
                                .filter { it.isNotBlank() }
                                .joinToString("\n")
                            Text(
                                text = dates,
                                color = Color(0xFF74777F),
                                fontSize = 10.sp,
                                lineHeight = 13.sp,
                            )
                        }
                        if (exp.description.isNotBlank()) {
                            Text(
                                text = exp.description,
                                color = Color(0xFF1A1C1E),
                                fontSize = 11.sp,
                                lineHeight = 16.sp,
                            )
                        }
                        Spacer(modifier = Modifier.height(6.dp))
                    }
                }
                if (details.education.isNotEmpty()) {
                    ModernSectionHeading("Education", accent)
                    details.education.forEach { edu ->
                        Text(
                            text = edu.degree + if (edu.field.isNotBlank()) " · ${edu.field}" else "",
                            color = Color(0xFF1A1C1E),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            text = edu.school,
                            color = Color(0xFF5C5F68),
                            fontSize = 11.sp,
                        )
                    }
                }
                if (details.skills.isNotEmpty()) {
                    ModernSectionHeading("Skills", accent)
                    // Only skill names are shown and any level is ignored. Each name gets a "▸ "
                    // prefix and three spaces separate entries.
                    Text(
                        text = details.skills.joinToString("   ") { "▸ ${it.name}" },
                        color = Color(0xFF44474E),
                        fontSize = 11.sp,
                        lineHeight = 17.sp,
                    )
                }
            }
        }
    }
}

/**
 * Heading row for the modern layout. The divider's weight(1f) fills the row's remaining width
 * after the title and the 8dp gap, and the 4dp top padding adds to the parent's 14dp spacing.
 */
@Composable
private fun ModernSectionHeading(title: String, accent: Color) {
    Row(
        modifier = Modifier.padding(top = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            color = accent,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.width(8.dp))
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = Color(0xFFE3E5EB),
        )
    }
}

/**
 * Minimal style: a thin-bordered, almost square card with serif and monospace type, and dividers
 * instead of section headings for summary, experience and skills.
 */
@Composable
private fun MinimalResumeLayout(details: ResumeWithDetails, modifier: Modifier = Modifier) {
    val r = details.resume
    val role = JobRole.fromId(r.targetRole)
    // The border is added after the caller's modifier and uses the same 2dp corner radius as the
    // Surface shape, so the outline follows the card's clipped corners.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(2.dp)),
        shape = RoundedCornerShape(2.dp),
        color = Color(0xFFFFFEFE),
        tonalElevation = 0.dp,
        shadowElevation = 2.dp,
    ) {
        // Every child, dividers included, is separated by 20dp, so each divider has 20dp of space
        // above and below it.
        Column(
            modifier = Modifier.padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            Text(
                text = r.fullName.ifBlank { r.title },
                color = Color(0xFF1A1A1A),
                fontSize = 30.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.Serif,
                letterSpacing = 0.sp,
            )
            // The role label is uppercased with Locale.ROOT for the same locale-independent result
            // as SectionTitle.
            Text(
                text = rolePdfLabel(role).uppercase(Locale.ROOT),
                color = Color(0xFF888888),
                fontSize = 9.sp,
                letterSpacing = 2.sp,
                fontFamily = FontFamily.Monospace,
            )
            // Contact parts are separated by four spaces instead of a symbol. Blank parts are
            // still filtered first, so the spacing never doubles.
            val contact = listOf(r.email, r.phone, r.location)
                .filter { it.isNotBlank() }
                .joinToString("    ")
            if (contact.isNotBlank()) {
                Text(
                    text = contact,
                    color = Color(0xFF666666),
                    fontSize = 10.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }

            if (r.summary.isNotBlank()) {
                HorizontalDivider(thickness = 1.dp, color = Color(0xFF222222))
                Text(
                    text = r.summary,
                    color = Color(0xFF333333),
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Italic,
                    lineHeight = 20.sp,
                )
            }

            // Experiences have no heading and no isNotEmpty check. An empty list simply emits
            // nothing, and each entry starts with its own light divider.
            details.experiences.forEach { exp ->
                HorizontalDivider(thickness = 1.dp, color = Color(0xFFDDDDDD))
                Text(
                    text = exp.company.uppercase(Locale.ROOT),
                    color = Color(0xFF888888),
                    fontSize = 9.sp,
                    letterSpacing = 1.2.sp,
                )
                Text(
                    text = exp.jobTitle,
                    color = Color(0xFF111111),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                // The dash separator appears only when both dates are present, and the line is
                // skipped when both are blank.
                val dates = listOf(exp.startDate, exp.endDate)
                    .filter { it.isNotBlank() }
                    .joinToString(" — ")
                if (dates.isNotBlank()) {
                    Text(
                        text = dates,
                        color = Color(0xFF999999),
                        fontSize = 9.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                }
                if (exp.description.isNotBlank()) {
                    Text(
                        text = exp.description,
                        color = Color(0xFF2A2A2A),
                        fontSize = 11.sp,
                        lineHeight = 17.sp,
                    )
                }
            }

            // Education is introduced by a dark divider and a small label, matching the divider
            // drawn before the summary.
            if (details.education.isNotEmpty()) {
                HorizontalDivider(thickness = 1.dp, color = Color(0xFF222222))
                Text(
                    text = "Education",
                    color = Color(0xFF555555),
                    fontSize = 10.sp,
                    fontFamily = FontFamily.Monospace,
                )
                // In this layout the school comes first, with the degree and field on the line
                // below.
                details.education.forEach { edu ->
                    Text(
                        text = edu.school,
                        color = Color(0xFF111111),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Text(
                        text = edu.degree + if (edu.field.isNotBlank()) ", ${edu.field}" else "",
                        color = Color(0xFF777777),
                        fontSize = 10.sp,
                    )
                }
            }

            if (details.skills.isNotEmpty()) {
                HorizontalDivider(thickness = 1.dp, color = Color(0xFFDDDDDD))
                // Skills show names only, separated by four spaces, after a light divider.
                Text(
                    text = details.skills.joinToString("    ") { it.name },
                    color = Color(0xFF444444),
                    fontSize = 10.sp,
                    fontFamily = FontFamily.Monospace,
                    lineHeight = 15.sp,
                )
            }
        }
    }
}

/**
 * Maps each JobRole to the label text shown by every layout. Because this when is used as an
 * expression with no else branch, it must cover every JobRole case, so a new role will not compile
 * until it gets a label here.
 */
private fun rolePdfLabel(role: JobRole): String = when (role) {
    JobRole.Developer -> "Developer / Engineering"
    JobRole.Designer -> "Design"
    JobRole.Product -> "Product Management"
    JobRole.Manager -> "Leadership / Management"
    JobRole.Marketing -> "Marketing"
    JobRole.Sales -> "Sales"
    JobRole.Data -> "Data / Analytics"
    JobRole.Operations -> "Operations"
    JobRole.Other -> "General Professional"
}
