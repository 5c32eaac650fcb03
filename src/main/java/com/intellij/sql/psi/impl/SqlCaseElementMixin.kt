package com.intellij.sql.psi.impl

import com.intellij.sql.psi.SqlCaseExpression

/**
 * What CASE elements share; a CASE expression adds nothing to an expression here.
 */
interface SqlCaseElementMixin : SqlCaseExpression
