/*
 * Expression that exposes its listed expressions as an iterable through getExpressions.
 */
package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;

public interface SqlValuesExpression extends SqlExpression {
  JBIterable<SqlExpression> getExpressions();
}
