/*
 * Declares the Room database that holds resumes with their education, experience and skill rows,
 * and exposes one DAO for all of them.
 */
package com.altarix.pro.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

import com.altarix.pro.data.local.dao.ResumeDao
import com.altarix.pro.data.local.entity.EducationEntity
import com.altarix.pro.data.local.entity.ExperienceEntity
import com.altarix.pro.data.local.entity.ResumeEntity
import com.altarix.pro.data.local.entity.SkillEntity

/**
 * An existing version 1 database can only reach version 2 through a migration from 1 to 2, such as
 * MIGRATION_1_2, or a fallback.
 */
@Database(
    entities = [
        ResumeEntity::class,
        EducationEntity::class,
        ExperienceEntity::class,
        SkillEntity::class,
    ],
    version = 2,
    exportSchema = true,
)
abstract class CvoraiDatabase : RoomDatabase() {
    abstract fun resumeDao(): ResumeDao
}
