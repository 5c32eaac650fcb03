/*
 * Literal expression subtype with its own SqlVisitor method but no extra members.
 */
package com.intellij.sql.psi;

public interface SqlIntervalLiteralExpression extends SqlLiteralExpression {
}
