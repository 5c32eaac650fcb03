// Stand-in for the database model library: a builtin type with a length (TIMESTAMP(3), FLOAT(24), ...).
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public interface DasBuiltinTypeWithLength<T extends DasBuiltinTypeWithLength<T>> extends DasBuiltinType<T> {
  @NotNull T copy(int length);
}
