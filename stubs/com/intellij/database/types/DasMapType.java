// Stand-in for the database model library: a map type, printed as map<K, V>.
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public class DasMapType implements DasType {
  private final DasType myKeyType;
  private final DasType myValueType;

  public DasMapType(@NotNull DasType keyType, @NotNull DasType valueType) {
    myKeyType = keyType;
    myValueType = valueType;
  }

  public @NotNull DasType getKeyType() { return myKeyType; }
  public @NotNull DasType getValueType() { return myValueType; }

  @Override
  public @NotNull String getSpecification() {
    return "map<" + myKeyType.getSpecification() + ", " + myValueType.getSpecification() + ">";
  }
}
