// Stand-in for the database model library: a builtin type whose scale can be set alone.
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public interface DasBuiltinTypeWithScale<T extends DasBuiltinTypeWithScale<T>> extends DasBuiltinType<T> {
  @NotNull T copy(int scale);
}
