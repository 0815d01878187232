/*
 * Room queries for resumes and their education, experience and skill rows: two Flows that re-emit
 * whenever the queried tables change, one-shot suspend reads, bulk inserts of child rows, and
 * deletes keyed by resume id.
 */
package com.altarix.pro.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.altarix.pro.data.local.entity.EducationEntity
import com.altarix.pro.data.local.entity.ExperienceEntity
import com.altarix.pro.data.local.entity.ResumeEntity
import com.altarix.pro.data.local.entity.ResumeWithDetails
import com.altarix.pro.data.local.entity.SkillEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ResumeDao {
    /**
     * Newest first, because a larger updatedAt value sorts earlier under DESC.
     */
    @Transaction
    @Query("SELECT * FROM resumes ORDER BY updatedAt DESC")
    fun observeResumes(): Flow<List<ResumeEntity>>

    /**
     * Room fills the three child lists with extra queries, so the transaction keeps them
     * consistent with the parent row; it emits null when no resume has this id.
     */
    @Transaction
    @Query("SELECT * FROM resumes WHERE id = :id")
    fun observeResumeWithDetails(id: Long): Flow<ResumeWithDetails?>

    /**
     * Returns the generated row id; an id of 0 lets Room assign one, and a clashing id aborts the
     * insert.
     */
    @Insert
    suspend fun insertResume(resume: ResumeEntity): Long

    @Update
    suspend fun updateResume(resume: ResumeEntity)

    @Query("SELECT * FROM resumes WHERE id = :id")
    suspend fun getResume(id: Long): ResumeEntity?

    @Query("SELECT title FROM resumes ORDER BY updatedAt DESC")
    suspend fun getAllResumeTitles(): List<String>

    // Titles of all resumes other than the given one
    @Query("SELECT title FROM resumes WHERE id != :excludeId ORDER BY updatedAt DESC")
    suspend fun getResumeTitlesExcluding(excludeId: Long): List<String>

    @Insert
    suspend fun insertEducation(items: List<EducationEntity>)

    @Insert
    suspend fun insertExperience(items: List<ExperienceEntity>)

    @Insert
    suspend fun insertSkills(items: List<SkillEntity>)

    /**
     * Deletes and inserts are not grouped here, so replacing a resume's details atomically needs a
     * transaction around them.
     */
    @Query("DELETE FROM education WHERE resumeId = :resumeId")
    suspend fun deleteEducationForResume(resumeId: Long)

    @Query("DELETE FROM experience WHERE resumeId = :resumeId")
    suspend fun deleteExperienceForResume(resumeId: Long)

    @Query("DELETE FROM resume_skills WHERE resumeId = :resumeId")
    suspend fun deleteSkillsForResume(resumeId: Long)

    @Query("DELETE FROM resumes WHERE id = :id")
    suspend fun deleteResume(id: Long)

    @Query("SELECT COUNT(*) FROM resumes")
    suspend fun resumeCount(): Int
}
