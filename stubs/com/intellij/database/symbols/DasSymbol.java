// Stand-in for the database model library: what a reference resolves to in the database model.
package com.intellij.database.symbols;

import com.intellij.database.model.DasObject;
import org.jetbrains.annotations.Nullable;

public interface DasSymbol {
  @Nullable DasObject getDasObject();
}
