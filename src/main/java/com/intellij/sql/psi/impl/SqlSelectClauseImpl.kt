package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.psi.SqlTableType

/**
 * The select list. Its row has one column per item, named by its alias or its column reference;
 * `*` and `t.*` stand for all the columns of the FROM items or of `t`.
 */
class SqlSelectClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlSelectClause {
  private val items: List<SqlExpression>
    get() = SqlImplUtil.sqlChildren(this).filter(SqlExpression::class.java).toList()

  override fun computeDasType(): DasType {
    val columns = ArrayList<SqlImplUtil.Column>()
    for (item in items) {
      if (item is SqlReferenceExpression && SqlImplUtil.isAsteriskRef(item)) {
        val qualifier = item.getQualifierExpression()
        val type = (if (qualifier != null) qualifier.getDasType() else (getParent() as? SqlQueryExpression)?.getTableExpression()?.getDasType()) as? SqlTableType
        if (type != null) columns += SqlTableTypeBase.columnsOf(type)
        continue
      }
      val name = if (item is SqlAsExpression || item is SqlReferenceExpression) item.getName() else null
      columns += SqlImplUtil.Column(name, item.getDasType(), item, null)
    }
    return if (columns.isEmpty()) SqlTableTypeBase.EMPTY_TABLE else SqlImplUtil.createType(null, " ", columns, this)
  }

  /**
   * The aliases of the select list.
   */
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    for (item in items) {
      if (item is SqlAsExpression && !processor.execute(item, state)) return false
    }
    return true
  }
}
