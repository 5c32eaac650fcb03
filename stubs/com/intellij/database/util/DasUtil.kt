// Stand-in for the database model library: helpers over model objects.
package com.intellij.database.util

import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.openapi.util.Condition

object DasUtil {
  const val NO_NAME: String = ""

  @JvmStatic
  fun <T : DasObject> byKind(kind: ObjectKind?): Condition<T> = object : Condition<T> {
    override fun value(t: T): Boolean = t.kind == kind
  }
}
