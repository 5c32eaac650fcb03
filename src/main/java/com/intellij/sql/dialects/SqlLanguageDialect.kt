/*
 * Caches one dialect object per Dbms. Each supplies a shared type system and a name casing chosen
 * once, from the database kind.
 */
package com.intellij.sql.dialects

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasTypeSystem
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.util.Case
import com.intellij.database.util.Casing
import com.intellij.psi.PsiElement

/**
 * The SQL dialect of one database: its type system and the casing of plain and quoted names.
 */
class SqlLanguageDialect private constructor(val dbms: Dbms) {
  /**
   * Every dialect returns the same shared type-system instance, whatever its Dbms.
   */
  val typeSystem: DasTypeSystem
    get() = DasTypeSystemBase.INSTANCE

  /**
   * The second case is EXACT for every Dbms. The first is LOWER for Postgres and Redshift, UPPER
   * for Oracle, H2, Snowflake, DB2 LUW and GENERIC, and EXACT for any other Dbms.
   */
  private val casing = Casing(
    when {
      dbms.isPostgres || dbms.isRedshift -> Case.LOWER
      dbms.isOracle || dbms.isH2 || dbms.isSnowflake || dbms == Dbms.DB2_LUW || dbms == Dbms.GENERIC -> Case.UPPER
      else -> Case.EXACT
    }, Case.EXACT)

  /**
   * Kind and context are ignored, so every object in a dialect gets the same casing.
   */
  @Suppress("UNUSED_PARAMETER")
  fun getCasing(kind: ObjectKind, context: PsiElement?): Casing = casing

  companion object {
    private val dialects = HashMap<Dbms, SqlLanguageDialect>()

    /**
     * getOrPut builds the dialect on a Dbms's first lookup and returns that same instance on later
     * calls.
     */
    @JvmStatic
    fun of(dbms: Dbms): SqlLanguageDialect = dialects.getOrPut(dbms) { SqlLanguageDialect(dbms) }
  }
}
