/*
 * Maps each column alias in the list to a type by its position. The parent supplies the source
 * expression: a table definition gives its query, and an AS expression gives its inner expression.
 * The alias at index i then takes that source's i-th column type. `getDasType` works differently:
 * it builds a table type directly from the collected alias column definitions.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlColumnAliasDefinition
import com.intellij.sql.psi.SqlCompositeElement
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTableDefinition
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.stubs.SqlLazyParseablePsiElement

class SqlColumnAliasListImpl(elementType: IElementType, buffer: CharSequence?) : SqlLazyParseablePsiElement(elementType, buffer),
                                                                                 SqlCompositeElement {
  constructor(elementType: IElementType) : this(elementType, null)

  val columnAliasList: List<SqlDefinition>
    get() = PsiTreeUtil.getChildrenOfTypeAsList<SqlDefinition>(this, SqlDefinition::class.java)

  /**
   * Other parents give null, which makes every alias UNKNOWN.
   */
  private val expressionForType: SqlExpression?
    get() {
      val parent: PsiElement = getParent()
      if (parent is SqlTableDefinition) return parent.queryExpression
      else if (parent is SqlAsExpression) return parent.getExpression()
      return null
    }

  fun getAliasedDasType(alias: SqlDefinition): DasType {
    val i = this.columnAliasList.indexOf(alias)
    // An alias that is not in this list gets UNKNOWN.
    if (i == -1) return DasTypeSystemBase.UNKNOWN

    val expression = this.expressionForType
    if (expression != null) return getColumnDasType(expression, i)
    return DasTypeSystemBase.UNKNOWN
  }

  fun getColumnDasType(expression: SqlExpression?, columnIndex: Int): DasType {
    if (expression == null) return DasTypeSystemBase.UNKNOWN

    val dasType = expression.dasType
    // A column index at or past the column count gives UNKNOWN. A non-table type counts as one
    // column, so with two aliases over a scalar the first gets the scalar type and the second gets
    // UNKNOWN.
    if (dasType is SqlTableType) return if (columnIndex < dasType.columnCount) dasType.getColumnDasType(columnIndex) else DasTypeSystemBase.UNKNOWN
    else if (columnIndex == 0) return dasType
    return DasTypeSystemBase.UNKNOWN
  }

  fun getDasType(qualifier: PsiElement): SqlTableType? {
    val colDefs = SqlFunctionCallExpressionImpl.collectColumnDefs<SqlColumnAliasDefinition>(this)
    // Returns null when no column definitions are collected, so callers must handle the absent
    // case.
    return if (colDefs.isNotEmpty()) TableBasedSqlTableTypeImpl(colDefs, qualifier) else null
  }

  override fun toString(): String {
    return elementType.toString()
  }
}
