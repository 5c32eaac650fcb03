/*
 * Checks each parameter's name and the offset it navigates to, for each placeholder form in
 * Postgres and Oracle.
 */
package com.intellij.sql

import com.intellij.database.Dbms
import com.intellij.sql.example.elementsOf
import com.intellij.sql.psi.impl.SqlParameterImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SqlParameterTest {
  /**
   * A caret is appended at the end, so the action runs once on the whole file. It prints each
   * parameter as its navigation offset and name.
   */
  private fun params(dbms: Dbms, sql: String) = atCarets(dbms, "$sql<caret>") { file, _ ->
    elementsOf(file, SqlParameterImpl::class.java).joinToString(", ") { "${it.navigationElement.textRange.startOffset} ${it.name}" }
  }

  /**
   * `?` has an empty name, shown by nothing after offset 51.
   */
  @Test
  fun job() = assertEquals("27 1, 38 name, 51 , 63 custom",
    params(Dbms.POSTGRES, "SELECT * FROM t WHERE a = \$1 AND b = :name AND c = ? AND d = \${custom};"))

  @Test
  fun namesAndNavigation() = assertEquals("27 1, 38 v, 49 2", params(Dbms.ORACLE, "SELECT * FROM t WHERE a = &1 AND b = &v AND c = :2;"))
}
