// Stand-in for the database model library: a builtin (named) type; T is the implementing type.
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

public interface DasBuiltinType<T extends DasBuiltinType<T>> extends DasType {
  @NotNull DasSimpleBuiltinTypeClass getTypeClass();
}
