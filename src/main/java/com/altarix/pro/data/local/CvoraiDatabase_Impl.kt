/*
 * Defines how the database is opened. The delegate built here creates the four tables on a fresh
 * file and turns on foreign keys whenever a connection opens. When Room calls onValidateSchema, it
 * checks that each table's columns, foreign keys and indices match what the entities expect. The
 * hash written into room_master_table in createAllTables equals the delegate's second constructor
 * argument, so a schema change must update both together. The invalidation tracker and
 * clearAllTables name the same four tables, and resumeDao hands out one lazily built
 * ResumeDao_Impl bound to this database.
 */
package com.altarix.pro.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.altarix.pro.data.local.dao.ResumeDao
import com.altarix.pro.data.local.dao.ResumeDao_Impl

import kotlin.reflect.KClass

@Suppress("DEPRECATION")
class CvoraiDatabase_Impl : CvoraiDatabase() {

	/**
	 * Built on the first resumeDao() call and reused afterwards; Kotlin's default lazy is
	 * synchronized, so concurrent first calls still produce a single instance.
	 */
	private val _resumeDao by lazy { ResumeDao_Impl(this) }

	override fun createOpenDelegate(): RoomOpenDelegate {
		// The first argument is the schema version and must equal the 2 in the @Database
		// annotation; the hash after it must stay identical to the value inserted into
		// room_master_table below.
		val openDelegate = object : RoomOpenDelegate(2, "6a19ce7a25f5b274747de18da9479722", "7e0be5cca90c4276ab2f4a457bc3f1a3") {
			// Runs for a brand-new database file; IF NOT EXISTS turns each statement into a no-op
			// when the table or index is already present.
			override fun createAllTables(connection: SQLiteConnection) {
				// Every column is NOT NULL with no default, so inserts must supply every field;
				// AUTOINCREMENT keeps SQLite from reusing the ids of deleted resumes.
				connection.execSQL("CREATE TABLE IF NOT EXISTS `resumes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `fullName` TEXT NOT NULL, `email` TEXT NOT NULL, `phone` TEXT NOT NULL, `location` TEXT NOT NULL, `linkedIn` TEXT NOT NULL, `portfolio` TEXT NOT NULL, `summary` TEXT NOT NULL, `targetRole` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
				// Each child table references resumes.id with ON DELETE CASCADE, so deleting one
				// resume also deletes its education, experience and skill rows, but only while
				// foreign keys are enabled (see onOpen).
				connection.execSQL("CREATE TABLE IF NOT EXISTS `education` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resumeId` INTEGER NOT NULL, `school` TEXT NOT NULL, `degree` TEXT NOT NULL, `field` TEXT NOT NULL, `startYear` TEXT NOT NULL, `endYear` TEXT NOT NULL, `description` TEXT NOT NULL, FOREIGN KEY(`resumeId`) REFERENCES `resumes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
				// Indexing resumeId lets per-resume lookups and cascade deletes find child rows
				// without scanning the whole table.
				connection.execSQL("CREATE INDEX IF NOT EXISTS `index_education_resumeId` ON `education` (`resumeId`)")
				connection.execSQL("CREATE TABLE IF NOT EXISTS `experience` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resumeId` INTEGER NOT NULL, `company` TEXT NOT NULL, `jobTitle` TEXT NOT NULL, `location` TEXT NOT NULL, `startDate` TEXT NOT NULL, `endDate` TEXT NOT NULL, `description` TEXT NOT NULL, FOREIGN KEY(`resumeId`) REFERENCES `resumes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
				connection.execSQL("CREATE INDEX IF NOT EXISTS `index_experience_resumeId` ON `experience` (`resumeId`)")
				// Skills are stored in resume_skills rather than a table named after the entity;
				// the validation, tracker and clear calls below all use this same name.
				connection.execSQL("CREATE TABLE IF NOT EXISTS `resume_skills` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resumeId` INTEGER NOT NULL, `name` TEXT NOT NULL, `level` TEXT NOT NULL, FOREIGN KEY(`resumeId`) REFERENCES `resumes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
				connection.execSQL("CREATE INDEX IF NOT EXISTS `index_resume_skills_resumeId` ON `resume_skills` (`resumeId`)")
				// room_master_table holds a single row, id 42, carrying the schema hash Room
				// compares when it opens an existing file.
				connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
				// INSERT OR REPLACE overwrites row 42 instead of adding a second row, so running
				// creation again still leaves exactly one hash row.
				connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a19ce7a25f5b274747de18da9479722')")
			}

			// Removes the four entity tables but leaves room_master_table in place.
			override fun dropAllTables(connection: SQLiteConnection) {
				connection.execSQL("DROP TABLE IF EXISTS `resumes`")
				connection.execSQL("DROP TABLE IF EXISTS `education`")
				connection.execSQL("DROP TABLE IF EXISTS `experience`")
				connection.execSQL("DROP TABLE IF EXISTS `resume_skills`")
			}

			override fun onCreate(connection: SQLiteConnection) {
			}

			override fun onOpen(connection: SQLiteConnection) {
				connection.execSQL("PRAGMA foreign_keys = ON")
				// Sets up change tracking on this connection so that observers of the four tables
				// are notified when they are written.
				internalInitInvalidationTracker(connection)
			}

			// Removes any full-text-search sync triggers before migration statements run.
			override fun onPreMigrate(connection: SQLiteConnection) = dropFtsSyncTriggers(connection)

			override fun onPostMigrate(connection: SQLiteConnection) {
			}

			// Builds the expected shape of each table, reads the real shape from the connection
			// and compares the two, in the order resumes, education, experience, resume_skills;
			// the first mismatch ends the check with isValid false and a message naming the table
			// and its entity.
			override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
				val _columnsResumes = mutableMapOf<String, TableInfo.Column>()
				// primaryKeyPosition 1 marks id as the first and only primary-key column; every
				// other column uses 0, meaning it is not part of the key.
				_columnsResumes.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumes.put("title", TableInfo.Column(name = "title", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumes.put("fullName", TableInfo.Column(name = "fullName", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumes.put("email", TableInfo.Column(name = "email", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumes.put("phone", TableInfo.Column(name = "phone", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumes.put("location", TableInfo.Column(name = "location", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumes.put("linkedIn", TableInfo.Column(name = "linkedIn", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumes.put("portfolio", TableInfo.Column(name = "portfolio", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumes.put("summary", TableInfo.Column(name = "summary", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumes.put("targetRole", TableInfo.Column(name = "targetRole", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumes.put("createdAt", TableInfo.Column(name = "createdAt", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumes.put("updatedAt", TableInfo.Column(name = "updatedAt", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				// resumes is the parent table, so it is expected to have no foreign keys and no
				// indices of its own.
				val _foreignKeysResumes = mutableSetOf<TableInfo.ForeignKey>()
				val _indicesResumes = mutableSetOf<TableInfo.Index>()
				val _infoResumes = TableInfo(name = "resumes", columns = _columnsResumes, foreignKeys = _foreignKeysResumes, indices = _indicesResumes)
				// Reads the live table's columns, foreign keys and indices through the same
				// connection that Room is opening.
				val _existingResumes = TableInfo.read(connection, "resumes")
				// Any difference fails here; for example, a version 1 resumes table that lacks
				// targetRole has 11 of the 12 expected columns, so the message names ResumeEntity
				// and prints both shapes.
				if (!_infoResumes.equals(_existingResumes)) {
					return RoomOpenDelegate.ValidationResult(
						isValid = false,
						expectedFoundMsg = "resumes(com.altarix.pro.data.local.entity.ResumeEntity).\n" +
								" Expected:\n" + _infoResumes + "\n" +
								" Found:\n" + _existingResumes
					)
				}
				// Education gets the same check, and here the expected shape also includes the
				// foreign key to resumes and the resumeId index.
				val _columnsEducation = mutableMapOf<String, TableInfo.Column>()
				_columnsEducation.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsEducation.put("resumeId", TableInfo.Column(name = "resumeId", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsEducation.put("school", TableInfo.Column(name = "school", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsEducation.put("degree", TableInfo.Column(name = "degree", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsEducation.put("field", TableInfo.Column(name = "field", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsEducation.put("startYear", TableInfo.Column(name = "startYear", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsEducation.put("endYear", TableInfo.Column(name = "endYear", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsEducation.put("description", TableInfo.Column(name = "description", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				val _foreignKeysEducation = mutableSetOf<TableInfo.ForeignKey>()
				// The expected foreign key must match the CREATE TABLE clause exactly: CASCADE on
				// delete, NO ACTION on update, resumeId referencing resumes.id.
				_foreignKeysEducation.add(TableInfo.ForeignKey(referenceTable = "resumes", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("resumeId"), referenceColumnNames = listOf("id")))
				val _indicesEducation = mutableSetOf<TableInfo.Index>()
				// The index name and column must match the CREATE INDEX statement in
				// createAllTables; renaming one without the other makes validation fail.
				_indicesEducation.add(TableInfo.Index(name = "index_education_resumeId", unique = false, columns = listOf("resumeId"), orders = listOf("ASC")))
				val _infoEducation = TableInfo(name = "education", columns = _columnsEducation, foreignKeys = _foreignKeysEducation, indices = _indicesEducation)
				val _existingEducation = TableInfo.read(connection, "education")
				if (!_infoEducation.equals(_existingEducation)) {
					return RoomOpenDelegate.ValidationResult(
						isValid = false,
						expectedFoundMsg = "education(com.altarix.pro.data.local.entity.EducationEntity).\n" +
								" Expected:\n" + _infoEducation + "\n" +
								" Found:\n" + _existingEducation
					)
				}
				// Experience is checked the same way as education, using its own column list.
				val _columnsExperience = mutableMapOf<String, TableInfo.Column>()
				_columnsExperience.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsExperience.put("resumeId", TableInfo.Column(name = "resumeId", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsExperience.put("company", TableInfo.Column(name = "company", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsExperience.put("jobTitle", TableInfo.Column(name = "jobTitle", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsExperience.put("location", TableInfo.Column(name = "location", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsExperience.put("startDate", TableInfo.Column(name = "startDate", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsExperience.put("endDate", TableInfo.Column(name = "endDate", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsExperience.put("description", TableInfo.Column(name = "description", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				val _foreignKeysExperience = mutableSetOf<TableInfo.ForeignKey>()
				_foreignKeysExperience.add(TableInfo.ForeignKey(referenceTable = "resumes", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("resumeId"), referenceColumnNames = listOf("id")))
				val _indicesExperience = mutableSetOf<TableInfo.Index>()
				_indicesExperience.add(TableInfo.Index(name = "index_experience_resumeId", unique = false, columns = listOf("resumeId"), orders = listOf("ASC")))
				val _infoExperience = TableInfo(name = "experience", columns = _columnsExperience, foreignKeys = _foreignKeysExperience, indices = _indicesExperience)
				val _existingExperience = TableInfo.read(connection, "experience")
				if (!_infoExperience.equals(_existingExperience)) {
					return RoomOpenDelegate.ValidationResult(
						isValid = false,
						expectedFoundMsg = "experience(com.altarix.pro.data.local.entity.ExperienceEntity).\n" +
								" Expected:\n" + _infoExperience + "\n" +
								" Found:\n" + _existingExperience
					)
				}
				// resume_skills is checked last; its failure message names SkillEntity even though
				// the table name differs.
				val _columnsResumeSkills = mutableMapOf<String, TableInfo.Column>()
				_columnsResumeSkills.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumeSkills.put("resumeId", TableInfo.Column(name = "resumeId", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumeSkills.put("name", TableInfo.Column(name = "name", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				_columnsResumeSkills.put("level", TableInfo.Column(name = "level", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
				val _foreignKeysResumeSkills = mutableSetOf<TableInfo.ForeignKey>()
				_foreignKeysResumeSkills.add(TableInfo.ForeignKey(referenceTable = "resumes", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("resumeId"), referenceColumnNames = listOf("id")))
				val _indicesResumeSkills = mutableSetOf<TableInfo.Index>()
				_indicesResumeSkills.add(TableInfo.Index(name = "index_resume_skills_resumeId", unique = false, columns = listOf("resumeId"), orders = listOf("ASC")))
				val _infoResumeSkills = TableInfo(name = "resume_skills", columns = _columnsResumeSkills, foreignKeys = _foreignKeysResumeSkills, indices = _indicesResumeSkills)
				val _existingResumeSkills = TableInfo.read(connection, "resume_skills")
				if (!_infoResumeSkills.equals(_existingResumeSkills)) {
					return RoomOpenDelegate.ValidationResult(
						isValid = false,
						expectedFoundMsg = "resume_skills(com.altarix.pro.data.local.entity.SkillEntity).\n" +
								" Expected:\n" + _infoResumeSkills + "\n" +
								" Found:\n" + _existingResumeSkills
					)
				}
				// Reached only when all four tables matched their expected shapes.
				return RoomOpenDelegate.ValidationResult(isValid = true, expectedFoundMsg = null)
			}
		}
		return openDelegate
	}

	/**
	 * With no shadow tables and no views mapped, change tracking covers only the four base tables
	 * listed below.
	 */
	override fun createInvalidationTracker(): InvalidationTracker {
		val _shadowTablesMap = mutableMapOf<String, String>()
		val _viewTables = mutableMapOf<String, Set<String>>()
		return InvalidationTracker(this, _shadowTablesMap, _viewTables, "resumes", "education", "experience", "resume_skills")
	}

	public override fun clearAllTables() {
		// Deletes every row from the four tables; the true flag tells Room that these tables use
		// foreign keys, so it takes them into account while clearing.
		super.performClear(true, "resumes", "education", "experience", "resume_skills")
	}

	/**
	 * Reports, for each DAO, the type converter classes its implementation needs, so Room can
	 * match them against the converters supplied when the database is built.
	 */
	protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
		val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
		_typeConvertersMap.put(ResumeDao::class, ResumeDao_Impl.getRequiredConverters())
		return _typeConvertersMap
	}

	/**
	 * No auto-migration specs are declared, so the returned set is empty.
	 */
	public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
		val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
		return _autoMigrationSpecsSet
	}

	/**
	 * No automatic migrations are built here; the 1-to-2 upgrade exists only as MIGRATION_1_2 in
	 * DatabaseMigrations.
	 */
	public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
		val _autoMigrations = mutableListOf<Migration>()
		return _autoMigrations
	}

	/**
	 * Returns the same lazily created instance held in _resumeDao on every call.
	 */
	public override fun resumeDao(): ResumeDao = _resumeDao
}
