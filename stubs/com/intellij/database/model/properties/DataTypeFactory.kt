// Stand-in for the database model library: builds DataType values from parts or from a specification.
package com.intellij.database.model.properties

import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit

object DataTypeFactory {
  private val SIZE = Regex("""(\d+|MAX|\*)\s*(?:,\s*(-?\d+)\s*)?(?:\s(CHAR|BYTE))?""", RegexOption.IGNORE_CASE)

  @JvmStatic
  fun of(spec: String): DataType {
    val s = spec.trim()
    val open = s.indexOf('(')
    val close = s.lastIndexOf(')')
    if (s.contains('<') || s.contains('[') || open < 0 || close < open) return DataType(null, s, -1, 0, null, false, null, null)
    val head = s.substring(0, open).trim()
    val dot = head.indexOf('.')
    val schema = if (dot > 0 && !head.contains(' ')) head.substring(0, dot) else null
    val name = if (schema != null) head.substring(dot + 1) else head
    val args = s.substring(open + 1, close).trim()
    val suffix = s.substring(close + 1).trim()
    val m = SIZE.matchEntire(args) ?: return DataType(schema, name, -1, 0, null, false, suffix, args)
    val p = m.groupValues[1].uppercase()
    val precision = if (p == "MAX") Int.MAX_VALUE else if (p == "*") Int.MAX_VALUE - 1 else p.toInt()
    val unit = LengthUnit.of(m.groupValues[3].ifEmpty { null })
    return DataType(schema, name, precision, m.groupValues[2].toIntOrNull() ?: 0, unit, unit != null, suffix, null)
  }

  @JvmStatic
  fun of(schema: String?, typeName: String?, precision: Int, scale: Int, unit: LengthUnit?, suffix: String?,
         unitExplicit: Boolean, @Suppress("UNUSED_PARAMETER") custom: Boolean): DataType =
    DataType(schema, typeName, precision, scale, unit, unitExplicit, suffix, null)

  @JvmStatic
  fun ofValues(catalog: String?, schema: String?, typeName: String, values: List<String>,
               @Suppress("UNUSED_PARAMETER") custom: Boolean): DataType =
    DataType(listOfNotNull(catalog, schema).joinToString("."), typeName, -1, 0, null, false, null, values.joinToString(", "))

  @JvmStatic
  fun ofArgs(schema: String?, typeName: String?, args: String?, @Suppress("UNUSED_PARAMETER") custom: Boolean): DataType =
    DataType(schema, typeName, -1, 0, null, false, null, args)
}
