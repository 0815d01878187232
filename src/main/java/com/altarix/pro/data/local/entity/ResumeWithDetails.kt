/*
 * Read model that Room assembles from one resume row plus every child row whose resumeId equals
 * that row's id.
 */
package com.altarix.pro.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Each list is empty, not null, when a resume has no rows of that kind.
 */
data class ResumeWithDetails(
    @Embedded val resume: ResumeEntity,
    @Relation(parentColumn = "id", entityColumn = "resumeId")
    val education: List<EducationEntity>,
    @Relation(parentColumn = "id", entityColumn = "resumeId")
    val experiences: List<ExperienceEntity>,
    @Relation(parentColumn = "id", entityColumn = "resumeId")
    val skills: List<SkillEntity>
)
