/*
 * A typed definition that also reports whether its name is written quoted.
 */
package com.intellij.sql.psi;

public interface SqlColumnDefinition extends SqlTypedDefinition {
  boolean isQuoted();
}
