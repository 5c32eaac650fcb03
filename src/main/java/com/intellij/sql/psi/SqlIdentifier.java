/*
 * A name element that can tell whether its text is a plain or a quoted identifier.
 */
package com.intellij.sql.psi;

public interface SqlIdentifier extends SqlNameElement {
  boolean isPlainIdentifier();

  boolean isQuotedIdentifier();
}
