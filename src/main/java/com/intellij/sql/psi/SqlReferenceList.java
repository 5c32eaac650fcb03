/*
 * Composite element that exposes its reference expressions as a list.
 */
package com.intellij.sql.psi;

import java.util.List;

public interface SqlReferenceList extends SqlCompositeElement {
  List<SqlReferenceExpression> getReferenceList();
}
