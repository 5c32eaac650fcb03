/*
 * Binary expression base extended by the union and intersect expression types.
 */
package com.intellij.sql.psi;

public interface SqlSetOperatorExpression extends SqlBinaryExpression {
}
