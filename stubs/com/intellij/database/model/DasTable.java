// Stand-in for the database model library: a table of a database model.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public interface DasTable extends DasObject {
  boolean isTemporary();
  boolean isSystem();

  /** The key and index roles the column plays in this table. */
  @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo);
}
