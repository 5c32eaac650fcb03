package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType

/**
 * BEGIN ... END: its statements define objects for the whole file.
 */
class SqlBlockStatementImpl(elementType: IElementType) : SqlStatementImpl(elementType)
