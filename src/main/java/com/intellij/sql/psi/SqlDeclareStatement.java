/*
 * Marker interface that extends SqlStatement with no members of its own.
 */
package com.intellij.sql.psi;

public interface SqlDeclareStatement extends SqlStatement {
}
