// Stand-in for the database model library: a type as the type system sees it.
package com.intellij.database.types;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import org.jetbrains.annotations.NotNull;

public interface DasType {
  /** The type as printed, e.g. {@code VARCHAR(10)}, {@code INT[]}, {@code unknown}. */
  @NotNull String getSpecification();

  /** By default, the data type read back from the specification. */
  default @NotNull DataType toDataType() { return DataTypeFactory.of(getSpecification()); }
}
