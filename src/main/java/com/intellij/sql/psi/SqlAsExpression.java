/*
 * Exposes the parts of an aliased expression: the inner expression, its column alias definitions
 * and a name.
 */
package com.intellij.sql.psi;

import java.util.List;

public interface SqlAsExpression extends SqlExpression, SqlDefinition {
  SqlExpression getExpression();

  List<SqlDefinition> getColumnAliasList();

  String getName();
}
