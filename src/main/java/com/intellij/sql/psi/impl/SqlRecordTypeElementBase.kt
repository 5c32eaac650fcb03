/*
 * Base for record-like type elements: the column list is gathered from the element's typed SQL
 * children, and subclasses turn it into a DasType.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.DasTypedObject
import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.util.containers.JBIterable

abstract class SqlRecordTypeElementBase(elementType: IElementType) : SqlTypeElementBase(elementType) {
  val columns: JBIterable<DasTypedObject>
    get() = SqlImplUtil.sqlChildren(this).filter(DasTypedObject::class.java)

  protected abstract fun createDasType(columns: JBIterable<DasTypedObject>): DasType

  override fun computeDasType(): DasType {
    return createDasType(columns)
  }
}
