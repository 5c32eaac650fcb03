/*
 * Makes a named WITH query visible to references inside its own body, and widens its table type
 * with columns declared by its cycle clause. processDeclarations offers the definition itself only
 * for places nested in it and defers to the superclass for all other places. computeDasType starts
 * from the superclass type and appends the cycle columns.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.Dbms
import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.SqlWithClause
import com.intellij.sql.psi.SqlWithCycleClause

class SqlNamedQueryDefinitionImpl(elementType: IElementType) : SqlAsExpressionImpl(elementType) {
    override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
        // For a place inside this definition, a non-reference never sees it. A reference sees it
        // only under the rules below, and super is not consulted here at all; a false return from
        // the processor stops resolution.
        if (PsiTreeUtil.isContextAncestor(this, place, true)) {
            if (place !is SqlReferenceExpression) return true
            val type = place.referenceElementType
            val dbms = sqlDialect.dbms
            // In SQLite, Microsoft, Oracle and DB2 LUW dialects, self-reference resolves without
            // the RECURSIVE keyword and for any reference kind. Elsewhere only a table reference
            // inside a RECURSIVE WITH clause qualifies.
            val autoRecursive = dbms.isSqlite || dbms.isMicrosoft || dbms.isOracle || dbms == Dbms.DB2_LUW
            if (type === SqlCompositeElementTypes.SQL_TABLE_REFERENCE || autoRecursive) {
                if ((parent as? SqlWithClause)?.isRecursive == true || autoRecursive) {
                    if (!processor.execute(this, state)) return false
                }
            }
            return true
        }

        return super.processDeclarations(processor, state, lastParent, place)
    }

    public override fun computeDasType(): DasType {
        val dasType = super.computeDasType()
        return if (dasType !is SqlTableType) dasType
        else {
            // Each SqlColumnDefinition under the cycle clause is added to the accumulated table
            // type in order. With no cycle clause, the superclass type is returned unchanged.
            findChildByClass(SqlWithCycleClause::class.java)
              ?.let { SqlImplUtil.sqlChildren(it) }
              ?.filter(SqlColumnDefinition::class.java)
              ?.fold<SqlColumnDefinition, DasType>(dasType) { acc, column -> (acc as SqlTableType).add(SqlTableTypeBase.createType(column, column.dasType, column.name, column.isQuoted, true, true, this, null)) } ?: dasType
        }
    }
}
