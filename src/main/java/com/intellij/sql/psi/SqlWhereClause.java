/*
 * Clause interface of WHERE_CLAUSE node elements, with no extra members.
 */
package com.intellij.sql.psi;

public interface SqlWhereClause extends SqlClause {
}
