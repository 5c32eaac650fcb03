/*
 * Computes the row type of a PIVOT-style query expression. The first child expression is the
 * pivoted source, the first clause is the columns clause and the last clause is the IN clause.
 * When all three clauses are present, the result keeps the source columns not referenced by the
 * columns or FOR clauses and appends synthetic columns built from the IN list. Each synthetic
 * column is a MyFakeDefinition whose name joins the IN item's name with the value's name. Name
 * resolution also sees the source's columns from sibling children.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.Dbms
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasType
import com.intellij.database.util.Case
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.SqlTypedDefinition
import com.intellij.sql.psi.impl.SqlFileImpl.FakeDefinition
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.JBIterable

open class SqlPivotedQueryExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlExpression {
  /**
   * Needs all three clauses; if any is missing, the result is the pivoted source's type as it is.
   */
  override fun computeDasType(): DasType {
    val columnsClause = this.columnsClause
    // The FOR clause is taken as the first clause sibling after the columns clause.
    val forClause = if (columnsClause != null) PsiTreeUtil.getNextSiblingOfType(columnsClause, SqlClause::class.java) else null
    val inClause = this.inClause
    if (columnsClause != null && forClause != null && inClause != null) {
      val pivotedType = getPivotedType(columnsClause, forClause, inClause)
      // The leftover source columns are re-aliased to this element before the pivoted columns are
      // appended after them.
      return getRestType(columnsClause, forClause, inClause).alias(null, this, emptyList()).add(pivotedType)
    }

    return pivotedExpressionType
  }

  /**
   * Pivot column definitions in the IN clause are kept as they are. Each plain expression there
   * yields one column per value in the columns clause.
   */
  protected open fun getPivotedType(columnsClause: SqlClause, forClause: SqlClause, inClause: SqlClause): SqlTableType {
    val values = PsiTreeUtil.getChildrenOfTypeAsList(columnsClause, SqlExpression::class.java)
    val keys = PsiTreeUtil.getChildrenOfTypeAsList(inClause, SqlExpression::class.java)
    // With no values, the result is empty even if the IN clause holds pivot column definitions.
    if (values.isEmpty()) return SqlTableTypeBase.EMPTY_TABLE

    val definitions: MutableList<PsiElement> = ArrayList(values.size * keys.size)
    // Example: values SUM(a) and COUNT(b) with IN items x and y give four columns, x with SUM(a),
    // x with COUNT(b), y with SUM(a) and y with COUNT(b), in that order.
    for (each in SqlImplUtil.sqlChildren(inClause)) {
      if (each is SqlPivotColumnDefinition) {
        definitions.add(each)
      }
      else if (each is SqlExpression) {
        for (value in values) {
          definitions.add(createFakeColumnDefinition(this, value, each))
        }
      }
    }
    if (definitions.isEmpty()) return SqlTableTypeBase.EMPTY_TABLE

    return TableBasedSqlTableTypeImpl(definitions, this)
  }

  protected open fun getRestType(columnsClause: SqlClause, forClause: SqlClause, inClause: SqlClause): SqlTableType {
    return getRestTypeImpl(columnsClause, forClause)
  }

  // removes the columns referenced in the given clauses from the pivoted expression's type
  protected fun getRestTypeImpl(vararg clauses: SqlClause): SqlTableType {
    var type = pivotedExpressionType
    if (type == SqlTableTypeBase.EMPTY_TABLE) return type

    // A LinkedHashSet keeps the first-seen order and subtracts each resolved column only once,
    // even when it is referenced several times.
    val toSubtract: MutableSet<PsiElement> = LinkedHashSet()
    for (ref in SyntaxTraverser.psiTraverser().withRoots(JBIterable.of<PsiElement?>(*clauses)).filter(SqlReferenceExpression::class.java)) {
      // A bare asterisk would resolve to every column, so it is skipped rather than removing them
      // all.
      if (SqlImplUtil.isAsteriskRef(ref)) continue

      if (ref.referenceElementType.getTargetKind() == ObjectKind.COLUMN) {
        for (result in ref.multiResolve(false)) {
          ContainerUtil.addIfNotNull(toSubtract, result.getElement())
        }
      }
    }

    for (subtract in toSubtract) {
      type = type.subtract(subtract)
    }
    return type
  }

  private val pivotedExpressionType: SqlTableType
    get() {
      val expression = this.pivotedExpression ?: return SqlTableTypeBase.EMPTY_TABLE
      return (expression.getDasType() as? SqlTableType) ?: SqlTableTypeBase.EMPTY_TABLE
    }

  val columnsClause: SqlClause?
    get() = PsiTreeUtil.getChildOfType<SqlClause?>(this, SqlClause::class.java)

  val inClause: SqlClause?
    get() {
      // A trailing non-clause child, such as an alias, is stepped over to reach the last clause.
      // With no children at all, this returns null.
      val lastChild = getLastChild()
      if (lastChild != null && lastChild !is SqlClause) {
        return PsiTreeUtil.getPrevSiblingOfType<SqlClause?>(lastChild, SqlClause::class.java)
      }
      return lastChild as SqlClause?
    }

  // columns of the pivoted expression are visible to direct children outside of that expression
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    val pivotedExpression = this.pivotedExpression
    // The source's columns are offered only when the lookup starts here or comes up from a direct
    // child. The place must also lie outside the source expression itself. A false result from the
    // processor stops the walk before the superclass is asked.
    if ((lastParent == null || lastParent.getContext() == this && !PsiTreeUtil.isContextAncestor(pivotedExpression, place, false)) &&
        pivotedExpression != null && !SqlImplUtil.processDeclarationsInType(pivotedExpression, processor, state, place)) return false

    return super.processDeclarations(processor, state, lastParent, place)
  }

  private val pivotedExpression: SqlExpression?
    get() = PsiTreeUtil.getChildOfType<SqlExpression?>(this, SqlExpression::class.java)

  protected open fun getSimpleFakeColumnName(column: SqlExpression): String? {
    return column.getName()
  }

  protected open fun getFullFakeColumnName(columnName: String, valueName: String?): String {
    // Example: column name x and value name s give x_s; a null value name leaves just x.
    return if (valueName != null) columnName + "_" + valueName else columnName
  }

  private fun createFakeColumnDefinition(parent: PsiElement, value: SqlExpression, column: SqlExpression): MyFakeDefinition {
    val colQuoted = DbSqlUtilCore.isQuoted(column as? DasObject)
    val valueQuoted = DbSqlUtilCore.isQuoted(value as? DasObject)
    var colName: String? = getSimpleFakeColumnName(column)
    var valueName: String? = if (value is DasObject) value.getName() else null

    // Casing changes apply only when exactly one side is quoted and the dialect keeps quoted names
    // exact. The unquoted side then gets the dialect's plain-name casing so the joined name
    // matches how it would be stored.
    if (valueQuoted != colQuoted) {
      val casing = getSqlDialect(parent).getCasing(ObjectKind.COLUMN, null)
      if (casing.quoted === Case.EXACT) {
        if (!colQuoted) colName = casing.plain.apply(colName)
        if (!valueQuoted) valueName = casing.plain.apply(valueName)
      }
    }

    // A null column name stays null rather than being combined with the value name.
    val name = if (colName == null) colName else getFullFakeColumnName(colName, valueName)
    return MyFakeDefinition(parent, name, colQuoted || valueQuoted, value, column)
  }

  /**
   * A synthetic, nullable column with no default or type element. It navigates to the IN item and
   * takes its type from the pivoted value expression.
   */
  private class MyFakeDefinition(
    parent: PsiElement, name: String?, private val myQuoted: Boolean,
    private val myValue: SqlExpression,
    private val myColumn: SqlExpression,
  ) : FakeDefinition(parent, name ?: ""), SqlTypedDefinition {
    override fun getDbms(): Dbms {
      return super<FakeDefinition>.getDbms()
    }

    override fun isNameQuoted(): Boolean {
      return myQuoted
    }

    override fun getKind(): ObjectKind {
      return ObjectKind.COLUMN
    }

    override fun getNavigationElement(): PsiElement {
      return myColumn
    }

    override fun getTypeElement(): SqlTypeElement? {
      return null
    }

    override fun getDasType(): DasType {
      return myValue.getDasType()
    }

    override fun isNotNull(): Boolean {
      return false
    }

    override fun getDefault(): String? {
      return null
    }
  }
}
