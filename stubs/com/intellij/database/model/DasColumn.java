// Stand-in for the database model library: a column of a table.
package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

public interface DasColumn extends DasObject, DasTypedObject {
  enum Attribute { PRIMARY_KEY, FOREIGN_KEY, INDEX }
  short getPosition();
  @Nullable DasTable getTable();
}
