/*
 * Expression over a list of operands, with operator sign elements retrievable by index plus
 * shortcuts for the left operand and a single sign.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import java.util.List;

public interface SqlNAryExpression extends SqlExpression {
  List<SqlExpression> getOperands();

  PsiElement getOpSignElement(int i);

  SqlExpression getLOperand();

  PsiElement getOpSignElement();

  IElementType getOpSign();
}
