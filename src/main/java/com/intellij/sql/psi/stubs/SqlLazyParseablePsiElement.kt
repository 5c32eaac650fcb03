package com.intellij.sql.psi.stubs

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.impl.SqlCompositeElementImpl

/**
 * An element whose text could be parsed on demand; the parser here builds its children at once, so
 * the buffer is not needed.
 */
@Suppress("UNUSED_PARAMETER")
open class SqlLazyParseablePsiElement(elementType: IElementType, buffer: CharSequence?) : SqlCompositeElementImpl(elementType)
