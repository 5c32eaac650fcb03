// Stand-in for the database model library: broad categories of builtin types.
package com.intellij.database.types;

public enum DasTypeCategory {
  BOOLEAN, INTEGER, REAL, STRING, DATE, TIME, TIMESTAMP, DATE_TIME, INTERVAL,
  /** A named type of no category above. */
  OTHER,
  /** No type name at all. */
  UNKNOWN
}
