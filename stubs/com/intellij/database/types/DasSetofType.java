// Stand-in for the database model library: a set of rows of the inner type, printed as setof INT.
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public class DasSetofType extends DasTypeModifier {
  public DasSetofType(@NotNull DasType innerType) { super(innerType); }

  @Override
  public @NotNull String getSpecification() { return "setof " + getInnerType().getSpecification(); }
}
