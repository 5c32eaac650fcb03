/*
 * A name reference in SQL text. It knows its node type, identifier and qualifier, and it resolves
 * to one or many PSI targets or to a DasSymbol. It also reports its quoting and object kind.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

public interface SqlReferenceExpression extends SqlExpression, SqlNameElement {
  SqlReferenceElementType getReferenceElementType();

  SqlIdentifier getIdentifier();

  SqlExpression getQualifierExpression();

  ResolveResult[] multiResolve(boolean incompleteCode);

  ResolveResult resolveSingle();

  PsiElement resolve();

  DasSymbol resolveSymbol();

  boolean isPlainIdentifier();

  boolean isQuotedIdentifier();

  boolean isQuoted();

  ObjectKind getKind();
}
