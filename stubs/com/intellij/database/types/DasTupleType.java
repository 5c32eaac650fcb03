// Stand-in for the database model library: a tuple type, printed as tuple<A, B>.
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.stream.Collectors;

public class DasTupleType implements DasType {
  private final List<DasType> myArguments;
  public DasTupleType(@NotNull List<? extends DasType> arguments) { myArguments = List.copyOf(arguments); }
  public @NotNull List<DasType> getArguments() { return myArguments; }

  @Override
  public @NotNull String getSpecification() {
    return myArguments.stream().map(DasType::getSpecification).collect(Collectors.joining(", ", "tuple<", ">"));
  }
}
