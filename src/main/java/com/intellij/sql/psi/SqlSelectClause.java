/*
 * Select clause able to compute a database type through computeDasType.
 */
package com.intellij.sql.psi;

import com.intellij.database.types.DasType;

public interface SqlSelectClause extends SqlClause {
  DasType computeDasType();
}
