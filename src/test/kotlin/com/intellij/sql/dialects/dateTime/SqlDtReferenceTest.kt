/*
 * Checks references from date-time format strings to their patterns. `parse` strips the `<caret>`
 * markers and records their offsets. `resolve` prints the resolved pattern text and start offset,
 * `unresolved`, or `none` when no reference exists at the caret.
 */
package com.intellij.sql.dialects.dateTime

import com.intellij.database.Dbms
import com.intellij.sql.SqlParser
import com.intellij.sql.dialects.dateTime.psi.SqlDtFormats
import com.intellij.sql.psi.impl.SqlFileImpl
import com.intellij.util.IncorrectOperationException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SqlDtReferenceTest {
  /**
   * Each caret offset is the length of all the text before it. For `a<caret>b<caret>c` the parts
   * are a, b and c, the running joins are a and ab, and the offsets are 1 and 2.
   */
  private fun parse(dbms: Dbms, sql: String): Pair<SqlFileImpl, List<Int>> {
    val parts = sql.split("<caret>")
    val carets = parts.dropLast(1).runningReduce { a, b -> a + b }.map { it.length }
    return SqlFileImpl(dbms).also { SqlParser.parse(parts.joinToString(""), dbms, it) } to carets
  }

  private fun resolve(dbms: Dbms, sql: String): String {
    val (file, carets) = parse(dbms, sql)
    return carets.joinToString(", ") { offset ->
      val ref = SqlDtFormats.findReference(file, offset) ?: return@joinToString "none"
      ref.resolve()?.let { "${it.text} @${it.textRange.startOffset}" } ?: "unresolved"
    }
  }

  @Test
  fun job() {
    // In `TO_CHAR(now(), 'YYYY-MM-DD')` the literal opens at 22, so YYYY starts at 23, the dash is
    // at 27 and MM at 28. XX is not a pattern.
    assertEquals("MM @28, YYYY @54, unresolved", resolve(Dbms.POSTGRES,
      "SELECT TO_CHAR(now(), 'YYYY-<caret>MM-DD'), TO_DATE('2020', '<caret>YYYY'), TO_CHAR(now(), 'YYYY <caret>XX');"))
    assertEquals("%m @30", resolve(Dbms.MYSQL, "SELECT DATE_FORMAT(NOW(), '%Y-<caret>%m-%d');"))
  }

  @Test
  fun knownAndUnknownPatterns() {
    // HH24 and MS are Postgres patterns; FF is not.
    assertEquals("HH24 @23, MS @28, unresolved", resolve(Dbms.POSTGRES, "SELECT to_char(now(), '<caret>HH24:<caret>MS <caret>FF')"))
    // Oracle knows RR and FF but not US.
    assertEquals("RR @26, FF @38, unresolved", resolve(Dbms.ORACLE, "SELECT TO_DATE(x, 'DD-MON-<caret>RR HH:MI:SS.<caret>FF <caret>US') FROM t"))
    // MySQL knows %M but not %Q. A plain YYYY there gets no reference at all.
    assertEquals("%M @26, unresolved, none", resolve(Dbms.MYSQL, "SELECT STR_TO_DATE(s, '%d <caret>%M <caret>%Q <caret>YYYY') FROM t"))
    // A literal in upper, or in the third argument of to_char, gets no reference.
    assertEquals("none, none", resolve(Dbms.POSTGRES, "SELECT upper('<caret>YYYY'), to_char(1, 2, '<caret>YYYY')"))
    // SQLite gives no reference for TO_CHAR.
    assertEquals("none", resolve(Dbms.SQLITE, "SELECT TO_CHAR(x, '<caret>YYYY')"))
  }

  @Test
  fun renameIsUnsupported() {
    val sql = "SELECT TO_CHAR(now(), 'YYYY-<caret>MM-DD');"
    val (file, carets) = parse(Dbms.POSTGRES, sql)
    val ref = SqlDtFormats.findReference(file, carets[0])!!
    // Renaming throws with the message Unsupported. The next check confirms the file text is
    // unchanged.
    assertEquals("Unsupported", assertThrows<IncorrectOperationException> { ref.handleElementRename("y") }.message)
    assertEquals(sql.replace("<caret>", ""), file.text)
  }
}
