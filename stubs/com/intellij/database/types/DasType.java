// Stand-in for the database model library: a type as the type system sees it.
package com.intellij.database.types;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import org.jetbrains.annotations.NotNull;

public interface DasType {
  @NotNull String getSpecification();

  default @NotNull DataType toDataType() { return DataTypeFactory.of(getSpecification()); }
}
