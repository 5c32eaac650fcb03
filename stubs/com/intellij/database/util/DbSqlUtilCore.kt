// Stand-in for the database model library: SQL helpers about names.
package com.intellij.database.util

import com.intellij.database.model.DasObject
import com.intellij.psi.PsiElement

object DbSqlUtilCore {
  private val PLAIN = Regex("[A-Za-z_][A-Za-z0-9_$]*")
  private const val OPENERS = "\"`["
  private const val CLOSERS = "\"`]"

  @JvmStatic
  fun isQuoted(obj: Any?): Boolean = when (obj) {
    is PsiElement -> isQuotedText(obj.text)
    is DasObject -> obj.name.let { it != null && !PLAIN.matches(it) }
    else -> false
  }

  private fun isQuotedText(text: String?): Boolean {
    val t = text?.trim() ?: return false
    val kind = if (t.length >= 2) CLOSERS.indexOf(t.last()) else -1
    if (kind < 0) return false
    var i = t.length - 2
    while (i >= 0) {
      val c = t[i]
      if (c == OPENERS[kind]) {
        if (kind != 2 && i > 0 && t[i - 1] == c) { i -= 2; continue }
        return i == 0 || t[i - 1] == '.' || t[i - 1].isWhitespace()
      }
      i--
    }
    return false
  }
}
