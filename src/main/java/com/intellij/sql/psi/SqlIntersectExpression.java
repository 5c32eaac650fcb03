/*
 * Set-operator expression type with its own SqlVisitor method but no members of its own.
 */
package com.intellij.sql.psi;

public interface SqlIntersectExpression extends SqlSetOperatorExpression {
}
