/*
 * Exposes the parts of a BETWEEN-style test: the subject, the operation element, and the lower and
 * upper bounds.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

public interface SqlBetweenExpression extends SqlExpression {
  SqlExpression getSubject();

  PsiElement getOperation();

  SqlExpression getLowerBound();

  SqlExpression getUpperBound();
}
