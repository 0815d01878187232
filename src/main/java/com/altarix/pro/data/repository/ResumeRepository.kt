/*
 * Wraps ResumeDao with resume-level operations: reactive queries passed straight through, creation
 * of blank and sample resumes, deletion, and a full save that rewrites every child row. Callers
 * watch data through the Flow methods and write through the suspend ones, while getResumeOrNull
 * takes one snapshot from the same details query. The RoomDatabase is used only to open the
 * transaction in saveResumeWithDetails. seedDemoResume inserts the resume before its children so
 * their resumeId can refer to the new id.
 */
package com.altarix.pro.data.repository

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import com.altarix.pro.data.local.dao.ResumeDao
import com.altarix.pro.data.local.entity.EducationEntity
import com.altarix.pro.data.local.entity.ExperienceEntity
import com.altarix.pro.data.local.entity.ResumeEntity
import com.altarix.pro.data.local.entity.ResumeWithDetails
import com.altarix.pro.data.local.entity.SkillEntity
import com.altarix.pro.domain.model.JobRole
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class ResumeRepository(private val dao: ResumeDao, private val database: RoomDatabase) {

    fun observeResumes(): Flow<List<ResumeEntity>> = dao.observeResumes()
    fun observeResumeWithDetails(resumeId: Long): Flow<ResumeWithDetails?> =
        dao.observeResumeWithDetails(resumeId)

    suspend fun resumeCount(): Int = dao.resumeCount()

    /**
     * Builds the title set for a duplicate check. An id of zero or less stands for a resume not
     * yet stored, so every stored title is returned; otherwise that resume's own title is left
     * out. Titles are trimmed and blank ones dropped, so " Dev " and "Dev" collapse into the
     * single entry "Dev".
     */
    suspend fun resumeTitlesForUniqueness(excludeResumeId: Long): Set<String> {
        val list = if (excludeResumeId <= 0L) {
            dao.getAllResumeTitles()
        } else {
            dao.getResumeTitlesExcluding(excludeResumeId)
        }
        return list.map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }

    /**
     * Stores a resume with only the trimmed title filled in and every other text field empty, with
     * createdAt and updatedAt sharing one timestamp, and returns the id produced by the insert.
     */
    suspend fun createEmptyResume(title: String): Long {
        val now = System.currentTimeMillis()
        val entity = ResumeEntity(
            title = title.trim(),
            fullName = "",
            email = "",
            phone = "",
            location = "",
            linkedIn = "",
            portfolio = "",
            summary = "",
            targetRole = "",
            createdAt = now,
            updatedAt = now,
        )
        return dao.insertResume(entity)
    }

    /** Writes a single **new** sample resume to the database and returns its id. */
    suspend fun seedDemoResume(): Long {
        val now = System.currentTimeMillis()
        val resume = ResumeEntity(
            title = "Sample — Product Designer",
            fullName = "Alex Morgan",
            email = "alex.morgan@email.com",
            phone = "+1 (415) 555-0192",
            location = "San Francisco, CA",
            linkedIn = "linkedin.com/in/alexmorgan",
            portfolio = "alexmorgan.design",
            summary = "Product designer with 5+ years shaping B2B SaaS experiences.\n\n" +
                "I combine research, systems thinking, and crisp UI craft to improve activation, retention, and trust.\n\n" +
                "Comfortable partnering with PM and engineering from discovery through delivery.",
            targetRole = JobRole.Designer.id,
            createdAt = now,
            updatedAt = now,
        )
        // The parent row must exist first: its generated id becomes the resumeId of every child
        // row below, and the skill table's foreign key requires a resume with that id.
        val id = dao.insertResume(resume)
        // One education, two experience and five skill rows are attached to the new id.
        dao.insertEducation(
            listOf(
                EducationEntity(
                    resumeId = id,
                    school = "California College of the Arts",
                    degree = "BFA",
                    field = "Interaction Design",
                    startYear = "2015",
                    endYear = "2019",
                    description = "Focus on human-centered design and visual communication.",
                ),
            ),
        )
        dao.insertExperience(
            listOf(
                ExperienceEntity(
                    resumeId = id,
                    company = "Northwind Labs",
                    jobTitle = "Senior Product Designer",
                    location = "Remote",
                    startDate = "2021",
                    endDate = "Present",
                    description = "• Led design for the core analytics workspace used by 40k+ weekly active users.\n" +
                        "• Introduced a component library and Figma → engineering handoff workflow; cut UI defects by ~35%.\n" +
                        "• Partnered with PM on discovery, usability tests, and roadmap prioritisation.",
                ),
                ExperienceEntity(
                    resumeId = id,
                    company = "Brightline Studio",
                    jobTitle = "Product Designer",
                    location = "San Francisco, CA",
                    startDate = "2019",
                    endDate = "2021",
                    description = "• Shipped onboarding and billing flows for a fintech mobile app.\n" +
                        "• Built prototypes and moderated research sessions with small-business customers.",
                ),
            ),
        )
        dao.insertSkills(
            listOf(
                SkillEntity(resumeId = id, name = "Figma", level = "Expert"),
                SkillEntity(resumeId = id, name = "Design systems", level = "Advanced"),
                SkillEntity(resumeId = id, name = "Prototyping", level = "Advanced"),
                SkillEntity(resumeId = id, name = "User research", level = "Intermediate"),
                SkillEntity(resumeId = id, name = "HTML / CSS", level = "Intermediate"),
            ),
        )
        return id
    }

    /**
     * Deletes by id; the resume's skill rows go with it through the cascade on resume_skills.
     */
    suspend fun deleteResume(resumeId: Long) {
        dao.deleteResume(resumeId)
    }

    /**
     * Replaces all child rows rather than diffing: the resume is updated, every education,
     * experience and skill row for it is deleted, then the given lists are reinserted. Child ids
     * are reset to 0 so Room assigns new ones, and resumeId is forced to the parent's id, so
     * children carried over from another resume still attach here. An empty list leaves that
     * section empty. All steps run in one transaction, so a failure partway leaves the stored
     * resume and its rows as they were.
     */
    suspend fun saveResumeWithDetails(details: ResumeWithDetails) = database.withTransaction {
        // updatedAt is stamped here, replacing whatever value the caller's resume carried.
        val updated = details.resume.copy(updatedAt = System.currentTimeMillis())
        dao.updateResume(updated)
        val rid = updated.id
        // Deleting before inserting keeps the rewritten rows from sitting alongside the old ones
        // for the same resume.
        dao.deleteEducationForResume(rid)
        dao.deleteExperienceForResume(rid)
        dao.deleteSkillsForResume(rid)
        if (details.education.isNotEmpty()) {
            dao.insertEducation(details.education.map { it.copy(id = 0L, resumeId = rid) })
        }
        if (details.experiences.isNotEmpty()) {
            dao.insertExperience(details.experiences.map { it.copy(id = 0L, resumeId = rid) })
        }
        if (details.skills.isNotEmpty()) {
            dao.insertSkills(details.skills.map { it.copy(id = 0L, resumeId = rid) })
        }
    }

    /**
     * Takes the first value the details Flow emits and then stops collecting; a null emission,
     * which the Flow's type allows for a missing resume, is returned as is.
     */
    suspend fun getResumeOrNull(resumeId: Long): ResumeWithDetails? =
        dao.observeResumeWithDetails(resumeId).first()
}
