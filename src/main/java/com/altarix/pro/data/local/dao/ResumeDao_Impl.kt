/*
 * Implements ResumeDao on a Room database by turning each call into SQL run on a connection that
 * Room supplies. One-shot calls go through performSuspending, and streams go through createFlow,
 * which re-runs its query when the listed tables change. Writes use insert and update adapters
 * that are built once in init and reused on every call. Reads prepare a statement, look up column
 * positions, copy each row into an entity constructor and close the statement in finally.
 * observeResumeWithDetails reads the parent row in two passes: the first gathers resume ids into
 * three maps, the private fetch helpers fill those maps from the child tables, and the second pass
 * assembles a ResumeWithDetails.
 */
package com.altarix.pro.data.local.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.altarix.pro.data.local.entity.EducationEntity
import com.altarix.pro.data.local.entity.ExperienceEntity
import com.altarix.pro.data.local.entity.ResumeEntity
import com.altarix.pro.data.local.entity.ResumeWithDetails
import com.altarix.pro.data.local.entity.SkillEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class ResumeDao_Impl(
  __db: RoomDatabase,
) : ResumeDao {
  /**
   * Every read and write hands this database to performSuspending or createFlow, so all SQL here
   * runs on connections that it provides.
   */
  private val __db: RoomDatabase

  /**
   * Reused by insertResume; its query and binding order are fixed once in init.
   */
  private val __insertAdapterOfResumeEntity: EntityInsertAdapter<ResumeEntity>

  private val __insertAdapterOfEducationEntity: EntityInsertAdapter<EducationEntity>

  private val __insertAdapterOfExperienceEntity: EntityInsertAdapter<ExperienceEntity>

  private val __insertAdapterOfSkillEntity: EntityInsertAdapter<SkillEntity>

  /**
   * Reused by updateResume; it matches rows by primary key and never inserts.
   */
  private val __updateAdapterOfResumeEntity: EntityDeleteOrUpdateAdapter<ResumeEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfResumeEntity = object : EntityInsertAdapter<ResumeEntity>() {
      // nullif(?, 0) binds an id of 0 as NULL, so the database picks a new key, while a nonzero id
      // is written as given, and OR REPLACE then overwrites any row that already has that key. For
      // example, id 0 inserts a fresh row and id 7 replaces row 7.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `resumes` (`id`,`title`,`fullName`,`email`,`phone`,`location`,`linkedIn`,`portfolio`,`summary`,`targetRole`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: ResumeEntity) {
        // Bind indices follow the column order in the query above (id first, updatedAt twelfth),
        // so a column moved in the query must also be moved here.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.fullName)
        statement.bindText(4, entity.email)
        statement.bindText(5, entity.phone)
        statement.bindText(6, entity.location)
        statement.bindText(7, entity.linkedIn)
        statement.bindText(8, entity.portfolio)
        statement.bindText(9, entity.summary)
        statement.bindText(10, entity.targetRole)
        statement.bindLong(11, entity.createdAt)
        statement.bindLong(12, entity.updatedAt)
      }
    }
    this.__insertAdapterOfEducationEntity = object : EntityInsertAdapter<EducationEntity>() {
      // Same nullif and OR REPLACE rule as resumes; resumeId links each row to its parent resume
      // and is bound as given.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `education` (`id`,`resumeId`,`school`,`degree`,`field`,`startYear`,`endYear`,`description`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: EducationEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.resumeId)
        statement.bindText(3, entity.school)
        statement.bindText(4, entity.degree)
        statement.bindText(5, entity.field)
        statement.bindText(6, entity.startYear)
        statement.bindText(7, entity.endYear)
        statement.bindText(8, entity.description)
      }
    }
    // Same key rule as the other inserts; the column order here must match the bind indices below.
    this.__insertAdapterOfExperienceEntity = object : EntityInsertAdapter<ExperienceEntity>() {
      override fun createQuery(): String = "INSERT OR REPLACE INTO `experience` (`id`,`resumeId`,`company`,`jobTitle`,`location`,`startDate`,`endDate`,`description`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: ExperienceEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.resumeId)
        statement.bindText(3, entity.company)
        statement.bindText(4, entity.jobTitle)
        statement.bindText(5, entity.location)
        statement.bindText(6, entity.startDate)
        statement.bindText(7, entity.endDate)
        statement.bindText(8, entity.description)
      }
    }
    this.__insertAdapterOfSkillEntity = object : EntityInsertAdapter<SkillEntity>() {
      // Skill rows go to the resume_skills table, and the fetch helper further down reads them
      // back by resumeId.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `resume_skills` (`id`,`resumeId`,`name`,`level`) VALUES (nullif(?, 0),?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: SkillEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.resumeId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.level)
      }
    }
    this.__updateAdapterOfResumeEntity = object : EntityDeleteOrUpdateAdapter<ResumeEntity>() {
      // The id is bound twice: once as a SET value and once in WHERE. Both come from the same
      // entity, so the key never changes, and an entity whose id matches no row updates nothing.
      override fun createQuery(): String = "UPDATE `resumes` SET `id` = ?,`title` = ?,`fullName` = ?,`email` = ?,`phone` = ?,`location` = ?,`linkedIn` = ?,`portfolio` = ?,`summary` = ?,`targetRole` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

      override fun bind(statement: SQLiteStatement, entity: ResumeEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.fullName)
        statement.bindText(4, entity.email)
        statement.bindText(5, entity.phone)
        statement.bindText(6, entity.location)
        statement.bindText(7, entity.linkedIn)
        statement.bindText(8, entity.portfolio)
        statement.bindText(9, entity.summary)
        statement.bindText(10, entity.targetRole)
        statement.bindLong(11, entity.createdAt)
        statement.bindLong(12, entity.updatedAt)
        // Thirteenth placeholder, the WHERE id = ? condition that picks the row to update.
        statement.bindLong(13, entity.id)
      }
    }
  }

  /**
   * The flags passed are false for read-only and true for run-in-transaction. insertAndReturnId
   * yields the row id, which is the new key when the entity id was 0.
   */
  public override suspend fun insertResume(resume: ResumeEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfResumeEntity.insertAndReturnId(_connection, resume)
    _result
  }

  /**
   * The whole list is written inside one transaction, so an exception partway through leaves none
   * of it committed. An empty list writes nothing.
   */
  public override suspend fun insertEducation(items: List<EducationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEducationEntity.insert(_connection, items)
  }

  /**
   * Same transaction and empty-list behaviour as insertEducation, applied to the experience table.
   */
  public override suspend fun insertExperience(items: List<ExperienceEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfExperienceEntity.insert(_connection, items)
  }

  /**
   * Same as the other list inserts, for the resume_skills table.
   */
  public override suspend fun insertSkills(items: List<SkillEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSkillEntity.insert(_connection, items)
  }

  /**
   * The count of changed rows that handle produces is not passed back to the caller.
   */
  public override suspend fun updateResume(resume: ResumeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfResumeEntity.handle(_connection, resume)
  }

  /**
   * The flags are true for read-only and false for no transaction, because a single SELECT needs
   * no transaction.
   */
  public override suspend fun resumeCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM resumes"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields one row; the else branch only covers a statement that returns no
        // row.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is read as a Long and narrowed to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * There is no ORDER BY, so the order of the titles is whatever the database returns. An empty
   * table gives an empty list.
   */
  public override suspend fun getAllResumeTitles(): List<String> {
    val _sql: String = "SELECT title FROM resumes"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The result holds every title except the one for excludeId. For example, with ids 1, 2 and 3
   * and excludeId 2, the titles of 1 and 3 come back, and an id that does not exist returns all
   * titles.
   */
  public override suspend fun getResumeTitlesExcluding(excludeId: Long): List<String> {
    val _sql: String = "SELECT title FROM resumes WHERE id != ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // There is a single placeholder, so excludeId is bound at index 1.
        _stmt.bindLong(_argIndex, excludeId)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * createFlow watches only the resumes table, so any write to it re-runs the query and emits a
   * fresh list, newest updatedAt first. Changes to the child tables do not trigger it.
   */
  public override fun observeResumes(): Flow<List<ResumeEntity>> {
    val _sql: String = "SELECT * FROM resumes ORDER BY updatedAt DESC"
    return createFlow(__db, false, arrayOf("resumes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Because the query uses SELECT *, positions are looked up by name once, before the loop.
        // getColumnIndexOrThrow fails at once if a column is missing instead of reading the wrong
        // one.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfLinkedIn: Int = getColumnIndexOrThrow(_stmt, "linkedIn")
        val _columnIndexOfPortfolio: Int = getColumnIndexOrThrow(_stmt, "portfolio")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTargetRole: Int = getColumnIndexOrThrow(_stmt, "targetRole")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<ResumeEntity> = mutableListOf()
        // Each step moves to the next row; when step returns false the loop ends and the list is
        // complete, or empty when the table is.
        while (_stmt.step()) {
          val _item: ResumeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpLocation: String
          _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          val _tmpLinkedIn: String
          _tmpLinkedIn = _stmt.getText(_columnIndexOfLinkedIn)
          val _tmpPortfolio: String
          _tmpPortfolio = _stmt.getText(_columnIndexOfPortfolio)
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpTargetRole: String
          _tmpTargetRole = _stmt.getText(_columnIndexOfTargetRole)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Arguments are passed by position in the constructor's order, so reordering
          // ResumeEntity's parameters would silently swap fields here.
          _item =
              ResumeEntity(_tmpId,_tmpTitle,_tmpFullName,_tmpEmail,_tmpPhone,_tmpLocation,_tmpLinkedIn,_tmpPortfolio,_tmpSummary,_tmpTargetRole,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The second argument is true, so this block and the three child fetches run in one transaction
   * and read one consistent state. Because all four tables are watched, a change to any education,
   * experience or skill row also re-emits.
   */
  public override fun observeResumeWithDetails(id: Long): Flow<ResumeWithDetails?> {
    val _sql: String = "SELECT * FROM resumes WHERE id = ?"
    return createFlow(__db, true, arrayOf("education", "experience", "resume_skills", "resumes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // As in observeResumes, positions are found by name because the query selects every
        // column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfLinkedIn: Int = getColumnIndexOrThrow(_stmt, "linkedIn")
        val _columnIndexOfPortfolio: Int = getColumnIndexOrThrow(_stmt, "portfolio")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTargetRole: Int = getColumnIndexOrThrow(_stmt, "targetRole")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // Each of the three maps is keyed by resume id and holds the list that the matching fetch
        // helper will fill.
        val _collectionEducation: LongSparseArray<MutableList<EducationEntity>> =
            LongSparseArray<MutableList<EducationEntity>>()
        val _collectionExperiences: LongSparseArray<MutableList<ExperienceEntity>> =
            LongSparseArray<MutableList<ExperienceEntity>>()
        val _collectionSkills: LongSparseArray<MutableList<SkillEntity>> =
            LongSparseArray<MutableList<SkillEntity>>()
        // First pass over the parent rows: an empty list is stored for every id, so a resume with
        // no children still gets an empty list, not a missing entry.
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          // The containsKey check keeps an id that appears more than once from replacing a list
          // already in the map.
          if (!_collectionEducation.containsKey(_tmpKey)) {
            _collectionEducation.put(_tmpKey, mutableListOf())
          }
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          if (!_collectionExperiences.containsKey(_tmpKey_1)) {
            _collectionExperiences.put(_tmpKey_1, mutableListOf())
          }
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfId)
          if (!_collectionSkills.containsKey(_tmpKey_2)) {
            _collectionSkills.put(_tmpKey_2, mutableListOf())
          }
        }
        // reset rewinds the statement so that the second pass reads the same rows again with the
        // same bound id.
        _stmt.reset()
        // The three helpers must run before the second pass, because that pass takes the filled
        // lists out of the maps.
        __fetchRelationshipeducationAscomAltarixProDataLocalEntityEducationEntity(_connection, _collectionEducation)
        __fetchRelationshipexperienceAscomAltarixProDataLocalEntityExperienceEntity(_connection, _collectionExperiences)
        __fetchRelationshipresumeSkillsAscomAltarixProDataLocalEntitySkillEntity(_connection, _collectionSkills)
        val _result: ResumeWithDetails?
        if (_stmt.step()) {
          val _resumeCollectionType: ResumeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpLocation: String
          _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          val _tmpLinkedIn: String
          _tmpLinkedIn = _stmt.getText(_columnIndexOfLinkedIn)
          val _tmpPortfolio: String
          _tmpPortfolio = _stmt.getText(_columnIndexOfPortfolio)
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpTargetRole: String
          _tmpTargetRole = _stmt.getText(_columnIndexOfTargetRole)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // The parent entity is built the same way as in observeResumes, with the same positional
          // constructor call.
          _resumeCollectionType =
              ResumeEntity(_tmpId,_tmpTitle,_tmpFullName,_tmpEmail,_tmpPhone,_tmpLocation,_tmpLinkedIn,_tmpPortfolio,_tmpSummary,_tmpTargetRole,_tmpCreatedAt,_tmpUpdatedAt)
          val _tmpEducationCollectionType: MutableList<EducationEntity>
          val _tmpKey_3: Long
          _tmpKey_3 = _stmt.getLong(_columnIndexOfId)
          // The first pass stored a list under every id it saw, so this check passes for a row
          // that the same statement returns again.
          _tmpEducationCollectionType = checkNotNull(_collectionEducation.get(_tmpKey_3))
          val _tmpExperiencesCollectionType: MutableList<ExperienceEntity>
          val _tmpKey_4: Long
          _tmpKey_4 = _stmt.getLong(_columnIndexOfId)
          _tmpExperiencesCollectionType = checkNotNull(_collectionExperiences.get(_tmpKey_4))
          val _tmpSkillsCollectionType: MutableList<SkillEntity>
          val _tmpKey_5: Long
          _tmpKey_5 = _stmt.getLong(_columnIndexOfId)
          _tmpSkillsCollectionType = checkNotNull(_collectionSkills.get(_tmpKey_5))
          // The three lists are the ones the helpers appended to, passed in the order of the
          // ResumeWithDetails constructor.
          _result =
              ResumeWithDetails(_resumeCollectionType,_tmpEducationCollectionType,_tmpExperiencesCollectionType,_tmpSkillsCollectionType)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This is a one-time read with no flow; it returns null when no row has the id.
   */
  public override suspend fun getResume(id: Long): ResumeEntity? {
    val _sql: String = "SELECT * FROM resumes WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfLinkedIn: Int = getColumnIndexOrThrow(_stmt, "linkedIn")
        val _columnIndexOfPortfolio: Int = getColumnIndexOrThrow(_stmt, "portfolio")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfTargetRole: Int = getColumnIndexOrThrow(_stmt, "targetRole")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: ResumeEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpLocation: String
          _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          val _tmpLinkedIn: String
          _tmpLinkedIn = _stmt.getText(_columnIndexOfLinkedIn)
          val _tmpPortfolio: String
          _tmpPortfolio = _stmt.getText(_columnIndexOfPortfolio)
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpTargetRole: String
          _tmpTargetRole = _stmt.getText(_columnIndexOfTargetRole)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result =
              ResumeEntity(_tmpId,_tmpTitle,_tmpFullName,_tmpEmail,_tmpPhone,_tmpLocation,_tmpLinkedIn,_tmpPortfolio,_tmpSummary,_tmpTargetRole,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This statement deletes only from resumes; education, experience and skill rows are cleared by
   * the three delete methods below. An id with no row deletes nothing.
   */
  public override suspend fun deleteResume(id: Long): Unit {
    val _sql: String = "DELETE FROM resumes WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // A single step executes the DELETE; its result is not checked.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every education row whose resumeId matches; zero matches is not an error.
   */
  public override suspend fun deleteEducationForResume(resumeId: Long): Unit {
    val _sql: String = "DELETE FROM education WHERE resumeId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, resumeId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every experience row for the resume, with the same zero-match behaviour.
   */
  public override suspend fun deleteExperienceForResume(resumeId: Long): Unit {
    val _sql: String = "DELETE FROM experience WHERE resumeId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, resumeId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in resume_skills for the resume, with the same zero-match behaviour.
   */
  public override suspend fun deleteSkillsForResume(resumeId: Long): Unit {
    val _sql: String = "DELETE FROM resume_skills WHERE resumeId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, resumeId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Appends to each list in _map the education rows whose resumeId equals that list's key. An
   * empty map returns before any SQL is prepared.
   */
  private fun __fetchRelationshipeducationAscomAltarixProDataLocalEntityEducationEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<EducationEntity>>) {
    if (_map.isEmpty()) {
      return
    }
    // Too many keys for one statement's bind variables; fetch in chunks.
    if (_map.size() > 999) {
      // The keys are split into smaller maps, each passed back into this method, so 1500 keys end
      // up as at least two IN queries, each with at most 999 placeholders.
      recursiveFetchLongSparseArray(_map, true) {
        _tmpMap -> __fetchRelationshipeducationAscomAltarixProDataLocalEntityEducationEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`resumeId`,`school`,`degree`,`field`,`startYear`,`endYear`,`description` FROM `education` WHERE `resumeId` IN (")
    val _inputSize: Int = _map.size()
    // One placeholder is written per key, comma-separated, so 3 keys give "?,?,?" inside the IN
    // list.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // Bind indices start at 1 and follow keyAt order, one key for each placeholder written above.
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key column is found by name; if it is absent the method returns with the lists
      // unchanged, and the finally block still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "resumeId")
      if (_itemKeyIndex == -1) {
       return
      }
      // These positions are fixed because the explicit SELECT list above sets the column order;
      // changing that list means changing these.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfResumeId: Int = 1
      val _columnIndexOfSchool: Int = 2
      val _columnIndexOfDegree: Int = 3
      val _columnIndexOfField: Int = 4
      val _columnIndexOfStartYear: Int = 5
      val _columnIndexOfEndYear: Int = 6
      val _columnIndexOfDescription: Int = 7
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // A row whose resumeId is not a key in the map is skipped. Rows are appended in the order
        // returned, with no ORDER BY.
        val _tmpRelation: MutableList<EducationEntity>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: EducationEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpResumeId: Long
          _tmpResumeId = _stmt.getLong(_columnIndexOfResumeId)
          val _tmpSchool: String
          _tmpSchool = _stmt.getText(_columnIndexOfSchool)
          val _tmpDegree: String
          _tmpDegree = _stmt.getText(_columnIndexOfDegree)
          val _tmpField: String
          _tmpField = _stmt.getText(_columnIndexOfField)
          val _tmpStartYear: String
          _tmpStartYear = _stmt.getText(_columnIndexOfStartYear)
          val _tmpEndYear: String
          _tmpEndYear = _stmt.getText(_columnIndexOfEndYear)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          _item_1 =
              EducationEntity(_tmpId,_tmpResumeId,_tmpSchool,_tmpDegree,_tmpField,_tmpStartYear,_tmpEndYear,_tmpDescription)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same procedure as the education helper, applied to the experience table: the empty map returns
   * at once, large maps are split into chunks, and each row is added to the list for its resumeId.
   */
  private
      fun __fetchRelationshipexperienceAscomAltarixProDataLocalEntityExperienceEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<ExperienceEntity>>) {
    if (_map.isEmpty()) {
      return
    }
    // Too many keys for one statement's bind variables; fetch in chunks.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) {
        _tmpMap -> __fetchRelationshipexperienceAscomAltarixProDataLocalEntityExperienceEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // The SELECT list order must match the fixed positions 0 to 7 used further down.
    _stringBuilder.append("SELECT `id`,`resumeId`,`company`,`jobTitle`,`location`,`startDate`,`endDate`,`description` FROM `experience` WHERE `resumeId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // If resumeId is not found, the lists stay empty and the statement is closed.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "resumeId")
      if (_itemKeyIndex == -1) {
       return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfResumeId: Int = 1
      val _columnIndexOfCompany: Int = 2
      val _columnIndexOfJobTitle: Int = 3
      val _columnIndexOfLocation: Int = 4
      val _columnIndexOfStartDate: Int = 5
      val _columnIndexOfEndDate: Int = 6
      val _columnIndexOfDescription: Int = 7
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // A row whose key is not in the map is ignored; the others are appended in the order
        // returned.
        val _tmpRelation: MutableList<ExperienceEntity>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: ExperienceEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpResumeId: Long
          _tmpResumeId = _stmt.getLong(_columnIndexOfResumeId)
          val _tmpCompany: String
          _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          val _tmpJobTitle: String
          _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle)
          val _tmpLocation: String
          _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpEndDate: String
          _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          _item_1 =
              ExperienceEntity(_tmpId,_tmpResumeId,_tmpCompany,_tmpJobTitle,_tmpLocation,_tmpStartDate,_tmpEndDate,_tmpDescription)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same procedure again for resume_skills, with four columns per row instead of eight.
   */
  private
      fun __fetchRelationshipresumeSkillsAscomAltarixProDataLocalEntitySkillEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<SkillEntity>>) {
    if (_map.isEmpty()) {
      return
    }
    // Too many keys for one statement's bind variables; fetch in chunks.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) {
        _tmpMap -> __fetchRelationshipresumeSkillsAscomAltarixProDataLocalEntitySkillEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Positions 0 to 3 below depend on this column order.
    _stringBuilder.append("SELECT `id`,`resumeId`,`name`,`level` FROM `resume_skills` WHERE `resumeId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "resumeId")
      if (_itemKeyIndex == -1) {
       return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfResumeId: Int = 1
      val _columnIndexOfName: Int = 2
      val _columnIndexOfLevel: Int = 3
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // A row with an unknown key is skipped; the others are appended to that resume's list in
        // the order returned.
        val _tmpRelation: MutableList<SkillEntity>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: SkillEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpResumeId: Long
          _tmpResumeId = _stmt.getLong(_columnIndexOfResumeId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpLevel: String
          _tmpLevel = _stmt.getText(_columnIndexOfLevel)
          _item_1 = SkillEntity(_tmpId,_tmpResumeId,_tmpName,_tmpLevel)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The empty list means this DAO relies on no type converters; every column is read as a Long
     * or a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
