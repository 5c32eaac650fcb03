/*
 * Clause exposing a recursive flag and the query definitions it introduces.
 */
package com.intellij.sql.psi;

import java.util.List;

public interface SqlWithClause extends SqlClause {
  boolean isRecursive();

  List<SqlDefinition> getQueryDefinitions();
}
