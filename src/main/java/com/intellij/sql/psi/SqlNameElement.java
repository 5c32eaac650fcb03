/*
 * An element carrying a name that can be read and set; setName may throw
 * IncorrectOperationException.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

public interface SqlNameElement extends SqlElement {
  String getName();

  PsiElement setName(String name) throws IncorrectOperationException;
}
