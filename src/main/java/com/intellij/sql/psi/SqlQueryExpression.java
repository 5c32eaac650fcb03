/*
 * A query expression split into its table expression and select clause. Its LIMIT and OFFSET
 * clauses are returned as iterables, so callers must handle there being none or several.
 */
package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;

public interface SqlQueryExpression extends SqlExpression {
  SqlTableExpression getTableExpression();

  SqlSelectClause getSelectClause();

  JBIterable<SqlLimitClause> getLimitClauses();

  JBIterable<SqlOffsetClause> getOffsetClauses();
}
