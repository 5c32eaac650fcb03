// Stand-in for the database model library: a type that qualifies an inner type (e.g. SETOF).
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public abstract class DasTypeModifier implements DasType {
  private final DasType myInnerType;
  protected DasTypeModifier(@NotNull DasType innerType) { myInnerType = innerType; }
  public @NotNull DasType getInnerType() { return myInnerType; }
}
