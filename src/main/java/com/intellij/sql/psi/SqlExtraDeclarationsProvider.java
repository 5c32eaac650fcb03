/*
 * Hook that feeds additional declarations to a SqlScopeProcessor, taking the same parameters as
 * SqlElement.processDeclarations.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

public interface SqlExtraDeclarationsProvider {
  boolean processExtraDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);
}
