// Stand-in for the database model library: builtin types backed by a DataType, sizable by category.
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit

abstract class DasDataBuiltinType<T : DasDataBuiltinType<T>> protected constructor(
  private val myClass: DasSimpleBuiltinTypeClass,
  protected val myData: DataType,
) : DasBuiltinType<T> {
  override fun getTypeClass(): DasSimpleBuiltinTypeClass = myClass
  override fun getSpecification(): String = myData.specification
  override fun toDataType(): DataType = myData

  protected fun resized(length: Int): DataType =
    if (length < 0) myData else myData.withSize(length, myData.scale, myData.lengthUnit, myData.isUnitExplicit)

  private class Plain(c: DasSimpleBuiltinTypeClass, d: DataType) : DasDataBuiltinType<Plain>(c, d)

  private class Sized(c: DasSimpleBuiltinTypeClass, d: DataType) : DasDataBuiltinType<Sized>(c, d), DasBuiltinTypeWithLength<Sized> {
    override fun copy(length: Int) = Sized(typeClass, resized(length))
  }

  private class Chars(c: DasSimpleBuiltinTypeClass, d: DataType) : DasDataBuiltinType<Chars>(c, d), DasBuiltinTypeWithLengthUnits<Chars> {
    override fun copy(length: Int) = Chars(typeClass, resized(length))
    override fun copy(length: Int, unit: LengthUnit, unitExplicit: Boolean): Chars {
      val d = resized(length)
      return if (unit == LengthUnit.NONE && !unitExplicit) Chars(typeClass, d)
      else Chars(typeClass, d.withSize(d.precision, d.scale, unit, unitExplicit))
    }
  }

  private class Numeric(c: DasSimpleBuiltinTypeClass, d: DataType) : DasDataBuiltinType<Numeric>(c, d),
    DasBuiltinTypeWithPrecision<Numeric>, DasBuiltinTypeWithScale<Numeric> {
    override fun copy(precision: Int, scale: Int) = Numeric(typeClass, myData.withSize(precision, scale, myData.lengthUnit, myData.isUnitExplicit))
    override fun copy(scale: Int) = copy(myData.precision, scale)
  }

  companion object {
    private val NUMERIC = setOf("NUMERIC", "DECIMAL", "DEC", "NUMBER", "BIGNUMERIC", "BIGDECIMAL")

    @JvmStatic
    fun of(typeClass: DasSimpleBuiltinTypeClass, dataType: DataType): DasBuiltinType<*> {
      val word = typeClass.name.trim().substringBefore(' ').uppercase()
      return when {
        typeClass.category == DasTypeCategory.STRING -> Chars(typeClass, dataType)
        word in NUMERIC -> Numeric(typeClass, dataType)
        typeClass.category == DasTypeCategory.TIME || typeClass.category == DasTypeCategory.TIMESTAMP ||
        typeClass.category == DasTypeCategory.DATE_TIME || word == "FLOAT" -> Sized(typeClass, dataType)
        else -> Plain(typeClass, dataType)
      }
    }
  }
}
