/*
 * One work-experience entry belonging to a resume, linked by resumeId, with its dates kept as
 * free-text Strings.
 */
package com.altarix.pro.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Removing the parent resume cascades here, and a resumeId that matches no resume fails the
 * foreign-key check.
 */
@Entity(
    tableName = "experience",
    foreignKeys = [ForeignKey(
        entity = ResumeEntity::class,
        parentColumns = ["id"],
        childColumns = ["resumeId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("resumeId")]
)
data class ExperienceEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val resumeId: Long,
    val company: String,
    val jobTitle: String,
    val location: String,
    val startDate: String,
    val endDate: String,
    val description: String
)
