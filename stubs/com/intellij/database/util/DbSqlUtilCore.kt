// Stand-in for the database model library: SQL helpers about names.
package com.intellij.database.util

import com.intellij.database.model.DasObject
import com.intellij.psi.PsiElement

object DbSqlUtilCore {
  private val PLAIN = Regex("[A-Za-z_][A-Za-z0-9_$]*")
  private const val OPENERS = "\"`["
  private const val CLOSERS = "\"`]"

  /**
   * Whether the name is a quoted (delimited) identifier; null gives false. One overload for every
   * argument, so nothing that is both a PsiElement and a DasObject is ambiguous:
   * - a PsiElement: the last dotted part of its text is delimited by `"..."`, `` `...` `` or `[...]`;
   * - another DasObject: its name is not a plain identifier, so it can only be written quoted.
   */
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
    // Walk back to the opener of the last part; a doubled quote inside is an escaped quote.
    var i = t.length - 2
    while (i >= 0) {
      val c = t[i]
      if (c == OPENERS[kind]) {
        if (kind != 2 && i > 0 && t[i - 1] == c) { i -= 2; continue }
        return i == 0 || t[i - 1] == '.'
      }
      i--
    }
    return false
  }
}
