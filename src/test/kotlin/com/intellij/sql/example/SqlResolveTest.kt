/*
 * Checks what the name at each caret resolves to, printed as its text and start offset. The cases
 * cover columns, tables, aliases, positional ORDER BY, WITH queries, select aliases per dialect,
 * recursive definitions, CYCLE, alias lists and map-literal keys.
 */
package com.intellij.sql.example

import com.intellij.database.Dbms
import com.intellij.sql.atCarets
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SqlResolveTest {
  private fun resolve(dbms: Dbms, sql: String) = atCarets(dbms, sql, ::resolve)

  /**
   * `ORDER BY 2` resolves to b, the second select item, at 121. zzz is unresolved, and a caret on
   * FROM gives none.
   */
  @Test
  fun job() = assertEquals("a @16, b @23, t @13, x @75, a @16, k @90, b @121, n @165, c @147, unresolved, none", resolve(Dbms.POSTGRES,
    "CREATE TABLE t (a INT, b TEXT);\nSELECT <caret>a, t.<caret>b FROM <caret>t;\nSELECT <caret>x.<caret>a FROM t AS x;\n" +
    "SELECT a AS k FROM t ORDER BY <caret>k;\nSELECT a, b FROM t ORDER BY <caret>2;\nWITH c AS (SELECT 1 AS n) SELECT <caret>n FROM <caret>c;\n" +
    "SELECT <caret>zzz <caret>FROM t;"))

  @Test
  fun selectAliasesPerDialect() {
    // The same select alias k is read from WHERE, GROUP BY, HAVING and QUALIFY.
    val sql = "CREATE TABLE t (a INT); SELECT a AS k FROM t WHERE <caret>k > 0 GROUP BY <caret>k HAVING <caret>k > 0 QUALIFY <caret>k > 0;"
    val k = "k @36"
    // Each dialect sees k from a different set of clauses: Postgres only from GROUP BY, Snowflake
    // from all four.
    assertEquals("unresolved, $k, unresolved, unresolved", resolve(Dbms.POSTGRES, sql))
    assertEquals("$k, $k, $k, unresolved", resolve(Dbms.SQLITE, sql))
    assertEquals("unresolved, $k, $k, unresolved", resolve(Dbms.MYSQL, sql))
    assertEquals("$k, unresolved, $k, unresolved", resolve(Dbms.REDSHIFT, sql))
    assertEquals("$k, $k, $k, $k", resolve(Dbms.SNOWFLAKE, sql))
    assertEquals("unresolved, $k, $k, $k", resolve(Dbms.BIGQUERY, sql))
  }

  @Test
  fun recursiveQueryDefinitions() {
    val plain = "WITH r AS (SELECT 1 AS n UNION ALL SELECT n FROM <caret>r) SELECT 1;"
    // Without RECURSIVE, a Postgres query definition does not see itself.
    assertEquals("unresolved", resolve(Dbms.POSTGRES, plain))
    // RECURSIVE shifts the name r from 5 to 15.
    assertEquals("r @15", resolve(Dbms.POSTGRES, plain.replace("WITH", "WITH RECURSIVE")))
    // These dialects resolve the self-reference even without the keyword.
    for (dbms in listOf(Dbms.SQLITE, Dbms.MSSQL, Dbms.ORACLE, Dbms.DB2_LUW)) assertEquals("r @5", resolve(dbms, plain))
  }

  /**
   * The name in CYCLE resolves to the column list entry `r(n)`, at offset 17.
   */
  @Test
  fun cycleClauseNamesQueryColumns() = assertEquals("n @17", resolve(Dbms.POSTGRES,
    "WITH RECURSIVE r(n) AS (SELECT 1 UNION ALL SELECT n FROM r) CYCLE <caret>n SET c USING p SELECT * FROM r;"))

  /**
   * Without an alias list, x.a reaches t.a at 16. With x(b) the only column is renamed, so x.a is
   * unresolved and x.b resolves to b at 100.
   */
  @Test
  fun aliasForwardsColumnsWithoutAliasList() = assertEquals("a @16, unresolved, b @100", resolve(Dbms.POSTGRES,
    "CREATE TABLE t (a INT, b TEXT); SELECT x.<caret>a FROM t AS x; SELECT x.<caret>a, x.<caret>b FROM (SELECT a FROM t) AS x(b);"))

  /**
   * Map-literal keys resolve against the row type of the target column s: a is found, c is not.
   */
  @Test
  fun literalKeysFollowTargetColumnType() = assertEquals("a @22, unresolved", resolve(Dbms.GENERIC,
    "CREATE TABLE u (s ROW(a INT, b TEXT)); INSERT INTO u (s) VALUES ({<caret>a: 1, <caret>c: 2});"))

  /**
   * Position 2 is past the one-column select list, so it stays unresolved.
   */
  @Test
  fun positionPastSelectList() = assertEquals("unresolved", resolve(Dbms.POSTGRES, "CREATE TABLE t (a INT); SELECT a FROM t ORDER BY <caret>2;"))
}
