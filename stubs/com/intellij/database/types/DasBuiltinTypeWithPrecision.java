// Stand-in for the database model library: a builtin type with precision and scale (NUMERIC(10, 2)).
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public interface DasBuiltinTypeWithPrecision<T extends DasBuiltinTypeWithPrecision<T>> extends DasBuiltinType<T> {
  @NotNull T copy(int precision, int scale);
}
