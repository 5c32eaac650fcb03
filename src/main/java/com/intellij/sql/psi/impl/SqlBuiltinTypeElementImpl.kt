/*
 * Resolves a built-in SQL type element to a DasType. The base type comes from the dialect's parsed
 * data type and its type category, then integer attributes written in the declaration (length,
 * precision, scale) are applied according to which capability the base type has. Attributes are
 * numeric literals, integer tokens or an asterisk found among the children, read in order.
 * Subclasses may override base parsing, adjustment and the length unit.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.LengthUnit
import com.intellij.database.types.DasBuiltinType
import com.intellij.database.types.DasBuiltinTypeWithLength
import com.intellij.database.types.DasBuiltinTypeWithLengthUnits
import com.intellij.database.types.DasBuiltinTypeWithPrecision
import com.intellij.database.types.DasBuiltinTypeWithScale
import com.intellij.database.types.DasDataBuiltinType
import com.intellij.database.types.DasSimpleBuiltinTypeClass
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlTokens

open class SqlBuiltinTypeElementImpl(elementType: IElementType) : SqlTypeElementBase(elementType) {
  /**
   * First integer attribute among the children, or -1 when none is written or it does not parse.
   */
  protected val intAttribute: Int get() = parseIntAttribute(getIntAttributePsi(null), -1)

  protected open fun getLengthUnit(): LengthUnit = LengthUnit.NONE

  protected open fun parseBuiltinTypeBase(): DasType? {
    val dataType = parseDataType()
    val castCategory: DasTypeCategory = sqlDialect.typeSystem.getTypeCategory(dataType)
    val typeClass = DasSimpleBuiltinTypeClass.of(dataType.typeName, castCategory)
    return DasDataBuiltinType.of(typeClass, dataType)
  }

  protected open fun adjustType(dasType: DasBuiltinType<*>): DasBuiltinType<*> {
    // The first matching check wins, so length units take priority over plain length, then
    // precision, then scale.
    if (dasType is DasBuiltinTypeWithLengthUnits<*>) return adjustTypeWithLengthUnits(dasType)
    if (dasType is DasBuiltinTypeWithLength<*>) return adjustTypeWithLength(dasType)
    if (dasType is DasBuiltinTypeWithPrecision<*>) return adjustTypeWithPrecision(dasType)
    if (dasType is DasBuiltinTypeWithScale<*>) return adjustTypeWithScale(dasType)
    return dasType
  }

  override fun computeDasType(): DasType {
    // A null base type becomes UNKNOWN; non-builtin types are returned without adjustment.
    val dasType = parseBuiltinTypeBase() ?: return DasTypeSystemBase.UNKNOWN
    return if (dasType is DasBuiltinType<*>) adjustType(dasType) else dasType
  }

  protected fun getIntAttributePsi(after: PsiElement?): PsiElement? {
    // With an anchor only the siblings after it are searched, skip(1) dropping the anchor itself;
    // without one, the element's own children.
    val elements = if (after != null) SqlImplUtil.siblings(after).skip(1) else SqlImplUtil.sqlChildren(this)
    return elements.filter {
      val type = it.elementType
      type === SqlCompositeElementTypes.SQL_NUMERIC_LITERAL || type === SqlTokens.SQL_INTEGER_TOKEN || type === SqlCommonTokens.SQL_ASTERISK
    }.firstOrNull()
  }

  private fun adjustTypeWithPrecision(dasType: DasBuiltinTypeWithPrecision<*>): DasBuiltinTypeWithPrecision<*> {
    val precisionPsi = getIntAttributePsi(null) ?: return dasType
    val precision = parseIntAttribute(precisionPsi, -1)
    // Scale is the next attribute after the precision and defaults to 0; for (10, 2) precision is
    // 10 and scale 2, for (10) scale is 0.
    val scalePsi = getIntAttributePsi(precisionPsi)
    val scale = parseIntAttribute(scalePsi, 0)
    return dasType.copy(precision, scale)
  }

  private fun adjustTypeWithScale(dasType: DasBuiltinTypeWithScale<*>): DasBuiltinTypeWithScale<*> {
    // Without any attribute the base type is kept unchanged; otherwise the first attribute becomes
    // the scale, 0 if unparseable.
    val attributePsi = getIntAttributePsi(null) ?: return dasType
    val attr = parseIntAttribute(attributePsi, 0)
    return dasType.copy(attr)
  }

  private fun adjustTypeWithLength(dasType: DasBuiltinTypeWithLength<*>): DasBuiltinTypeWithLength<*> {
    // Without an attribute the length becomes -1.
    return dasType.copy(intAttribute)
  }

  private fun adjustTypeWithLengthUnits(dasType: DasBuiltinTypeWithLengthUnits<*>): DasBuiltinTypeWithLengthUnits<*> {
    val intAttr = intAttribute
    val lengthUnit = getLengthUnit()
    // The flag is true only when the subclass supplies a unit other than NONE.
    return dasType.copy(intAttr, lengthUnit, lengthUnit !== LengthUnit.NONE)
  }

  companion object {
    @JvmStatic
    protected fun parseIntAttribute(attributePsi: PsiElement?, defaultValue: Int): Int {
      // Missing attributes and any non-integer text other than the asterisk both fall back to the
      // caller's default.
      if (attributePsi == null) return defaultValue
      val text = attributePsi.text
      // "*" means the largest possible size
      return if (text == "*") Int.MAX_VALUE - 1 else StringUtil.parseInt(text, defaultValue)
    }
  }
}
