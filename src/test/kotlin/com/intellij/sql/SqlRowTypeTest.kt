/*
 * Checks row types of whole queries and FROM items. The cases cover select lists, aliases and
 * alias lists, VALUES, WITH, functions in FROM, PIVOT and UNPIVOT across dialects.
 */
package com.intellij.sql

import com.intellij.database.Dbms.GENERIC
import com.intellij.database.Dbms.MSSQL
import com.intellij.database.Dbms.ORACLE
import com.intellij.database.Dbms.POSTGRES
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SqlRowTypeTest {
  /**
   * Shared by the pivot test: one PIVOT with a quoted and a plain IN alias, and one UNPIVOT.
   */
  private val pivots = "CREATE TABLE s (region VARCHAR(10), quarter INT, amount INT); " +
    "SELECT * FROM s <caret>PIVOT (MAX(amount) AS total FOR quarter IN (1 AS \"q1\", 2 AS q2)); SELECT * FROM s <caret>UNPIVOT (v FOR k IN (quarter, amount));"

  /**
   * `a + 1 AS c` takes INT from its left operand, and a VALUES row gives unnamed columns. A scalar
   * function in FROM gives one column named after it. WITH ORDINALITY adds an INTEGER column named
   * ordinality.
   */
  @Test
  fun job() = assertEquals("table(a INT, b VARCHAR(10), c INT), table(a INT, b VARCHAR(10)), table(INTEGER, VARCHAR), table(n INTEGER), " +
    "table(f INT), table(p INT, q TEXT, ordinality INTEGER)", types(POSTGRES,
    "CREATE TABLE t (a INT, b VARCHAR(10)); <caret>SELECT a, b, a + 1 AS c FROM t; <caret>SELECT x.* FROM t AS x; <caret>VALUES (1, 'a'), (2, 'b'); " +
    "<caret>WITH c AS (SELECT 1 AS n) SELECT n FROM c; CREATE FUNCTION f(x INT) RETURNS INT AS '' LANGUAGE sql; " +
    "CREATE FUNCTION g() RETURNS TABLE(p INT, q TEXT) AS '' LANGUAGE sql; <caret>SELECT * FROM f(1); <caret>SELECT * FROM g() WITH ORDINALITY;"))

  @Test
  fun aliasListExpandsInPostgresOnly() {
    val sql = "<caret>SELECT * FROM (SELECT 1 AS a, 2 AS b) AS s(x);"
    // In Postgres the alias list `s(x)` renames only the first column and keeps b, giving two
    // columns.
    assertEquals("table(x INTEGER, b INTEGER)", types(POSTGRES, sql))
    // The generic dialect keeps one column per alias, so b is dropped.
    assertEquals("table(x INTEGER)", types(GENERIC, sql))
  }

  /**
   * A one-column subquery collapses to its column type, INTEGER. A two-column subquery stays a row
   * type.
   */
  @Test
  fun oneColumnCollapsesInSelectClause() =
    assertEquals("table(m INTEGER, p table(INTEGER, INTEGER))", types(GENERIC, "<caret>SELECT (SELECT 1) AS m, (SELECT 1, 2) AS p;"))

  @Test
  fun pivotColumnNames() {
    // Oracle names the columns q1_TOTAL for the quoted IN alias and q2_total for the plain one,
    // and lists UNPIVOT's k before v.
    assertEquals("table(region VARCHAR(10), q1_TOTAL unknown, q2_total unknown), table(region VARCHAR(10), k unknown, v unknown)", types(ORACLE, pivots))
    // MSSQL gives q1_total and q2_total, and lists v before k.
    assertEquals("table(region VARCHAR(10), q1_total unknown, q2_total unknown), table(region VARCHAR(10), v unknown, k unknown)", types(MSSQL, pivots))
  }

  /**
   * y lies past the single column of the subquery, so it gets unknown, while x takes INTEGER.
   */
  @Test
  fun aliasedColumnPastColumnCount() = assertEquals("INTEGER, unknown", types(GENERIC, "SELECT <caret>x, <caret>y FROM (SELECT 1) AS s(x, y);"))
}
