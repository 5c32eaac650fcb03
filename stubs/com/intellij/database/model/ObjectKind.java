// Stand-in for the database model library: kinds of database objects, compared by identity.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public class ObjectKind {
  public static final ObjectKind NONE = new ObjectKind("NONE");
  public static final ObjectKind SCHEMA = new ObjectKind("SCHEMA");
  public static final ObjectKind TABLE = new ObjectKind("TABLE");
  public static final ObjectKind COLUMN = new ObjectKind("COLUMN");
  public static final ObjectKind ROUTINE = new ObjectKind("ROUTINE");
  public static final ObjectKind SEQUENCE = new ObjectKind("SEQUENCE");
  public static final ObjectKind OPERATOR = new ObjectKind("OPERATOR");
  public static final ObjectKind ALIAS = new ObjectKind("ALIAS");
  public static final ObjectKind DB_LINK = new ObjectKind("DB_LINK");
  public static final ObjectKind BODY = new ObjectKind("BODY");
  private final String myName;
  public ObjectKind(@NotNull String name) { myName = name; }
  public @NotNull String getName() { return myName; }

  @Override
  public String toString() { return myName; }
}
