/*
 * Type cast expression that exposes its operand expression through getExpression.
 */
package com.intellij.sql.psi;

public interface SqlTypeCastExpression extends SqlExpression {
  SqlExpression getExpression();
}
