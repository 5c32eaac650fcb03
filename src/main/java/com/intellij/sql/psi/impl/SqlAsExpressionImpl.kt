/*
 * Defines an aliased SQL expression as a local alias. Its cached DAS type comes from the wrapped
 * expression, or from the INSERT column list for bare VALUES, and is then reshaped by the alias
 * name and column aliases. Its scope is normally the enclosing statement but widens to the
 * outermost block statement in some contexts. During resolution it offers itself, names in a
 * trailing reference list, its qualifier or its type's members.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.icons.AllIcons
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.ResolveState
import com.intellij.psi.search.LocalSearchScope
import com.intellij.psi.search.SearchScope
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlCreateTableStatement
import com.intellij.sql.psi.SqlDbElementType
import com.intellij.sql.psi.SqlDeclareStatement
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlInsertDmlInstruction
import com.intellij.sql.psi.SqlJoinExpression
import com.intellij.sql.psi.SqlLocalDefinition
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlReferenceList
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.psi.SqlSetOperatorExpression
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.SqlValuesExpression
import com.intellij.sql.psi.SqlVisitor
import com.intellij.sql.symbols.DasSymbolUtil

import javax.swing.Icon

open class SqlAsExpressionImpl(elementType: IElementType) : SqlDefinitionImpl(elementType), SqlAsExpression, SqlLocalDefinition {

  override fun getDasType(): DasType = SqlImplUtil.getCacheableDasType(this) { computeDasType() }

  protected open fun computeDasType(): DasType {
    val expression = expression ?: return DasTypeSystemBase.UNKNOWN
    val aliases = columnAliasList
    val parent = parent

    // INSERT ... VALUES without an alias list takes its type from the target column list; with no
    // column list the type is UNKNOWN.
    var type = if (aliases.isEmpty() && expression is SqlValuesExpression && parent is SqlInsertDmlInstruction) {
      parent.columnsList?.dasType ?: return DasTypeSystemBase.UNKNOWN
    } else {
      expression.dasType!!
    }

    if (aliases.isEmpty()) {
      // A parenthesized expression forced to be a table keeps its type untouched, including its
      // name.
      if (expression is SqlParenthesizedExpression && expression.isForcedTable) {
        return type
      }
      if (type is SqlTableType) {
        if (parent is SqlSelectClause) {
          // A one-column table in a select list becomes that column's type, e.g. (SELECT a FROM t)
          // AS x is typed like a.
          if (type.columnCount == 1) {
            type = type.getColumnDasType(0)
          }
        } else {
          type = type.aliasByDefs(name, this, aliases)
        }
      }
      return type
    }
    val tableType = SqlTableTypeBase.ensureTableType(type, expression, this)
    // On Postgres the alias list is first passed through SqlTableTypeBase.expand with the column
    // count before the columns are renamed.
    return tableType.aliasByDefs(name, this, if (getSqlDialect(this).dbms.isPostgres) SqlTableTypeBase.expand(aliases, tableType.columnCount) else aliases)
  }

  /**
   * A declaration in a DECLARE statement, a Postgres referencing clause or a select list under a
   * table-creating context is visible in the outermost block statement; otherwise the nearest
   * enclosing statement bounds it.
   */
  override fun getDefinitionScope(): PsiElement? {
    val context = context
    if (context is SqlDeclareStatement) return topmostBlockStatement
    if (context.elementType == SqlCompositeElementTypes.SQL_REFERENCING_CLAUSE && getSqlDialect(this).dbms.isPostgres) return topmostBlockStatement

    if (context is SqlSelectClause && areAnyContextEnlargersUpwards(context)) return topmostBlockStatement
    return PsiTreeUtil.getContextOfType(this, SqlStatement::class.java)
  }

  override fun getUseScope(): SearchScope {
    // Falls back to the whole file when no scope was found, e.g. when there is no enclosing block
    // statement.
    val definitionScope = definitionScope ?: containingFile
    return LocalSearchScope(definitionScope)
  }

  /**
   * Climbs block statements by context and keeps the last one found, so the outermost is returned,
   * or null outside any block.
   */
  private val topmostBlockStatement: SqlBlockStatementImpl?
    get() {
      var statement = PsiTreeUtil.getContextOfType(this, SqlBlockStatementImpl::class.java)
      var lastStatement: SqlBlockStatementImpl? = null
      while (statement != null) {
        lastStatement = statement
        statement = PsiTreeUtil.getContextOfType(statement, SqlBlockStatementImpl::class.java)
      }
      return lastStatement
    }

  companion object {
    /**
     * Walks contexts upward through select clauses, set operators and joins. A SELECT INTO
     * new-table clause after a query's select clause, or a create-table statement, returns true.
     * Any other statement, a function call or a binary expression stops the walk with false.
     */
    private fun areAnyContextEnlargersUpwards(element: PsiElement): Boolean {
      var current: PsiElement? = element
      while (current != null) {
        if (current is SqlSelectClause || current is SqlSetOperatorExpression || current is SqlJoinExpression) {
          current = current.context
          continue
        }
        if (current is SqlQueryExpression) {
          val selectClause = current.selectClause
          if (selectClause?.let { PsiTreeUtil.getNextSiblingOfType(it, SqlSelectIntoNewTableClauseImpl::class.java) } != null) {
            return true
          }
        }
        if (current is SqlCreateTableStatement) return true
        if (current is SqlStatement) return false
        if (current is SqlFunctionCallExpression) return false
        if (current is SqlBinaryExpression) return false
        current = current.context
      }
      return false
    }
  }

  override fun getColumnAliasList(): List<SqlDefinition> {
    // Empty when the column alias list child is missing or has no list.
    PsiTreeUtil.getChildOfType(this, SqlColumnAliasListImpl::class.java)?.columnAliasList?.let { return it }
    return emptyList()
  }

  override fun accept(visitor: SqlVisitor) = visitor.visitSqlAsExpression(this)

  override fun getNameElement(): SqlIdentifier? = PsiTreeUtil.getChildOfType(this, SqlIdentifier::class.java)

  override fun getKind(): ObjectKind = SqlDbElementType.LOCAL_ALIAS

  override fun getReference(): PsiReference? = SqlImplUtil.getReference(this, nameElement)

  override fun getExpression(): SqlExpression? = PsiTreeUtil.getChildOfType(this, SqlExpression::class.java)

  override fun getIcon(): Icon? = AllIcons.Nodes.Variable

  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    val isChild = PsiTreeUtil.isContextAncestor(this, place, true)

    if (isChild) {
      // A name inside a reference list that is this element's last child resolves to itself.
      if (place.parent is SqlReferenceList && lastChild == place.parent) {
        val symbol = DasSymbolUtil.getSymbolByPsi(place)
        return symbol == null || processor.execute(symbol, state)
      }
      else if (elementType == SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION)
        if (!processor.execute(this, state)) return false
    }

    val asExpression = expression as? SqlReferenceExpression
    // A plain reference with no column aliases forwards lookups to its qualifier unless the place
    // lies inside it; otherwise, places outside this element see the members of its type.
    if (asExpression != null && columnAliasList.isEmpty() && !PsiTreeUtil.isContextAncestor(asExpression, place, false)) {
      if (asExpression != lastParent && !SqlImplUtil.processQualifier(asExpression, processor, state, place)) return false
    } else if (!isChild && !SqlImplUtil.processDeclarationsInType(this, processor, state, place)) return false

    return true
  }

  override fun getPosition(): Short = CachedValuesManager.getCachedValue(this) {
    CachedValueProvider.Result.create(SqlImplUtil.calcPosition(this), SqlImplUtil.sqlParent(this))
  }
}
