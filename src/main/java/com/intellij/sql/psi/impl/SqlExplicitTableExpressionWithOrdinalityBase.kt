/*
 * Provides the base for FROM items. Subclasses supply the row type without ordinality and the
 * table; getDasType adds an integer column when the ORDINALITY keyword is a child. The nested
 * FakeDefinition gives made-up model objects a fixed parent and a name.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PsiTable
import com.intellij.database.types.DasType
import com.intellij.database.util.DasUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.FakePsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlTableType
import com.intellij.util.containers.JBIterable

/**
 * A table in FROM whose rows may be numbered by WITH ORDINALITY, which adds an `ordinality` column.
 */
abstract class SqlExplicitTableExpressionWithOrdinalityBase(elementType: IElementType) : SqlExpressionImpl(elementType) {
  /**
   * This overrides the cached getDasType of SqlExpressionImpl, so the type is rebuilt on every
   * call.
   */
  override fun getDasType(): DasType {
    val type = getDasTypeWithoutOrdinality()
    if (findChildByType(SqlCommonKeywords.SQL_ORDINALITY) == null) return type
    // For example, a one-column item written WITH ORDINALITY yields the type returned by add, with
    // a second column named ordinality of the dialect's integer type.
    return type.add(SqlTableTypeBase.createType(this, typeSystem.intType, "ordinality", false, false, true, null, null))
  }

  abstract fun getDasTypeWithoutOrdinality(): SqlTableType

  abstract fun getTable(): PsiTable

  fun getDasParent(): DasObject? = null

  fun getDasChildren(kind: ObjectKind?): JBIterable<out DasObject> = JBIterable.empty()

  /**
   * A model object made up for the table; it is named after its name element.
   */
  abstract class FakeDefinition protected constructor(private val myParent: PsiElement?) : FakePsiElement() {
    // The parent is fixed at construction and may be null.
    override fun getParent(): PsiElement? = myParent

    open fun getNameElement(): SqlNameElement? = null

    // Since getNameElement is null unless overridden, the default name is DasUtil.NO_NAME.
    open fun getName(): String = getNameElement()?.getName() ?: DasUtil.NO_NAME

    open fun getDasParent(): DasObject? = null

    open fun getDasChildren(kind: ObjectKind?): JBIterable<out DasObject> = JBIterable.empty()
  }
}
