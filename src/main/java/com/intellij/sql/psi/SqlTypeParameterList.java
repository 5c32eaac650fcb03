/*
 * Composite element that lists the type elements given as its type parameters.
 */
package com.intellij.sql.psi;

import java.util.List;

public interface SqlTypeParameterList extends SqlCompositeElement {
  List<SqlTypeElement> getTypeParameters();
}
