// Stand-in for the database model library: broad categories of builtin types.
package com.intellij.database.types;

public enum DasTypeCategory {
  BOOLEAN, INTEGER, REAL, STRING, DATE, TIME, TIMESTAMP, DATE_TIME, INTERVAL,
  OTHER,
  UNKNOWN
}
