// Stand-in for the database model library: a symbol standing for a column.
package com.intellij.database.symbols;

import com.intellij.database.model.DasColumn;
import org.jetbrains.annotations.NotNull;

public interface DasColumnSymbol extends DasSymbol {
  @Override
  @NotNull DasColumn getDasObject();
}
