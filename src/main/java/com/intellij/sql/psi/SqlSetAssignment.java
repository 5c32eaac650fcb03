/*
 * Assignment with an expression on its left side and any PSI element on its right.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

public interface SqlSetAssignment extends SqlCompositeElement {
  SqlExpression getLValue();

  PsiElement getRValue();
}
