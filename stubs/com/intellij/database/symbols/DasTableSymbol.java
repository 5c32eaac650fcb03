// Stand-in for the database model library: a symbol standing for a table.
package com.intellij.database.symbols;

import com.intellij.database.model.DasTable;
import org.jetbrains.annotations.NotNull;

public interface DasTableSymbol extends DasSymbol {
  @Override
  @NotNull DasTable getDasObject();
}
