// Stand-in for the database model library: an operator (e.g. one made by CREATE OPERATOR).
package com.intellij.database.model;

import com.intellij.database.types.DasType;
import org.jetbrains.annotations.NotNull;

public interface DasOperator extends DasObject {
  @NotNull DasType getResultType();
}
