/*
 * Tree elements that can report their own database type through getDasType.
 */
package com.intellij.sql.psi;

import com.intellij.database.types.DasType;

public interface SqlDasTypeAwareElement extends SqlElement {
  DasType getDasType();
}
