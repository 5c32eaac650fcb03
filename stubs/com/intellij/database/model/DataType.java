// Stand-in for the database model library: a data type as written (name, size, unit, arguments, suffix).
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DataType {
  private final String mySchema;
  private final String myTypeName;
  private final int myPrecision;
  private final int myScale;
  private final LengthUnit myUnit;
  private final boolean myUnitExplicit;
  private final String mySuffix;
  private final String myArgs;

  public DataType(@Nullable String schema, @Nullable String typeName, int precision, int scale, @Nullable LengthUnit unit,
                  boolean unitExplicit, @Nullable String suffix, @Nullable String args) {
    mySchema = schema == null || schema.isEmpty() ? null : schema;
    myTypeName = typeName == null ? "" : typeName;
    myPrecision = precision;
    myScale = scale;
    myUnit = unit;
    myUnitExplicit = unitExplicit;
    mySuffix = suffix == null || suffix.isEmpty() ? null : suffix;
    myArgs = args;
  }

  public @NotNull String getTypeName() { return myTypeName; }
  public int getPrecision() { return myPrecision; }
  public int getScale() { return myScale; }
  public @Nullable LengthUnit getLengthUnit() { return myUnit; }
  public boolean isUnitExplicit() { return myUnitExplicit; }

  public @NotNull DataType withSize(int precision, int scale, @Nullable LengthUnit unit, boolean unitExplicit) {
    return new DataType(mySchema, myTypeName, precision, scale, unit, unitExplicit, mySuffix, myArgs);
  }

  public @NotNull String getSpecification() {
    StringBuilder sb = new StringBuilder();
    if (mySchema != null) sb.append(mySchema).append('.');
    sb.append(myTypeName);
    if (myArgs != null) {
      sb.append('(').append(myArgs).append(')');
    }
    else if (myPrecision >= 0) {
      sb.append('(').append(myPrecision == Integer.MAX_VALUE ? "MAX" : myPrecision == Integer.MAX_VALUE - 1 ? "*" : String.valueOf(myPrecision));
      if (myScale != 0) sb.append(", ").append(myScale);
      if (myUnitExplicit && myUnit != null && myUnit != LengthUnit.NONE) sb.append(' ').append(myUnit.name());
      sb.append(')');
    }
    if (mySuffix != null) sb.append(' ').append(mySuffix);
    return sb.toString();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DataType && getSpecification().equals(((DataType)o).getSpecification());
  }

  @Override
  public int hashCode() { return getSpecification().hashCode(); }

  @Override
  public String toString() { return getSpecification(); }
}
