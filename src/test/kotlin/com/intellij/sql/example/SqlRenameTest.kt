/*
 * Checks renaming the element at each caret to y, and the range a reference covers within its
 * element. The `rename` helper returns the new file text, or `none` when nothing can be renamed.
 */
package com.intellij.sql.example

import com.intellij.database.Dbms
import com.intellij.sql.atCarets
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SqlRenameTest {
  private fun rename(dbms: Dbms, sql: String) = atCarets(dbms, sql) { file, offset -> rename(file, offset, "y") }

  /**
   * Only the first query's alias and its ORDER BY use change; the second query's own x stays.
   */
  @Test
  fun job() = assertEquals("CREATE TABLE t (a INT, b TEXT); SELECT a AS y FROM t ORDER BY y; SELECT b AS x FROM t ORDER BY x;",
    rename(Dbms.POSTGRES, "CREATE TABLE t (a INT, b TEXT); SELECT a AS <caret>x FROM t ORDER BY x; SELECT b AS x FROM t ORDER BY x;"))

  @Test
  fun aliasesReadByNewTablesLiveInBlockOrFile() {
    // In MSSQL, an alias read through `SELECT ... INTO t2` inside BEGIN ... END is renamed only
    // within that block. The use after END keeps x.
    assertEquals("BEGIN SELECT 1 AS y INTO t2; SELECT y FROM t2; END; SELECT x FROM t2;",
      rename(Dbms.MSSQL, "BEGIN SELECT 1 AS <caret>x INTO t2; SELECT x FROM t2; END; SELECT x FROM t2;"))
    assertEquals("SELECT 1 AS y INTO t2; SELECT y FROM t2;", rename(Dbms.MSSQL, "SELECT 1 AS <caret>x INTO t2; SELECT x FROM t2;"))
    // With CREATE TABLE ... AS, the alias is renamed in later reads of t2 across the file.
    assertEquals("CREATE TABLE t2 AS SELECT 1 AS y; SELECT y FROM t2;", rename(Dbms.POSTGRES, "CREATE TABLE t2 AS SELECT 1 AS <caret>x; SELECT x FROM t2;"))
    // A caret on SELECT or on an unresolved name gives none.
    assertEquals("none, none", rename(Dbms.POSTGRES, "<caret>SELECT <caret>zz FROM t;"))
  }

  /**
   * For `t.a` the range (2,3) covers a after the qualifier. For `s.` with no name, the range is
   * empty at (2,2).
   */
  @Test
  fun rangeInElement() = assertEquals("(2,3), (2,2)", atCarets(Dbms.POSTGRES, "SELECT t.<caret>a FROM t WHERE s<caret>.;") { file, offset ->
    referenceAt(file, offset)!!.reference!!.rangeInElement.let { "(${it.startOffset},${it.endOffset})" }
  })
}
