/*
 * Room row for one skill of a resume, stored in resume_skills and tied by the indexed resumeId to
 * a resume row, so deleting that resume deletes its skills through the cascade.
 */
package com.altarix.pro.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "resume_skills",
    foreignKeys = [
        ForeignKey(
            entity = ResumeEntity::class,
            parentColumns = ["id"],
            childColumns = ["resumeId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("resumeId")],
)
data class SkillEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val resumeId: Long,
    val name: String,
    val level: String,
)
