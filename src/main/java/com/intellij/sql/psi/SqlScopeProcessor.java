/*
 * Receiver that declaration lookup feeds candidates to: PSI elements, database symbols, or
 * definition targets with a qualifier and implicit flag. mayAccept filters candidates by kind, and
 * isResultEmpty reports whether anything was collected.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

public interface SqlScopeProcessor {
  boolean execute(PsiElement element, ResolveState state);

  boolean execute(DasSymbol symbol, ResolveState state);

  boolean executeTarget(SqlDefinition target, PsiElement qualifier, boolean implicit, ResolveState state);

  boolean mayAccept(ObjectKind kind);

  boolean isResultEmpty();
}
