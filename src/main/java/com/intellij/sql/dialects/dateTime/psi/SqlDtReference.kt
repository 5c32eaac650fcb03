package com.intellij.sql.dialects.dateTime.psi

import com.intellij.psi.PsiReference

/** A reference from a pattern of a date-time format string (`YYYY`, `%m`) to what it denotes. */
interface SqlDtReference : PsiReference
