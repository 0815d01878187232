/*
 * One education entry belonging to a resume, stored in the education table and linked to its
 * parent by resumeId.
 */
package com.altarix.pro.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting the parent resume cascades to these rows; the index on resumeId serves the per-resume
 * deletes and relation lookups.
 */
@Entity(
    tableName = "education",
    foreignKeys = [ForeignKey(
        entity = ResumeEntity::class,
        parentColumns = ["id"],
        childColumns = ["resumeId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("resumeId")]
)
data class EducationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val resumeId: Long,
    val school: String,
    val degree: String,
    val field: String,
    val startYear: String,
    val endYear: String,
    val description: String
)
