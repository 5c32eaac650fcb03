/*
 * Marker interface that extends SqlCompositeElement with no members of its own.
 */
package com.intellij.sql.psi;

public interface SqlExpressionList extends SqlCompositeElement {
}
