/*
 * Checks the types that expressions get at carets. The cases cover literals, binary and unary
 * operators, user-declared operators, column references and calls to unknown functions. Where no
 * expression lies at the caret, the helper prints `none`.
 */
package com.intellij.sql

import com.intellij.database.Dbms.MYSQL
import com.intellij.database.Dbms.POSTGRES
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SqlExpressionTypeTest {
  /**
   * `arr[1]` gives the element type INT. The unknown call `foo(1)` gives `unknown`. The caret
   * inside the trailing comment finds no expression, giving `none`.
   */
  @Test
  fun job() = assertEquals("INTEGER, REAL, VARCHAR, BOOLEAN, null, INTERVAL, INT, VARCHAR(10), unknown, none", types(POSTGRES,
    "CREATE TABLE t (arr INT[], s VARCHAR(10)); SELECT 1 <caret>+ 2.5, 2.5 <caret>* 3, 'a' <caret>|| 'b', 1 <caret>= 2, <caret>NULL, " +
    "<caret>INTERVAL '1 day', arr<caret>[1], <caret>s, <caret>foo(1) FROM t; <caret>-- c"))

  @Test
  fun operatorSigns() {
    // In MySQL `||` gives BOOLEAN, and the assignment `@x := 1` gives void.
    assertEquals("BOOLEAN, BOOLEAN, BOOLEAN, BOOLEAN, INTEGER, INTEGER, void", types(MYSQL,
      "SELECT 'a' <caret>|| 'b', 'x' <caret>NOT LIKE 'a', 1 <caret>IS NOT NULL, 1 <caret>IN (1), 5 <caret><< 1, 7 <caret>% 2, @x <caret>:= 1;"))
    // A declared operator takes the return type of its function, BOOLEAN. `OPERATOR(+)` finds no
    // declaration here and gives unknown.
    assertEquals("BOOLEAN, unknown", types(POSTGRES, "CREATE FUNCTION same(x INT, y INT) RETURNS BOOLEAN AS '' LANGUAGE sql; " +
      "CREATE OPERATOR === (FUNCTION = same); SELECT 1 <caret>OPERATOR(===) 2, 1 <caret>OPERATOR(+) 2;"))
    // Two `===` declarations over different functions leave the result unknown. Two `!==`
    // declarations over the same function still give BOOLEAN.
    assertEquals("unknown, BOOLEAN", types(POSTGRES, "CREATE FUNCTION same(x INT, y INT) RETURNS BOOLEAN AS '' LANGUAGE sql; " +
      "CREATE FUNCTION other(x TEXT, y TEXT) RETURNS INT AS '' LANGUAGE sql; CREATE OPERATOR === (FUNCTION = same); " +
      "CREATE OPERATOR === (FUNCTION = other); CREATE OPERATOR !== (FUNCTION = same); CREATE OPERATOR !== (FUNCTION = same); " +
      "SELECT 1 <caret>OPERATOR(===) 2, 1 <caret>OPERATOR(!==) 2;"))
  }

  /**
   * Unary minus on a string gives INTEGER, and `~1` gives unknown.
   */
  @Test
  fun unarySigns() = assertEquals("REAL, INTEGER, INTEGER, BOOLEAN, BOOLEAN, unknown",
    types(POSTGRES, "SELECT <caret>-2.5, <caret>-'x', <caret>+1, <caret>NOT 1, <caret>EXISTS (SELECT 1), <caret>~1;"))

  /**
   * DATE minus 1 stays DATE and NUMERIC(10, 2) times 2 stays NUMERIC(10, 2). A string left operand
   * plus 1.5 gives INTEGER.
   */
  @Test
  fun arithmeticKeepsLeftType() = assertEquals("DATE, NUMERIC(10, 2), INTEGER",
    types(POSTGRES, "CREATE TABLE d (dt DATE, n NUMERIC(10, 2)); SELECT dt <caret>- 1, n <caret>* 2, 'x' <caret>+ 1.5 FROM d;"))
}
