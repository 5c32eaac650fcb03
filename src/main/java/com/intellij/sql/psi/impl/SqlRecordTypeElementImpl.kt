package com.intellij.sql.psi.impl

import com.intellij.database.model.DasTypedObject
import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.util.containers.JBIterable

/**
 * A row of named fields: `ROW(a INT)`, `STRUCT<a INT64>`, ClickHouse `Tuple(a Int32)`.
 */
class SqlRecordTypeElementImpl(elementType: IElementType) : SqlRecordTypeElementBase(elementType) {
  override fun createDasType(columns: JBIterable<DasTypedObject>): DasType =
    TableBasedSqlTableTypeImpl(columns.filter(PsiElement::class.java).toList(), this)
}
