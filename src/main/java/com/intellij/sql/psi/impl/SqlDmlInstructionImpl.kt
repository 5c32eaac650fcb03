/*
 * Finds a DML statement's target reference and resolves names inside the statement against that
 * target's row type, via SqlImplUtil.processQualifier.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlDmlInstruction
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableType

/**
 * INSERT, UPDATE or DELETE: the columns of the target table are visible inside it.
 */
open class SqlDmlInstructionImpl(elementType: IElementType) : SqlStatementImpl(elementType), SqlDmlInstruction {
  /**
   * The target is a direct table reference or, failing that, the expression under an alias. A
   * non-reference gives null.
   */
  val targetTable: SqlReferenceExpression?
    get() = (findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE) ?: findChildByClass(SqlAsExpressionImpl::class.java)?.expression) as? SqlReferenceExpression

  val targetTableType: SqlTableType?
    get() = targetTable?.getDasType() as? SqlTableType

  override fun getTargetType(): SqlTableType? = targetTableType

  /**
   * A search that comes up from the target itself gets true without any columns, so the table name
   * is never resolved against its own columns.
   */
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean =
    lastParent == targetTable || targetTable?.let { SqlImplUtil.processQualifier(it, processor, state, place) } ?: true
}
