/*
 * Clause interface of OFFSET_CLAUSE node elements; a query lists these through getOffsetClauses.
 */
package com.intellij.sql.psi;

public interface SqlOffsetClause extends SqlClause {
}
