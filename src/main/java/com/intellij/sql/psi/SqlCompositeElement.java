/*
 * Marker interface that extends SqlElement with no members of its own.
 */
package com.intellij.sql.psi;

public interface SqlCompositeElement extends SqlElement {
}
