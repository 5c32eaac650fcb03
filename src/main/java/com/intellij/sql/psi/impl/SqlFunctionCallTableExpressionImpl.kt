/*
 * Models a function call used as a table source and exposes its result as a table definition named
 * after the function. The row type comes from the call's own type when that converts to a table
 * type. Otherwise a synthetic table with one column stands in, and that column is typed by the
 * call's result. Naming, quoting and renaming all go through the function call's name element, and
 * an explicit column alias list takes precedence over the computed type. The synthetic table is
 * built lazily and cached until clearCaches discards it.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.Dbms
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PsiColumn
import com.intellij.database.model.PsiObject
import com.intellij.database.model.PsiTable
import com.intellij.database.symbols.DasColumnSymbol
import com.intellij.database.symbols.DasTableSymbol
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.unwrap
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.openapi.util.ClearableLazyValue
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlTableType
import com.intellij.util.IncorrectOperationException
import com.intellij.util.containers.JBIterable
import org.jetbrains.annotations.NonNls

class SqlFunctionCallTableExpressionImpl(elementType: IElementType) : SqlExplicitTableExpressionWithOrdinalityBase(elementType), SqlDefinition {
  /**
   * Volatile so that a FakeTable built on one thread is visible to others; the lazy value creates
   * it on first getTable call.
   */
  @Volatile
  private var myTable: ClearableLazyValue<FakeTable> = ClearableLazyValue.create { FakeTable() }

  override fun getDbms(): Dbms = getSqlDialect(this).dbms

  override fun clearCaches() {
    // Dropping the lazy value means the next getTable builds a fresh FakeTable and FakeColumn
    // instead of reusing stale ones.
    myTable.drop()
    super.clearCaches()
  }

  override fun getDasType(): DasType {
    // An explicit column alias list wins when it yields a type; a null type from it falls back to
    // the inherited computation.
    val fromList = PsiTreeUtil.getChildOfType(this, SqlColumnAliasListImpl::class.java)
    if (fromList != null) {
      val sqlType = fromList.getDasType(getTable())
      if (sqlType != null) return sqlType
    }
    return super.getDasType()
  }

  override fun getDasTypeWithoutOrdinality(): SqlTableType = functionTableType

  private val functionTableType: SqlTableType
    get() {
      // With no function call child the result is an empty table type that is still bound to the
      // synthetic table.
      val call = functionCall ?: return SqlTableTypeBase.createType(
        this, TableBasedSqlTableTypeImpl(emptyList(), null), null, false, false, true, getTable(), null
      )

      val name = call.getNameElement()
      // The call's type is unwrapped before conversion, so only a type that converts to a table
      // type gets its own columns.
      val dasType = unwrap(call.getDasType())
      val tableType = SqlImplUtil.convertToTableType(dasType, this)
      val table = name?.getName()
      // For example, a converted type with one column named "" gets aliases [name], while one with
      // two columns gets an empty list and keeps its own column names.
      if (tableType != null) {
        // a single unnamed column takes the function name as its alias
        val aliases = if (tableType.getColumnCount() == 1 && tableType.getColumnName(0).isNullOrEmpty()) listOfNotNull(name)
        else emptyList()
        return tableType.alias(table, getTable(), aliases)
      }
      else {
        // A non-table result becomes a single-column table built on the synthetic column, quoted
        // when the function name is quoted.
        return SqlTableTypeBase.createType(myTable.get().column, dasType, table, DbSqlUtilCore.isQuoted(name), false, true, getTable(),
                                           null)
      }
    }

  private val functionCall: SqlFunctionCallExpression?
    get() {
      return PsiTreeUtil.getChildOfType(this, SqlFunctionCallExpression::class.java)
    }

  override fun getName(): String {
    // Falls back to DasUtil.NO_NAME both when there is no name element and when that element has
    // no name.
    return if (getNameElement() != null) getNameElement()!!.getName() ?: DasUtil.NO_NAME else DasUtil.NO_NAME
  }

  @Throws(IncorrectOperationException::class)
  override fun setName(@NonNls name: String): PsiElement {
    // With no function call the name is left unchanged and the element itself is returned.
    if (getNameElement() != null) {
      getNameElement()!!.setName(name)
    }
    return this
  }

  override fun getNameElement(): SqlNameElement? {
    val expression = functionCall
    return if (expression != null) expression.getNameElement() else null
  }

  override fun getKind(): ObjectKind {
    return ObjectKind.TABLE
  }

  override fun getNameIdentifier(): PsiElement? {
    return null
  }

  override fun isNameQuoted(): Boolean {
    return DbSqlUtilCore.isQuoted(getNameElement())
  }

  override fun getTable(): PsiTable {
    return myTable.get()
  }

  private abstract inner class FakeDefinition protected constructor(parent: PsiElement?) : SqlExplicitTableExpressionWithOrdinalityBase.FakeDefinition(parent) {
    override fun getNameElement(): SqlNameElement? {
      val expression = functionCall
      return if (expression != null) expression.getNameElement() else null
    }
  }

  // Synthetic single-column table representing the function result
  private inner class FakeTable : FakeDefinition(this@SqlFunctionCallTableExpressionImpl), PsiTable, DasTableSymbol {
    override fun getDasObject(): DasTable {
      return this
    }

    override fun isTemporary(): Boolean {
      return false
    }

    override fun isSystem(): Boolean {
      return false
    }

    override fun getColumnAttrs(columnInfo: DasColumn?): Set<DasColumn.Attribute> {
      return emptySet()
    }

    /**
     * The only column of the synthetic table, at position 0, nullable and without a default.
     */
    private inner class FakeColumn : FakeDefinition(this@FakeTable), PsiColumn, DasColumnSymbol {
      override fun getDasObject(): DasColumn {
        return this
      }

      override fun getPosition(): Short {
        return 0
      }

      override fun isNotNull(): Boolean {
        return false
      }

      override fun getDefault(): String? {
        return null
      }

      override fun getName(): String {
        // An enclosing AS expression's name overrides the inherited name, so an aliased call names
        // its column by the alias.
        val parent = this@SqlFunctionCallTableExpressionImpl.getParent()
        val alias = if (parent is SqlAsExpression) parent.getName() else null
        return if (alias != null) alias else super.getName()
      }

      override fun getTable(): DasTable {
        return this@FakeTable
      }

      override fun getDasParent(): DasObject {
        return getTable()
      }

      override fun getKind(): ObjectKind {
        return ObjectKind.COLUMN
      }

      override fun getDasType(): DasType {
        val function = functionCall
        // Without a function call, or when the call has no type, the column reports the unknown
        // type.
        return function?.getDasType() ?: DasTypeSystemBase.UNKNOWN
      }
    }

    val column: FakeColumn = FakeColumn()

    override fun getDasChildren(kind: ObjectKind?): JBIterable<PsiObject> {
      // Filtering by kind means a request for columns yields this one column, and a request for
      // another kind yields nothing.
      return JBIterable.of<PsiObject>(column).filter(DasUtil.byKind(kind))
    }

    override fun getKind(): ObjectKind {
      return ObjectKind.TABLE
    }
  }
}
