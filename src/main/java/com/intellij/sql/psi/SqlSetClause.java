/*
 * Clause interface implemented by the element of SET_CLAUSE nodes; it adds no members.
 */
package com.intellij.sql.psi;

public interface SqlSetClause extends SqlClause {
}
