// Stand-in for the database model library: the class of a builtin type, its name and category.
package com.intellij.database.types

data class DasSimpleBuiltinTypeClass(val name: String, val category: DasTypeCategory) {
  companion object {
    @JvmStatic
    fun of(name: String, category: DasTypeCategory): DasSimpleBuiltinTypeClass = DasSimpleBuiltinTypeClass(name, category)
  }
}
