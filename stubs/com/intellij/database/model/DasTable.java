// Stand-in for the database model library: a table of a database model.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public interface DasTable extends DasObject {
  boolean isTemporary();
  boolean isSystem();

  @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo);
}
