/*
 * Marker type: an expression kind that adds no methods beyond SqlExpression.
 */
package com.intellij.sql.psi;

public interface SqlCaseExpression extends SqlExpression {
}
