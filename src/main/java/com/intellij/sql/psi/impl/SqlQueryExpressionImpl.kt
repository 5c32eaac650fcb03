/*
 * Resolves names for a query expression and derives its table type. processDeclarations offers
 * declarations to the scope processor in a fixed order: the select list (where the clause and
 * dialect allow it), then the table expression, then extra-declaration children, then a leading
 * WITH clause, then the implicit context. It stops as soon as any step returns false, so earlier
 * scopes take priority. Limit and offset clauses are collected both from inside the select clause
 * and from the query itself.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.Dbms
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExtraDeclarationsProvider
import com.intellij.sql.psi.SqlGroupByClause
import com.intellij.sql.psi.SqlHavingClause
import com.intellij.sql.psi.SqlLimitClause
import com.intellij.sql.psi.SqlOffsetClause
import com.intellij.sql.psi.SqlOrderByClause
import com.intellij.sql.psi.SqlQualifyClause
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceList
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.psi.SqlTableExpression
import com.intellij.sql.psi.SqlVisitor
import com.intellij.sql.psi.SqlWhereClause
import com.intellij.sql.psi.SqlWithClause
import com.intellij.util.containers.JBIterable

open class SqlQueryExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlQueryExpression {
  override fun accept(visitor: SqlVisitor) {
    visitor.visitSqlQueryExpression(this)
  }

  /**
   * Declarations of the select list are visible inside the WHERE, HAVING, GROUP BY and QUALIFY
   * clauses of the table expression only for the dialects that allow it.
   */
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    val select = selectClause
    val tableExp = tableExpression

    // The select list is not offered when the lookup comes up from the select clause itself or
    // from an ORDER BY child.
    if (select != null && lastParent != select && lastParent !is SqlOrderByClause) {
      // Lookups from outside the table expression always see the select list. From inside it, the
      // answer depends on which clause holds place.
      var processSelect = tableExp == null || lastParent != tableExp
      // findAncestorChild gives the direct child of the table expression that contains place. For
      // example, for a reference in WHERE x = 1 it returns the WHERE clause. If that child is not
      // a SqlClause, processSelect stays false.
      val clause = if (processSelect) null else findAncestorChild(tableExp, place) as? SqlClause
      if (clause != null) {
        val dbms = sqlDialect.dbms
        if (clause is SqlWhereClause) {
          // For example, on PostgreSQL a select alias resolves in GROUP BY but not in WHERE or
          // HAVING.
          processSelect = dbms.isMongo || dbms.isSqlite || dbms == Dbms.SNOWFLAKE || dbms.isRedshift
        }
        else if (clause is SqlHavingClause) {
          processSelect = dbms.isMongo || dbms.isSqlite || dbms == Dbms.SNOWFLAKE ||
            dbms.isMysql || dbms.isH2 || dbms.isRedshift || dbms.isBigQuery
        }
        else if (clause is SqlGroupByClause) {
          processSelect = dbms.isMongo || dbms.isSqlite || dbms == Dbms.SNOWFLAKE ||
            dbms.isMysql || dbms.isPostgres || dbms.isH2 || dbms.isBigQuery
        }
        else if (clause is SqlQualifyClause) {
          processSelect = dbms.isSnowflake || dbms.isBigQuery
        }
      }

      if (processSelect) {
        // A false result means the processor wants to stop, and it is passed straight up.
        if (!select.processDeclarations(processor, state, lastParent, place)) return false
      }
    }
    if (tableExp != null && lastParent != tableExp) {
      if (!tableExp.processDeclarations(processor, state, lastParent, place)) return false
    }
    for (provider in SqlImplUtil.childrenTreeIt(this).filter(SqlExtraDeclarationsProvider::class.java)) {
      if (!provider.processExtraDeclarations(processor, state, lastParent, place)) return false
    }
    // Only a WITH clause that is the very first child is taken into account.
    val withClause = firstChild as? SqlWithClause
    if (withClause != null) {
      if (!withClause.processDeclarations(processor, state, lastParent, place)) return false
    }

    // implicit context
    if (lastParent != null && PsiTreeUtil.isContextAncestor(this, lastParent, true)) {
      if (!processImplicitContextDeclarations(processor, state, lastParent, place)) return false
    }

    return true
  }

  override fun getTableExpression(): SqlTableExpression? = PsiTreeUtil.getChildOfType(this, SqlTableExpression::class.java)
  override fun getSelectClause(): SqlSelectClause? = PsiTreeUtil.getChildOfType(this, SqlSelectClause::class.java)

  private inline fun <reified T : PsiElement> getLimitingClauses(): JBIterable<T> {
    val select = selectClause
    // Clauses nested in the select clause come first in the result, followed by clauses that are
    // direct children of the query.
    val nestedClauses = if (select != null) PsiTreeUtil.getChildrenOfTypeAsList(select, T::class.java) ?: emptyList() else emptyList()

    val ownClauses = PsiTreeUtil.getChildrenOfTypeAsList(this, T::class.java)
    return JBIterable.from(nestedClauses).append(ownClauses)
  }

  override fun getLimitClauses(): JBIterable<SqlLimitClause> = getLimitingClauses()

  override fun getOffsetClauses(): JBIterable<SqlOffsetClause> = getLimitingClauses()

  override fun computeDasType(): DasType {
    val flatten = findPsiChildByType(SqlCompositeElementTypes.SQL_QUERY_FLATTEN_CLAUSE)
    // A FLATTEN clause overrides everything else. The result is a table type built from the string
    // type.
    if (flatten != null) return SqlTableTypeBase.ensureTableType(typeSystem.stringType, flatten, null)

    val table = tableExpression
    val select = selectClause
    // Without a select clause, the type is the table expression's type, or UNKNOWN when that is
    // missing too.
    if (select == null) return table?.dasType ?: DasTypeSystemBase.UNKNOWN

    var res = select.computeDasType()
    // If the select list yields the empty table type, the table expression's type is aliased with
    // its reference list instead. table!! holds here because refs is only found when table exists.
    if (res === SqlTableTypeBase.EMPTY_TABLE) {
      val refs = PsiTreeUtil.getChildOfType(table, SqlReferenceList::class.java)
      if (refs != null) res = table!!.dasType.alias(null, table, refs.referenceList)
    }
    return res
  }

  companion object {
    /**
     * Walks up the parents from child and returns the element whose parent is ancestor, which is
     * child itself when it is a direct child. If ancestor is never met, the walk ends at the root
     * and returns it.
     */
    private fun findAncestorChild(ancestor: PsiElement?, child: PsiElement): PsiElement? {
      var current: PsiElement? = child
      while (current != null) {
        if (current.parent == ancestor) break
        current = current.parent
      }
      return current
    }
  }
}
