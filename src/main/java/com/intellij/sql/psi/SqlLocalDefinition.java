/*
 * A definition that also knows the element bounding its scope, a short position, and an icon.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import javax.swing.Icon;

public interface SqlLocalDefinition extends SqlDefinition {
  PsiElement getDefinitionScope();

  short getPosition();

  Icon getIcon();
}
