/*
 * Implementations of the SQL clause elements. Most are empty subclasses of SqlClauseImpl that only
 * add the matching clause interface, while the ORDER BY and RETURNING classes override behavior.
 * The ORDER BY element forwards declaration lookup to the select clause of its parent query, and
 * the RETURNING element builds its type from its own expression children.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlGroupByClause
import com.intellij.sql.psi.SqlHavingClause
import com.intellij.sql.psi.SqlLimitClause
import com.intellij.sql.psi.SqlOffsetClause
import com.intellij.sql.psi.SqlOrderByClause
import com.intellij.sql.psi.SqlQualifyClause
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReturningClause
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlSetClause
import com.intellij.sql.psi.SqlWhereClause
import com.intellij.sql.psi.SqlWithCycleClause

/**
 * Open base for the clause classes below, also used directly by the node types of clauses that
 * have no dedicated interface.
 */
open class SqlClauseImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlClause

class SqlWhereClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlWhereClause

class SqlGroupByClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlGroupByClause

class SqlHavingClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlHavingClause

class SqlQualifyClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlQualifyClause

/**
 * ORDER BY sees the aliases of its query's select list.
 */
class SqlOrderByClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlOrderByClause {
  /**
   * Replaces the inherited lookup entirely and passes itself as lastParent to the select clause of
   * a parent SqlQueryExpression. If the parent is not a query, or the query has no select clause,
   * it returns true without offering any declaration.
   */
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean =
    (getParent() as? SqlQueryExpression)?.getSelectClause()?.processDeclarations(processor, state, this, place) ?: true
}

class SqlLimitClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlLimitClause

class SqlOffsetClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlOffsetClause

class SqlSetClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlSetClause

class SqlWithCycleClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlWithCycleClause

/**
 * RETURNING: a row of the returned expressions, named like select items.
 */
class SqlReturningClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlReturningClause {
  /**
   * Builds a new table type on each call from the expressions among SqlImplUtil.sqlChildren(this),
   * in the order that call yields them, with this clause as the owner. Two expression children
   * give a two-column type, and no expression children give zero columns.
   */
  override fun getDasType(): DasType =
    TableBasedSqlTableTypeImpl(SqlImplUtil.sqlChildren(this).filter(SqlExpression::class.java).toList(), this)
}
