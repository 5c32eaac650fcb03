package com.intellij.sql.psi.impl

import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTypedObject
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlDasTypeAwareElement
import com.intellij.sql.psi.SqlExpression

/**
 * A table type whose columns are declaring elements; names and types are read from them on use.
 */
class TableBasedSqlTableTypeImpl(private val elements: List<PsiElement>, val qualifier: PsiElement?) : SqlTableTypeBase() {
  override val columns: List<SqlImplUtil.Column>
    get() = elements.map {
      val name = (it as? DasObject)?.getName() ?: (it as? SqlExpression)?.getName()
      val type = (it as? SqlDasTypeAwareElement)?.getDasType() ?: (it as? DasTypedObject)?.getDasType() ?: DasTypeSystemBase.UNKNOWN
      SqlImplUtil.Column(name, type, it, null)
    }
}
