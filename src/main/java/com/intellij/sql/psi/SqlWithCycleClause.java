/*
 * Clause interface of WITH_CYCLE_CLAUSE node elements; it adds no members.
 */
package com.intellij.sql.psi;

public interface SqlWithCycleClause extends SqlClause {
}
