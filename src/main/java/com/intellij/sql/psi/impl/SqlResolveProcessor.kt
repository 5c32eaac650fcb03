package com.intellij.sql.psi.impl

import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.symbols.DasSymbol
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.sql.psi.SqlDbElementType
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.symbols.DasSymbolUtil

/**
 * Collects the declarations named [name] whose kind a reference to [kind] may target; the walk
 * stops at the first match, except for operators, which collect every overload. Unquoted names
 * match case-insensitively.
 */
class SqlResolveProcessor(private val name: String, private val quoted: Boolean, private val kind: ObjectKind) : SqlScopeProcessor {
  val results = LinkedHashSet<PsiElement>()

  override fun execute(element: PsiElement, state: ResolveState): Boolean {
    if (!mayAccept(kindOf(element))) return true
    val elementName = (element as? DasObject)?.getName() ?: (element as? SqlExpression)?.getName() ?: return true
    val elementQuoted = (element as? SqlDefinition)?.isNameQuoted() ?: false
    if (if (quoted || elementQuoted) elementName == name else elementName.equals(name, ignoreCase = true)) results.add(element)
    return kind === ObjectKind.OPERATOR || results.isEmpty()
  }

  override fun execute(symbol: DasSymbol, state: ResolveState): Boolean {
    val element = DasSymbolUtil.getPsi(symbol) ?: return true
    return execute(element, state)
  }

  override fun executeTarget(target: SqlDefinition, qualifier: PsiElement?, implicit: Boolean, state: ResolveState): Boolean = execute(target, state)

  override fun mayAccept(kind: ObjectKind): Boolean = kind === this.kind

  override fun isResultEmpty(): Boolean = results.isEmpty()

  companion object {
    /**
     * An alias in a select list names a column; other aliases and query definitions name tables.
     */
    fun kindOf(element: PsiElement): ObjectKind = when {
      element is SqlAsExpressionImpl && element.getKind() === SqlDbElementType.LOCAL_ALIAS ->
        if (element.getParent() is SqlSelectClause) ObjectKind.COLUMN else ObjectKind.TABLE
      element is DasObject -> element.getKind()
      element is SqlExpression -> ObjectKind.COLUMN
      else -> ObjectKind.NONE
    }
  }
}
