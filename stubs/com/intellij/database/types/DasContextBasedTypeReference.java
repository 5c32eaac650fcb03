// Stand-in for the database model library: a type known by name, looked up in its context only when resolved.
package com.intellij.database.types;

import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Prints as the data type it was written as; {@code unwrap} gives what {@link #resolve()} finds. */
public class DasContextBasedTypeReference<T> implements DasType {
  private final DataType myDataType;
  protected final T myContext;

  public DasContextBasedTypeReference(@NotNull DataType dataType, T context) {
    myDataType = dataType;
    myContext = context;
  }

  /** The referenced type, or null when it cannot be found; subclasses look it up in the context. */
  public @Nullable DasType resolve() { return null; }

  @Override
  public @NotNull String getSpecification() { return myDataType.getSpecification(); }

  @Override
  public @NotNull DataType toDataType() { return myDataType; }
}
