/*
 * Holds the upgrade from schema 1 to 2, which adds the resumes.targetRole column and fills
 * existing rows with 'developer'.
 */
package com.altarix.pro.data.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                "ALTER TABLE resumes ADD COLUMN targetRole TEXT NOT NULL DEFAULT 'developer'",
            )
        }
    }
}
