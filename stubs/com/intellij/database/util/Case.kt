// Stand-in for the database model library: how a dialect stores the letters of a name.
package com.intellij.database.util

import java.util.Locale

enum class Case {
  EXACT, UPPER, LOWER;

  fun apply(name: String?): String? = when (this) {
    EXACT -> name
    UPPER -> name?.uppercase(Locale.ROOT)
    LOWER -> name?.lowercase(Locale.ROOT)
  }
}
