// Stand-in for the database model library: an array type, printed as INT[].
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public class DasArrayType extends DasCollectionType {
  public DasArrayType(@NotNull DasType componentType) { super(componentType); }
  public @NotNull DasType getComponentType() { return getInnerType(); }

  @Override
  public @NotNull String getSpecification() { return getInnerType().getSpecification() + "[]"; }
}
