/*
 * A clause that also reports a database type through getDasType.
 */
package com.intellij.sql.psi;

public interface SqlReturningClause extends SqlClause, SqlDasTypeAwareElement {
}
