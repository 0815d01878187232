/*
 * Top-level resume row holding contact details and a summary; its id is the parent key for the
 * education, experience and skill rows.
 */
package com.altarix.pro.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * createdAt and updatedAt are Long values, and updatedAt sets the list order in the DAO.
 */
@Entity(tableName = "resumes")
data class ResumeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val fullName: String,
    val email: String,
    val phone: String,
    val location: String,
    val linkedIn: String,
    val portfolio: String,
    val summary: String,
    val targetRole: String,
    val createdAt: Long,
    val updatedAt: Long
)
