/*
 * Marker expression type with its own SqlVisitor method and no extra members.
 */
package com.intellij.sql.psi;

public interface SqlParameter extends SqlExpression {
}
