/*
 * Models a query made of a required WITH clause followed by an optional body expression. Its type
 * comes from the body when there is one, and otherwise from the base query type. For a reference
 * inside a cycle clause, name resolution first offers the column aliases of the WITH clause, then
 * falls back to the inherited scope.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlVisitor
import com.intellij.sql.psi.SqlWithClause
import com.intellij.sql.psi.SqlWithCycleClause
import com.intellij.sql.psi.SqlWithQueryExpression

class SqlWithQueryExpressionImpl(elementType: IElementType) : SqlQueryExpressionImpl(elementType), SqlWithQueryExpression {
  override fun accept(visitor: SqlVisitor) {
    visitor.visitSqlWithQueryExpression(this)
  }

  override fun getWithClause(): SqlWithClause {
    // The WITH clause child is required here, and processCycleClause depends on it being present.
    return findNotNullChildByClass(SqlWithClause::class.java)
  }

  override fun getExpression(): SqlExpression? {
    return findChildByClass(SqlExpression::class.java)
  }

  override fun getDasType(): DasType {
    return expression?.dasType ?: super.getDasType()
  }

  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    // process cycle clause references immediately
    if (place.parent is SqlWithCycleClause && processor.mayAccept(ObjectKind.COLUMN)) {
      // A false result means the processor asked to stop, so the walk ends at once.
      if (!processCycleClause(processor, state)) return false
      // When one of those aliases was accepted, resolution stops there; else it continues through the normal scope.
      if (!processor.isResultEmpty) return false
    }

    return super.processDeclarations(processor, state, lastParent, place)
  }

  /**
   * Offers every column alias of every query definition to the processor, and returns false as
   * soon as the processor halts the walk.
   */
  private fun processCycleClause(processor: SqlScopeProcessor, state: ResolveState): Boolean {
    for (definition in withClause.queryDefinitions) {
      // The cast assumes each query definition is an SqlAsExpression; any other kind throws
      // ClassCastException.
      val aliasExpression = definition as SqlAsExpression
      for (columnAlias in aliasExpression.columnAliasList) {
        if (!processor.executeTarget(columnAlias, null, false, state)) return false
      }
    }
    return true
  }
}
