/*
 * Extends the n-ary expression with a right operand and a negation flag.
 */
package com.intellij.sql.psi;

public interface SqlBinaryExpression extends SqlNAryExpression {
  SqlExpression getROperand();

  boolean isNot();
}
