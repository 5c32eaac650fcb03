/*
 * Provides the base for named definitions. The name is read from the first SqlIdentifier child,
 * and a rename is passed on to that identifier. Type, kind, model parent and children are neutral
 * defaults for subclasses to override, and the DBMS follows the dialect of the containing file.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.Dbms
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlNameElement
import com.intellij.util.containers.JBIterable

open class SqlDefinitionImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlDefinition {
  override fun getDasType(): DasType = DasTypeSystemBase.UNKNOWN

  /**
   * With no identifier child the name is DasUtil.NO_NAME, never null.
   */
  override fun getName(): String = getNameElement()?.getName() ?: DasUtil.NO_NAME

  /**
   * With no identifier child the rename is silently skipped, and this element is still returned.
   */
  override fun setName(name: String): PsiElement {
    getNameElement()?.setName(name)
    return this
  }

  override fun getNameElement(): SqlNameElement? = findChildByClass(SqlIdentifier::class.java)

  override fun getNameIdentifier(): PsiElement? = getNameElement()

  override fun getKind(): ObjectKind = ObjectKind.NONE

  override fun isNameQuoted(): Boolean = DbSqlUtilCore.isQuoted(getNameElement())

  override fun getDbms(): Dbms = getSqlDialect(this).dbms

  override fun getDasParent(): DasObject? = null

  override fun getDasChildren(kind: ObjectKind?): JBIterable<out DasObject> = JBIterable.empty()
}
