/*
 * Reports whether WITH carries RECURSIVE, lists its named query definitions, and offers them to a
 * resolve processor in source order.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlWithClause

/**
 * WITH [RECURSIVE] name AS (...), ...: each query definition sees those before it, and the body
 * sees them all.
 */
class SqlWithClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlWithClause {
  override fun isRecursive(): Boolean = findChildByType(SqlCommonKeywords.SQL_RECURSIVE) != null

  override fun getQueryDefinitions(): List<SqlDefinition> = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlNamedQueryDefinitionImpl::class.java)

  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    for (definition in getQueryDefinitions()) {
      // The walk stops at the definition that contains the place, so that definition and later
      // ones are not offered. For `WITH a AS (...), b AS (...)`, a reference inside b sees only a.
      if (PsiTreeUtil.isContextAncestor(definition, place, false)) break
      // A false answer means the processor needs nothing more, so false is passed up at once.
      if (!processor.execute(definition, state)) return false
    }
    return true
  }
}
