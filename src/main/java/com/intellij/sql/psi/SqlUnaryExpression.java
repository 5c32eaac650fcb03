/*
 * Expression with a single operand and an operator, which is available both as an element type and
 * as a PSI element.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface SqlUnaryExpression extends SqlExpression {
  IElementType getOpSign();

  PsiElement getOpSignElement();

  SqlExpression getOperand();
}
