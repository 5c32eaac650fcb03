/*
 * Clause interface implemented by the element of HAVING_CLAUSE nodes; it adds nothing to
 * SqlClause.
 */
package com.intellij.sql.psi;

public interface SqlHavingClause extends SqlClause {
}
