// Stand-in for the database model library: a character type whose length may carry a unit (VARCHAR2(10 CHAR)).
package com.intellij.database.types;

import com.intellij.database.model.LengthUnit;
import org.jetbrains.annotations.NotNull;

public interface DasBuiltinTypeWithLengthUnits<T extends DasBuiltinTypeWithLengthUnits<T>> extends DasBuiltinTypeWithLength<T> {
  @NotNull T copy(int length, @NotNull LengthUnit unit, boolean unitExplicit);
}
