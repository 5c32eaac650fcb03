/*
 * Expression that carries a type element, exposed through getTypeElement.
 */
package com.intellij.sql.psi;

public interface SqlScopingExpression extends SqlExpression {
  SqlTypeElement getTypeElement();
}
