// Stand-in for the database model library: an object that has a type (column, argument, ...).
package com.intellij.database.model;

import com.intellij.database.types.DasType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DasTypedObject {
  @NotNull DasType getDasType();
  boolean isNotNull();
  @Nullable String getDefault();
}
