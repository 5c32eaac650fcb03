/*
 * Parenthesized expression exposing its inner expression list, a single expression, and a
 * forced-table flag.
 */
package com.intellij.sql.psi;

import java.util.List;

public interface SqlParenthesizedExpression extends SqlExpression {
  List<SqlExpression> getExpressionList();

  SqlExpression getExpression();

  boolean isForcedTable();
}
