// Stand-in for the database model library: a type holding elements of one inner type.
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public abstract class DasCollectionType implements DasType {
  private final DasType myInnerType;
  protected DasCollectionType(@NotNull DasType innerType) { myInnerType = innerType; }
  public @NotNull DasType getInnerType() { return myInnerType; }
}
