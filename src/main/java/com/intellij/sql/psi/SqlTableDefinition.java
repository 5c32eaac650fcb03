/*
 * Table definition that can also return a query expression.
 */
package com.intellij.sql.psi;

public interface SqlTableDefinition extends SqlDefinition {
  SqlExpression getQueryExpression();
}
