// Stand-in for the database model library: the types a dialect gives to literals and operators.
package com.intellij.database.types;

import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;

public interface DasTypeSystem {
  @NotNull DasType getBooleanType();
  @NotNull DasType getIntType();
  @NotNull DasType getRealType();
  @NotNull DasType getStringType();
  @NotNull DasType getIntervalType();
  @NotNull DasType getArrayType(@NotNull DasType componentType);
  @NotNull DasTypeCategory getTypeCategory(@NotNull DataType dataType);
}
