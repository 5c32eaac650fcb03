// Stand-in for the database model library: a type known by name, looked up in its context only when resolved.
package com.intellij.database.types;

import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DasContextBasedTypeReference<T> implements DasType {
  private final DataType myDataType;
  protected final T myContext;

  public DasContextBasedTypeReference(@NotNull DataType dataType, T context) {
    myDataType = dataType;
    myContext = context;
  }

  public @Nullable DasType resolve() { return null; }

  @Override
  public @NotNull String getSpecification() { return myDataType.getSpecification(); }

  @Override
  public @NotNull DataType toDataType() { return myDataType; }
}
