/*
 * Checks the type written at each caret in DDL, using the shared `types` helper. That helper
 * joins, with commas, one printed type per caret. The cases cover Postgres arrays, `%TYPE` and
 * SETOF, ClickHouse and BigQuery constructed types, dialect parameter forms and Oracle length
 * units.
 */
package com.intellij.sql

import com.intellij.database.Dbms.BIGQUERY
import com.intellij.database.Dbms.CLICKHOUSE
import com.intellij.database.Dbms.MYSQL
import com.intellij.database.Dbms.ORACLE
import com.intellij.database.Dbms.POSTGRES
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SqlDeclaredTypeTest {
  /**
   * `INT[]` and `INT ARRAY` both print as `INT[]`. `t.a%TYPE` takes the type of column a,
   * NUMERIC(5). The caret before SETOF gives `setof INT`.
   */
  @Test
  fun job() = assertEquals("NUMERIC(5), NUMERIC, INT[], INT[], text, NUMERIC(5), setof INT", types(POSTGRES,
    "CREATE TABLE t (a <caret>NUMERIC(5), c <caret>NUMERIC, e INT<caret>[], f INT <caret>ARRAY, g <caret>text); " +
    "CREATE FUNCTION h(p t.a<caret>%TYPE) RETURNS <caret>SETOF INT AS '' LANGUAGE sql;"))

  @Test
  fun constructedTypes() {
    // A ClickHouse Tuple with named elements prints as a row type, `table(a Int32, b String)`,
    // while an unnamed Tuple stays `tuple<...>`.
    assertEquals("map<String, UInt64>, tuple<Int32, String>, table(a Int32, b String)",
      types(CLICKHOUSE, "CREATE TABLE c (a <caret>Map(String, UInt64), b <caret>Tuple(Int32, String), c <caret>Tuple(a Int32, b String));"))
    // A BigQuery STRUCT also prints as a row type, and `ARRAY<INT64>` prints as `INT64[]`.
    assertEquals("table(a INT64, b STRING), INT64[]", types(BIGQUERY, "CREATE TABLE b (s <caret>STRUCT<a INT64, b STRING>, r <caret>ARRAY<INT64>);"))
  }

  @Test
  fun dataTypeParserStates() {
    assertEquals("VARCHAR(MAX), DECIMAL(*), TIMESTAMP(3) WITH TIME ZONE", types(ORACLE,
      "CREATE TABLE t (a <caret>VARCHAR(MAX), c <caret>DECIMAL(*), d <caret>TIMESTAMP(3) WITH TIME ZONE);"))
    // MySQL ENUM and SET print in lower case and keep their quoted values.
    assertEquals("enum('a', 'b'), set('x', 'y')", types(MYSQL, "CREATE TABLE m (k <caret>ENUM('a', 'b'), l <caret>SET('x', 'y'));"))
    assertEquals("DateTime64(3, 'UTC'), LowCardinality(String)", types(CLICKHOUSE, "CREATE TABLE c (a <caret>DateTime64(3, 'UTC'), b <caret>LowCardinality(String));"))
    // Enum8 and Enum16 both print as `enum` with their name and value pairs.
    assertEquals("enum('a' = 1, 'b' = 2), enum('x' = 1)", types(CLICKHOUSE, "CREATE TABLE c (e <caret>Enum8('a' = 1, 'b' = 2), f <caret>Enum16('x' = 1));"))
    // A caret on a column reference gives its declared type, and a caret after the schema dot
    // still gives `public.mood`. The caret before the last SELECT gives the row type of the whole
    // query.
    assertEquals("INTERVAL, public.mood, public.mood, INTERVAL, public.mood, table(i INTERVAL, m public.mood, n public.mood)", types(POSTGRES,
      "CREATE TABLE z (i <caret>INTERVAL, m <caret>public.mood, n public.<caret>mood); SELECT <caret>i, CAST(i AS <caret>public.mood) FROM z; <caret>SELECT * FROM z;"))
  }

  /**
   * Oracle keeps the CHAR and BYTE length units, and the precision and scale, in the printed type.
   */
  @Test
  fun adjustTypeByUnitsLengthPrecisionScale() = assertEquals("VARCHAR2(10 CHAR), CHAR(3 BYTE), FLOAT(7), DECIMAL(5), NUMERIC(10, 2)", types(ORACLE,
    "CREATE TABLE t (a <caret>VARCHAR2(10 CHAR), b <caret>CHAR(3 BYTE), c <caret>FLOAT(7), d <caret>DECIMAL(5), e <caret>NUMERIC(10, 2));"))
}
