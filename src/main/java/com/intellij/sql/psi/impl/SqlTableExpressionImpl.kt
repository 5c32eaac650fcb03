package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableExpression
import com.intellij.sql.psi.SqlTableType

/**
 * FROM with its WHERE, GROUP BY, HAVING and QUALIFY clauses. Its row joins the rows of the FROM
 * items, and it declares the items and their columns.
 */
class SqlTableExpressionImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlTableExpression {
  private val fromItems: List<SqlExpression>
    get() = SqlImplUtil.sqlChildren(findChildByType(SqlCompositeElementTypes.SQL_FROM_CLAUSE)).filter(SqlExpression::class.java).toList()

  override fun getDasType(): SqlTableType = rowOf(fromItems)

  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean =
    fromItems.all { processItem(it, processor, state, place) }

  companion object {
    fun rowOf(items: List<SqlExpression>): SqlTableType =
      items.fold(SqlTableTypeBase.EMPTY_TABLE) { row, item -> row.add(SqlTableTypeBase.ensureTableType(item.getDasType(), item, null)) }

    /**
     * Declares a FROM item and its columns; an item does not see itself, but a join condition
     * sees the joined items.
     */
    fun processItem(item: SqlExpression, processor: SqlScopeProcessor, state: ResolveState, place: PsiElement): Boolean {
      if (item is SqlJoinExpressionImpl) return item.tableItems.all { processItem(it, processor, state, place) }
      if (PsiTreeUtil.isAncestor(item, place, false)) return true
      return when (item) {
        is SqlAsExpression -> processor.execute(item, state) && item.processDeclarations(processor, state, null, place)
        is SqlReferenceExpression -> item.resolve().let { it == null || processor.execute(it, state) } &&
                                     SqlImplUtil.processDeclarationsInType(item, processor, state, place)
        else -> (item !is SqlDefinition || processor.execute(item, state)) && SqlImplUtil.processDeclarationsInType(item, processor, state, place)
      }
    }
  }
}
