// Stand-in for the database model library: the shared type system and the special types UNKNOWN, VOID, NULL.
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory

open class DasTypeSystemBase : DasTypeSystem {
  private val bool = builtin("BOOLEAN", DasTypeCategory.BOOLEAN)
  private val int = builtin("INTEGER", DasTypeCategory.INTEGER)
  private val real = builtin("REAL", DasTypeCategory.REAL)
  private val string = builtin("VARCHAR", DasTypeCategory.STRING)
  private val interval = builtin("INTERVAL", DasTypeCategory.INTERVAL)

  override fun getBooleanType(): DasType = bool
  override fun getIntType(): DasType = int
  override fun getRealType(): DasType = real
  override fun getStringType(): DasType = string
  override fun getIntervalType(): DasType = interval
  override fun getArrayType(componentType: DasType): DasType = DasArrayType(componentType)
  override fun getTypeCategory(dataType: DataType): DasTypeCategory = categoryOf(dataType.typeName)

  private class Special(private val spec: String) : DasType {
    override fun getSpecification(): String = spec
  }

  companion object {
    @JvmField val UNKNOWN: DasType = Special("unknown")
    @JvmField val VOID: DasType = Special("void")
    @JvmField val NULL: DasType = Special("null")

    private fun builtin(name: String, category: DasTypeCategory): DasType = DasDataBuiltinType.of(
      DasSimpleBuiltinTypeClass.of(name, category), DataTypeFactory.of(null, name, -1, 0, null, null, false, false))

    private val CATEGORIES = listOf(
      DasTypeCategory.INTEGER to Regex("U?INT(EGER|\\d*)|(SMALL|BIG|TINY|MEDIUM|BYTE)INT|(SMALL|BIG)?SERIAL\\d*"),
      DasTypeCategory.REAL to Regex("NUMERIC|DEC(IMAL\\d*)?|NUMBER|BIGNUMERIC|BIGDECIMAL|REAL|FLOAT\\d*|DOUBLE|(SMALL)?MONEY|BINARY_(FLOAT|DOUBLE)"),
      DasTypeCategory.STRING to Regex("N?(VAR)?CHAR(ACTER|\\d*)?|(TINY|MEDIUM|LONG|N|CI)?TEXT|(FIXED)?STRING|N?CLOB|BPCHAR"),
      DasTypeCategory.BOOLEAN to Regex("BOOL(EAN)?"),
      DasTypeCategory.DATE to Regex("DATE(32)?"),
      DasTypeCategory.TIME to Regex("TIME(TZ)?"),
      DasTypeCategory.TIMESTAMP to Regex("TIMESTAMP\\w*"),
      DasTypeCategory.DATE_TIME to Regex("(SMALL)?DATETIME\\w*"),
      DasTypeCategory.INTERVAL to Regex("INTERVAL"),
    )

    @JvmStatic
    fun categoryOf(typeName: String): DasTypeCategory {
      val word = typeName.trim().substringBefore(' ').substringBefore('(').uppercase()
      if (word.isEmpty()) return DasTypeCategory.UNKNOWN
      return CATEGORIES.firstOrNull { it.second.matches(word) }?.first ?: DasTypeCategory.OTHER
    }

    @JvmField val INSTANCE: DasTypeSystemBase = DasTypeSystemBase()
  }
}
