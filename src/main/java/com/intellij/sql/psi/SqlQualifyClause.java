/*
 * Clause interface implemented by the element of QUALIFY_CLAUSE nodes, with no extra members.
 */
package com.intellij.sql.psi;

public interface SqlQualifyClause extends SqlClause {
}
