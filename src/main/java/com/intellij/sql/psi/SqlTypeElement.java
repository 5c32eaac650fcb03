/*
 * Type element in the tree, composite and able to report its database type.
 */
package com.intellij.sql.psi;

public interface SqlTypeElement extends SqlCompositeElement, SqlDasTypeAwareElement {
}
