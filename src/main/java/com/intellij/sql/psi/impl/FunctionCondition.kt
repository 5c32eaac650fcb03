/*
 * Adapts a Kotlin predicate to the Condition interface by passing each value straight to it.
 */
package com.intellij.sql.psi.impl

import com.intellij.openapi.util.Condition

class FunctionCondition(private val function: (Any?) -> Boolean) : Condition<Any?> {
  override fun value(t: Any?): Boolean {
    return function(t)
  }
}
