// Stand-in for the database model library: a named object of a database model (table, column, ...).
package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DasObject {
  String getName();
  @NotNull ObjectKind getKind();
  @Nullable DasObject getDasParent();

  @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind);
}
