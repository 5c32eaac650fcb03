/*
 * Literal that can report whether it is the NULL literal.
 */
package com.intellij.sql.psi;

public interface SqlSpecialLiteralExpression extends SqlLiteralExpression {
  boolean isNull();
}
