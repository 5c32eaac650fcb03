/*
 * Query expression that adds access to a WITH clause and an inner expression.
 */
package com.intellij.sql.psi;

public interface SqlWithQueryExpression extends SqlQueryExpression {
  SqlWithClause getWithClause();

  SqlExpression getExpression();
}
