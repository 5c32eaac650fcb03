/*
 * Works out the type a literal with child elements is expected to have from where it sits in the
 * tree, and uses that type to resolve names written inside it. `expectedType` steps over an
 * enclosing `SqlSetAssignment` first and remembers it, then picks a source from the parent: an
 * enclosing literal of this class, whose own expected type is computed recursively; a
 * parenthesized value list inside a DML instruction; a SET clause; or the left operand of a binary
 * expression. `processDeclarations` offers the columns of that type only when it is a
 * `SqlTableType`. `getMapLiteralType` builds a table type with one column per key/value entry.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.symbols.DasSymbol
import com.intellij.database.types.DasCollectionType
import com.intellij.database.types.DasMapType
import com.intellij.database.types.DasTupleType
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeModifier
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.unwrap
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlDmlInstruction
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlSetAssignment
import com.intellij.sql.psi.SqlSetClause
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.symbols.DasSymbolUtil

open class SqlCollectionLiteralExpressionImpl(elementType: IElementType) : SqlLiteralExpressionImpl(elementType) {
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    // Only places whose parent is this literal, or that are keys of its entries, see the columns;
    // for any other place it returns true so the search goes on in outer scopes.
    if (!isParentOf(place)) return true
    val unwrapped = unwrap(expectedType)
    // A non-table expected type also returns true without offering anything; otherwise the
    // processor's own stop signal comes back as false.
    return unwrapped !is SqlTableType || SqlImplUtil.processDeclarationsInType(unwrapped, processor, state, place)
  }

  /**
   * Offers the symbol of each entry's left side in child order, skips entries whose left side has
   * no symbol, and returns false as soon as the processor asks to stop.
   */
  protected fun resolveKeyToSelf(processor: SqlScopeProcessor, state: ResolveState): Boolean {
    for (assignment in PsiTreeUtil.getChildrenOfTypeAsList(this, SqlSetAssignment::class.java)) {
      val symbol: DasSymbol? = DasSymbolUtil.getSymbolByPsi(assignment.lValue)
      if (symbol != null && !processor.execute(symbol, state)) return false
    }
    return true
  }

  protected open val expectedType: DasType
    get() {
      var parent = parent
      var setAssignment: SqlSetAssignment? = null
      // Stepping over the assignment first lets the later branches tell a key or value inside an
      // entry from a bare element.
      if (parent is SqlSetAssignment) {
        setAssignment = parent
        parent = parent.getParent()
      }
      // Nested literals resolve from the outside in, because each level asks its parent's
      // `expectedType` in turn.
      if (parent is SqlCollectionLiteralExpressionImpl) return getExpectedTypeInCollectionLiteral(parent, setAssignment)
      if (parent is SqlParenthesizedExpression) {
        val columnName = expectedTypeNameInParenExpr
        // When no column name is found from the value list position, control falls through to
        // UNKNOWN.
        if (columnName != null) return getExpectedTypeInDmlInstruction(columnName)
      }
      else if (parent is SqlSetClause && setAssignment != null) return (setAssignment.lValue as? SqlExpression)?.dasType ?: DasTypeSystemBase.UNKNOWN
      else if (parent is SqlBinaryExpression) return parent.lOperand.dasType
      return DasTypeSystemBase.UNKNOWN
    }

  private fun getExpectedTypeInCollectionLiteral(parent: SqlCollectionLiteralExpressionImpl, setAssignment: SqlSetAssignment?): DasType {
    val parentLiteralType = unwrap(parent.expectedType)
    // In a map, the value side of an entry gets `valueType`; a key, or a bare element that is not
    // inside an entry, gets `keyType`.
    if (parentLiteralType is DasMapType) return if (setAssignment != null && setAssignment.lValue != this) parentLiteralType.valueType else parentLiteralType.keyType
    if (parentLiteralType is DasCollectionType) return parentLiteralType.innerType
    if (parentLiteralType is DasTupleType) {
      // The position among the parent's expression children picks the tuple argument, so a literal
      // wrapped in an entry is not found and gets UNKNOWN. With two arguments, a third expression
      // child (index 2) also gets UNKNOWN.
      val expressions = PsiTreeUtil.getChildrenOfTypeAsList(parent, SqlExpression::class.java)
      val i = expressions.indexOf(this)
      if (i >= 0) return if (i < parentLiteralType.arguments.size) parentLiteralType.arguments[i] else DasTypeSystemBase.UNKNOWN
    }
    else if (parentLiteralType is SqlTableType) {
      // The column is matched by this literal's own name or, inside an entry, by the name of the
      // entry's key.
      val columnName = if (setAssignment == null) name else setAssignment.lValue.name
      if (columnName != null) {
        return getExpectedType(parentLiteralType, columnName)
      }
    }
    return DasTypeSystemBase.UNKNOWN
  }

  private fun getExpectedTypeInDmlInstruction(columnName: String): DasType {
    // The search starts at the parent, and a missing instruction or target type gives UNKNOWN.
    val instruction = PsiTreeUtil.getParentOfType(this, SqlDmlInstructionImpl::class.java, true) ?: return DasTypeSystemBase.UNKNOWN
    val targetType = instruction.targetType ?: return DasTypeSystemBase.UNKNOWN
    return getExpectedType(targetType, columnName)
  }

  private val expectedTypeNameInParenExpr: String?
    get() {
      val list = SqlValuesParameterInfoUtils.findExpressions(this) ?: return null
      // The column index is this literal's position in the value list at its start offset. With 3
      // target columns, index 3 returns null, and a negative index also returns null.
      val index = SqlValuesParameterInfoUtils.getCurrentParameterIndex(list, startOffset)
      val instruction = PsiTreeUtil.getParentOfType(this, SqlDmlInstruction::class.java, true)
      if (instruction != null && index >= 0) {
        val tableType = instruction.targetType
        if (index >= tableType.columnCount) return null
        return tableType.getColumnName(index)
      }
      return null
    }

  // True for direct children and for the keys of this literal's key/value entries.
  protected fun isParentOf(place: PsiElement): Boolean {
    val parent = place.getParent()
    // The value side of an entry gives false, because the entry's `lValue` is not the place.
    return if (parent is SqlSetAssignment) parent.getParent() == this && parent.lValue == place else parent == this
  }

  companion object {
    // Strips type modifiers recursively.
    private fun unwrap(type: DasType): DasType {
      val unwrapped = type.unwrap()
      return if (unwrapped is DasTypeModifier) unwrap(unwrapped.innerType) else unwrapped
    }

    private fun getExpectedType(parentType: SqlTableType, name: String): DasType {
      // A linear scan with exact string comparison, so the first column with an equal name wins
      // and no match gives UNKNOWN.
      for (i in 0..<parentType.columnCount) {
        if (name == parentType.getColumnName(i)) return parentType.getColumnDasType(i)
      }
      return DasTypeSystemBase.UNKNOWN
    }

    fun getMapLiteralType(mapLiteral: SqlCollectionLiteralExpressionImpl): SqlTableType {
      val columns: MutableList<SqlImplUtil.Column> = ArrayList<SqlImplUtil.Column>()
      val mapElements: List<SqlSetAssignment> = PsiTreeUtil.getChildrenOfTypeAsList(mapLiteral, SqlSetAssignment::class.java)
      // With no entries, an empty table type is returned directly instead of going through
      // `createType`.
      if (mapElements.isEmpty()) return SqlTableTypeBase.Empty()
      for (el in mapElements) {
        val rValue = el.rValue
        val exprType = if (rValue is SqlExpression) rValue.dasType else DasTypeSystemBase.UNKNOWN
        // Each column is named by the entry's key, has the type of the value (UNKNOWN when the
        // value is not an expression), and keeps the key element as its source.
        columns.add(SqlImplUtil.Column(el.lValue.name, exprType, el.lValue, null))
      }
      return SqlImplUtil.createType(null, ":", columns, mapLiteral)
    }
  }
}
