/*
 * Base contract of the SQL tree elements: visitor dispatch through accept, and declaration lookup
 * through processDeclarations driven by a SqlScopeProcessor.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

public interface SqlElement extends PsiElement {
  void accept(SqlVisitor visitor);

  boolean processDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);
}
