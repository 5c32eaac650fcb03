// Stand-in for the database model library: unwrapping type references and testing type categories.
package com.intellij.database.types

fun unwrap(type: DasType): DasType {
  var t = type
  var depth = 0
  while (t is DasContextBasedTypeReference<*>) {
    if (++depth > 32) return DasTypeSystemBase.UNKNOWN // a reference cycle
    t = t.resolve() ?: return DasTypeSystemBase.UNKNOWN
  }
  return t
}

@JvmName("unwrapType")
fun DasType.unwrap(): DasType = unwrap(this)

fun `is`(type: DasType, category: DasTypeCategory): Boolean {
  val t = unwrap(type)
  return t is DasBuiltinType<*> && t.typeClass.category == category
}

@JvmName("isOfCategory")
fun DasType.`is`(category: DasTypeCategory): Boolean = `is`(this, category)
