/*
 * Set-operator expression type with its own SqlVisitor method and no members of its own.
 */
package com.intellij.sql.psi;

public interface SqlUnionExpression extends SqlSetOperatorExpression {
}
