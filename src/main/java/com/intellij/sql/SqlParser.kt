/*
 * Turns SQL text into a PSI tree in three passes. lex keeps the real tokens in parallel lists and
 * files the whitespace and comments before each one as trivia. The grammar methods then move pos
 * over those tokens, opening and closing Markers whose start and end events pile up in one ordered
 * list. build replays those events, adding leaves, trivia and composite nodes to the file. The
 * grammar may retype or split tokens while it runs, so build must come after it, and a date-time
 * pass runs over the finished file last.
 */
package com.intellij.sql

import com.intellij.database.Dbms
import com.intellij.psi.TokenType
import com.intellij.psi.impl.source.tree.CompositePsiElement
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.impl.source.tree.PsiCommentImpl
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords.*
import com.intellij.sql.psi.SqlCommonTokens.*
import com.intellij.sql.psi.SqlCompositeElementType
import com.intellij.sql.psi.SqlCompositeElementTypes.*
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlTokens.*

/**
 * A recursive-descent parser, one grammar for all dialects. It records nodes as markers over the
 * real tokens and then builds the tree: a node starts at its first real token and ends at its
 * last, so whitespace and comments between nodes fall into the innermost node around them.
 * A statement it does not know becomes a generic statement of its tokens up to `;`.
 */
class SqlParser private constructor(private val text: CharSequence, private val dbms: Dbms) {
  // types, starts and ends run in parallel, one entry per real token; trivia has one entry more,
  // holding what follows the last token.
  private val types = ArrayList<IElementType>()
  private val starts = ArrayList<Int>()
  private val ends = ArrayList<Int>()
  private val trivia = ArrayList<MutableList<SqlLexer.Token>>() // whitespace and comments before each token, the last entry after all
  // precede inserts a start event ahead of an existing one, so the new node encloses the older one
  // once both are done.
  private val events = ArrayList<Event>()
  private var pos = 0

  private class Event(val marker: Marker, val start: Boolean)

  private inner class Marker(val start: Int) {
    var type: IElementType? = null
    var end = 0

    fun done(t: IElementType) {
      // A marker that took no tokens leaves no node: done drops it instead.
      if (pos == start) return drop()
      type = t; end = pos
      events += Event(this, false)
    }

    /**
     * It is called only on markers not yet done, whose single event is their start.
     */
    fun drop() { events.removeAt(events.indexOfLast { it.marker === this }) }

    /** A new marker that starts where this one does and encloses it. */
    fun precede(): Marker = Marker(start).also { events.add(events.indexOfLast { e -> e.marker === this && e.start }, Event(it, true)) }
  }

  companion object {
    /** Parses the text in the dialect and adds the statements, `;` and trivia to the file node. */
    @JvmStatic
    fun parse(text: CharSequence, dbms: Dbms, file: CompositePsiElement) {
      // statements needs the tokens from lex, and build needs the final events and every token the
      // grammar rewrote.
      SqlParser(text, dbms).run { lex(); statements(); build(file) }
      com.intellij.sql.dialects.dateTime.psi.SqlDtFormats.build(file, dbms)
    }

    /** Keywords that end an expression or a name list, so they are never names there. */
    private val RESERVED = setOf(SQL_NOT, SQL_LIKE, SQL_ILIKE, SQL_IS, SQL_IN, SQL_TRUE, SQL_FALSE, SQL_NULL, SQL_UNION, SQL_EXCEPT, SQL_MINUS, SQL_INTERSECT, SQL_SELECT, SQL_FROM, SQL_WHERE,
      SQL_GROUP, SQL_BY, SQL_HAVING, SQL_QUALIFY, SQL_ORDER, SQL_LIMIT, SQL_OFFSET, SQL_AS, SQL_WITH, SQL_USING, SQL_INSERT, SQL_INTO, SQL_VALUES, SQL_UPDATE, SQL_DELETE, SQL_RETURNING, SQL_CREATE,
      SQL_OR, SQL_AND, SQL_BETWEEN, SQL_CASE, SQL_WHEN, SQL_THEN, SQL_ELSE, SQL_END, SQL_CAST, SQL_FOR, SQL_JOIN, SQL_LEFT, SQL_RIGHT, SQL_INNER, SQL_OUTER, SQL_FULL, SQL_CROSS, SQL_ON, SQL_PIVOT, SQL_UNPIVOT,
      SQL_ALL, SQL_DISTINCT, SQL_NATURAL, SQL_WINDOW, SQL_FETCH, SQL_SET, SQL_ESCAPE, SQL_COLLATE, SQL_LATERAL, SQL_OVER, SQL_DEFAULT, SQL_CONSTRAINT, SQL_REFERENCES, SQL_CHECK, SQL_UNIQUE,
      SQL_PRIMARY, SQL_EXISTS, SQL_CYCLE, SQL_ASC, SQL_DESC, SQL_ARRAY, SQL_INTERVAL, SQL_BEGIN, SQL_DECLARE)
    /** Keywords that begin their own form even before `(`, so they are not function names. */
    private val NOT_FUNCTIONS = setOf(SQL_CAST, SQL_EXISTS, SQL_ARRAY, SQL_NOT, SQL_SELECT, SQL_VALUES, SQL_CASE, SQL_INTERVAL, SQL_IN, SQL_AND, SQL_OR, SQL_WITH)
    private val COMPARISONS = setOf(SQL_OP_EQ, SQL_OP_NEQ, SQL_OP_NEQ2, SQL_OP_NEQ3, SQL_OP_LT, SQL_OP_GT, SQL_OP_LE, SQL_OP_GE,
      SQL_OP_NULLSAFE_EQ, SQL_OP_CUSTOM, SQL_OP_INVERT)
    /** The binary operator levels below comparison, loosest first. */
    private val LEVELS = listOf(setOf(SQL_OP_BITWISE_OR), setOf(SQL_OP_BITWISE_AND), setOf(SQL_OP_LEFT_SHIFT, SQL_OP_RIGHT_SHIFT),
      setOf(SQL_OP_CONCAT), setOf(SQL_OP_PLUS, SQL_OP_MINUS), setOf(SQL_ASTERISK, SQL_OP_DIV, SQL_OP_MODULO), setOf(SQL_OP_BITWISE_XOR))
  }

  // ---- tokens and tree

  private fun lex() {
    // For `  a -- x`, types holds only the identifier; trivia[0] holds the leading spaces, and
    // trivia[1] holds the space and the comment after it.
    var pending = ArrayList<SqlLexer.Token>()
    for (t in SqlLexer(dbms).tokenize(text)) {
      if (t.type === TokenType.WHITE_SPACE || COMMENTS.contains(t.type)) { pending += t; continue }
      types += t.type; starts += t.start; ends += t.end; trivia += pending
      pending = ArrayList()
    }
    trivia += pending
  }

  private fun build(root: CompositePsiElement) {
    // The open composites, with the root at the bottom; leaves and trivia always go to the top
    // one.
    val stack = ArrayList<CompositePsiElement>().apply { add(root) }
    var tok = 0
    // Both flush and a node start can reach the same index, so triviaDone keeps each trivia list
    // from being added twice.
    var triviaDone = -1
    fun emitTrivia(i: Int) {
      if (triviaDone >= i) return
      triviaDone = i
      for (t in trivia[i]) {
        val s = text.subSequence(t.start, t.end)
        stack.last().rawAddChildren(if (t.type === TokenType.WHITE_SPACE) PsiWhiteSpaceImpl(s) else PsiCommentImpl(t.type, s))
      }
    }
    fun flush(until: Int) {
      while (tok < until) {
        emitTrivia(tok)
        stack.last().rawAddChildren(LeafPsiElement(types[tok], text.subSequence(starts[tok], ends[tok])))
        tok++
      }
    }
    // Trivia after a node's last token is not added on its end event; it waits for the next token
    // or node start and lands in whichever node is open then. In `f(a )`, the space falls into the
    // argument list, not into `a`.
    for (e in events) {
      val m = e.marker
      // Start events of markers that were never done carry no type; their tokens go to the
      // enclosing node.
      if (m.type == null) continue
      if (e.start) {
        // The trivia before the node's first token goes to the parent before the node is created,
        // so no node starts with whitespace or a comment.
        flush(m.start); emitTrivia(m.start)
        // Every type a marker is done with must be a SqlCompositeElementType, or this cast fails.
        val node = (m.type as SqlCompositeElementType).createElement()
        stack.last().rawAddChildren(node)
        stack += node
      }
      else { flush(m.end); stack.removeAt(stack.size - 1) }
    }
    // Tokens after the last node, and the trivia after the last token, go to what remains on the
    // stack, which is the root once every node has closed.
    flush(types.size); emitTrivia(types.size)
  }

  private val tt: IElementType? get() = types.getOrNull(pos)
  private fun la(k: Int): IElementType? = types.getOrNull(pos + k)
  private fun txt(k: Int = 0): String = if (pos + k < types.size) text.substring(starts[pos + k], ends[pos + k]) else ""
  private fun at(t: IElementType) = tt === t
  // Matches only plain identifier tokens, case-insensitively, so it finds only words the lexer did
  // not make keywords.
  private fun atWord(vararg words: String) = tt === SQL_IDENT && words.any { txt().equals(it, true) }
  // adv stops at the end, so loops that advance blindly cannot run past the token lists.
  private fun adv() { if (pos < types.size) pos++ }
  private fun eat(t: IElementType) = at(t).also { if (it) adv() }
  private fun mark() = Marker(pos).also { events += Event(it, true) }
  // isName rejects RESERVED keywords, which end expressions and lists; isAnyName accepts every
  // keyword, for places such as after AS or a period.
  private fun isName(t: IElementType?) = t === SQL_IDENT || t === SQL_IDENT_DELIMITED || t is SqlKeywordTokenType && t !in RESERVED
  private fun isAnyName(t: IElementType?) = t === SQL_IDENT || t === SQL_IDENT_DELIMITED || t is SqlKeywordTokenType
  private fun eof() = pos >= types.size

  private inline fun node(type: IElementType, body: () -> Unit) { val m = mark(); body(); m.done(type) }

  // The item runs at least once, and a trailing comma runs it again on whatever follows.
  private inline fun commaList(item: () -> Unit) { do item() while (eat(SQL_COMMA)) }

  /** `(` items separated by commas `)`, with the parentheses; tokens an item does not take are skipped. */
  private fun parenList(type: IElementType?, item: () -> Boolean) {
    val m = mark()
    eat(SQL_LEFT_PAREN)
    // When an item stops early, the rest up to the next `,` or `)` is skipped. The loop ends when
    // no comma follows and nothing was taken, so it cannot spin.
    while (!eof() && !at(SQL_RIGHT_PAREN) && !at(SQL_SEMICOLON)) {
      val p = pos
      item()
      if (!at(SQL_COMMA) && !at(SQL_RIGHT_PAREN)) skip { it === SQL_COMMA || it === SQL_RIGHT_PAREN }
      if (!eat(SQL_COMMA) && pos == p) break
    }
    eat(SQL_RIGHT_PAREN)
    // With no type, the list leaves no node and its tokens go to the enclosing one.
    if (type != null) m.done(type) else m.drop()
  }

  /** Skips balanced tokens until stop holds at depth 0, or `;`, or the END of an enclosing block, or a `)` unless at statement level. */
  private fun skip(inParens: Boolean = true, stop: (IElementType?) -> Boolean) {
    // depth opens on `(`, CASE and BEGIN and closes on `)` and END. Skipping to a comma over `f(a,
    // b), c` passes the inner comma at depth 1 and stops at the second one.
    var depth = 0
    while (!eof()) {
      val t = tt
      if (depth == 0 && (stop(t) || t === SQL_SEMICOLON || t === SQL_RIGHT_PAREN && inParens || t === SQL_END && blockDepth > 0)) return
      if (t === SQL_LEFT_PAREN || t === SQL_CASE || t === SQL_BEGIN) depth++
      if ((t === SQL_RIGHT_PAREN || t === SQL_END) && depth > 0) depth--
      adv()
    }
  }

  // A `)` does not stop it at statement level, so unbalanced closers are taken into the current
  // statement up to `;`.
  private fun skipToSemicolon() = skip(false) { false }

  private fun identifier(): Boolean {
    if (!isAnyName(tt)) return false
    // A keyword used as a name is retyped to SQL_IDENT, so build makes its leaf a plain
    // identifier.
    if (tt is SqlKeywordTokenType) types[pos] = SQL_IDENT
    node(SQL_IDENTIFIER) { adv() }
    return true
  }

  /** The number of parts of the dotted name at the caret, `*` or nothing after a last `.` counting as a last part. */
  private fun pathLength(): Int {
    var k = 0
    // `a . b . *` stops at the star with k = 4 and gives 3. `a .` before `)` ends with k = 2 and
    // gives 2, the dangling period counting as an empty last part. A lone `*` gives 0.
    while (isAnyName(la(k)) || k > 0 && la(k) === SQL_ASTERISK) {
      if (la(k) === SQL_ASTERISK || la(k + 1) !== SQL_PERIOD) return k / 2 + 1
      k += 2
    }
    return if (k > 0) k / 2 + 1 else 0
  }

  /** A dotted name as nested references: the last part of the given type, its qualifiers of the next types. */
  private fun reference(vararg kinds: IElementType, parts: Int = pathLength()) {
    if (parts == 0) return
    var m = mark()
    // The leftmost part is closed first, and each later part encloses it through precede. With
    // column kinds, `s.t.c` gives COLUMN(TABLE(SCHEMA(s) . t) . c). Indexes past the end of kinds
    // reuse its last entry, and a last part without a name still gets a node holding the period.
    for (i in parts - 1 downTo 0) {
      if (i < parts - 1) { m = m.precede(); eat(SQL_PERIOD) }
      if (!eat(SQL_ASTERISK)) identifier()
      m.done(kinds[minOf(i, kinds.size - 1)])
    }
  }

  // A column reference is tried only where a dotted name begins; the result tells callers whether
  // one was taken.
  private fun columnRef(): Boolean = (pathLength() > 0).also { if (it) reference(SQL_COLUMN_REFERENCE, SQL_TABLE_REFERENCE, SQL_SCHEMA_REFERENCE) }
  private fun tableRef() = reference(SQL_TABLE_REFERENCE, SQL_SCHEMA_REFERENCE)

  /** The name a definition introduces, perhaps qualified by a schema. */
  private fun defName() {
    val n = pathLength()
    // Only the qualifiers become schema references; the defined name stays a bare identifier, so
    // `s.t` gives SCHEMA(s) . t.
    if (n > 1) { reference(SQL_SCHEMA_REFERENCE, parts = n - 1); eat(SQL_PERIOD) }
    identifier()
  }

  // ---- statements

  private var blockDepth = 0

  private fun statements() {
    // Stray `;` tokens stay in the file node, outside any statement.
    while (!eof()) if (!eat(SQL_SEMICOLON)) statement()
  }

  private fun statement() {
    val m = mark()
    val type = when {
      at(SQL_SELECT) || at(SQL_WITH) || at(SQL_VALUES) || at(SQL_LEFT_PAREN) -> { queryExpr(); SQL_SELECT_STATEMENT }
      at(SQL_INSERT) -> insert()
      at(SQL_UPDATE) -> update()
      at(SQL_DELETE) -> delete()
      at(SQL_CREATE) -> create()
      // BEGIN opens a block unless it stands alone, ends the input, or starts BEGIN TRANSACTION,
      // TRAN or WORK, which go to the generic branch.
      at(SQL_BEGIN) && la(1) !== SQL_SEMICOLON && la(1) != null && !(la(1) === SQL_IDENT && txt(1).uppercase() in setOf("TRANSACTION", "TRAN", "WORK")) -> { block(); SQL_BLOCK_STATEMENT }
      at(SQL_DECLARE) -> declare()
      else -> SQL_GENERIC_STATEMENT.also { adv() }
    }
    // The generic branch takes the first token so its marker is not empty. Whatever any branch
    // leaves is swallowed up to `;`, which stays outside the statement node.
    skipToSemicolon()
    m.done(type)
  }

  private fun block() {
    adv()
    // While blockDepth is positive, skip stops at END, so the inner statements cannot consume the
    // END that closes the block.
    blockDepth++
    while (!eof() && !at(SQL_END)) if (!eat(SQL_SEMICOLON)) statement()
    blockDepth--
    eat(SQL_END)
  }

  private fun insert(): IElementType {
    adv()
    eat(SQL_INTO)
    tableWithAlias()
    // A `(` after the table is a column list unless a query starts inside it, as in INSERT INTO t
    // (SELECT ...).
    if (at(SQL_LEFT_PAREN) && !queryAhead(1)) parenList(SQL_COLUMNS_LIST) { columnRef() }
    when {
      // VALUES ... AS alias(columns) wraps the values and the alias in one AS expression.
      at(SQL_VALUES) -> { val m = mark(); values(); if (at(SQL_AS)) { alias(true); m.done(SQL_AS_EXPRESSION) } else m.drop() }
      at(SQL_SET) -> setClause()
      else -> queryExpr()
    }
    // Anything between the source and RETURNING is skipped unparsed.
    skip { it === SQL_RETURNING }
    returning()
    return SQL_INSERT_STATEMENT
  }

  private fun update(): IElementType {
    adv()
    tableWithAlias()
    setClause()
    // UPDATE ... FROM here and DELETE ... USING below both give a FROM clause node.
    if (at(SQL_FROM)) node(SQL_FROM_CLAUSE) { adv(); commaList { fromItem() } }
    where()
    returning()
    return SQL_UPDATE_STATEMENT
  }

  private fun delete(): IElementType {
    adv()
    eat(SQL_FROM)
    tableWithAlias()
    if (at(SQL_USING)) node(SQL_FROM_CLAUSE) { adv(); commaList { fromItem() } }
    where()
    returning()
    return SQL_DELETE_STATEMENT
  }

  private fun tableWithAlias() {
    val m = mark()
    tableRef()
    if (alias()) m.done(SQL_AS_EXPRESSION) else m.drop()
  }

  private fun setClause() {
    if (at(SQL_SET)) node(SQL_SET_CLAUSE) {
      adv()
      commaList { node(SQL_SET_ASSIGNMENT) { columnRef(); eat(SQL_OP_EQ); expr() } }
    }
  }

  private fun where() {
    if (at(SQL_WHERE)) node(SQL_WHERE_CLAUSE) { adv(); expr() }
  }

  private fun returning() {
    if (at(SQL_RETURNING)) node(SQL_RETURNING_CLAUSE) { adv(); commaList { selectItem() } }
  }

  private fun create(): IElementType {
    adv()
    // OR REPLACE and modifiers such as TEMP are consumed without nodes; the next token, whatever
    // it is, is taken as the object kind.
    if (at(SQL_OR) && la(1) === SQL_REPLACE) { adv(); adv() }
    while (atWord("TEMP", "TEMPORARY", "UNLOGGED", "LOCAL") || at(SQL_GLOBAL)) adv()
    val what = tt
    adv()
    // IF is a plain identifier token, so it is matched by its text.
    if (at(SQL_IDENT) && txt().equals("IF", true) && la(1) === SQL_NOT && la(2) === SQL_EXISTS) repeat(3) { adv() }
    when (what) {
      SQL_TABLE -> {
        defName()
        // `CREATE TABLE t (a, b) AS query` is told apart from a definition list by the AS after
        // the matching `)`.
        if (at(SQL_LEFT_PAREN) && typeAfterParens() === SQL_AS) columnAliasList()
        else if (at(SQL_LEFT_PAREN)) parenList(null) { tableElement(); true }
        skip { it === SQL_AS }
        if (eat(SQL_AS)) queryExpr()
        return SQL_CREATE_TABLE_STATEMENT
      }
      SQL_FUNCTION -> {
        defName()
        parenList(null) { argument(); true }
        if (eat(SQL_RETURNS)) typeElement()
        return SQL_CREATE_FUNCTION_STATEMENT
      }
      SQL_SEQUENCE -> { defName(); return SQL_CREATE_SEQUENCE_STATEMENT }
      SQL_OPERATOR -> {
        // The operator's name is a single token, such as `===`, wrapped as an identifier.
        node(SQL_IDENTIFIER) { adv() }
        parenList(null) {
          val option = tt
          val word = txt().uppercase()
          adv()
          eat(SQL_OP_EQ)
          when {
            // Other options keep only their word and `=`, and parenList skips their values.
            option === SQL_FUNCTION || word == "PROCEDURE" -> reference(SQL_PROCEDURE_REFERENCE, SQL_SCHEMA_REFERENCE)
            word == "LEFTARG" || word == "RIGHTARG" -> typeElement()
          }
          true
        }
        return SQL_CREATE_OPERATOR_STATEMENT
      }
      else -> return SQL_GENERIC_STATEMENT
    }
  }

  /** The token after the parenthesized group at the caret. */
  private fun typeAfterParens(): IElementType? {
    // For `(a, (b)) AS`, depth goes 1, 2, 1 and reaches 0 at the last `)`, so AS is returned; an
    // unclosed group gives null.
    var depth = 0
    var k = 0
    while (pos + k < types.size) {
      val t = la(k++)
      if (t === SQL_LEFT_PAREN) depth++
      if (t === SQL_RIGHT_PAREN && --depth == 0) return la(k)
    }
    return null
  }

  /** A column definition or, left as a generic element, a table constraint. */
  private fun tableElement() {
    // Table constraints are not parsed further; each runs as a generic element up to the next
    // comma.
    if (tt === SQL_CONSTRAINT || tt === SQL_PRIMARY || tt === SQL_UNIQUE || tt === SQL_CHECK || tt === SQL_KEY || atWord("FOREIGN", "INDEX")) {
      node(SQL_GENERIC_ELEMENT) { skip { it === SQL_COMMA } }
      return
    }
    node(SQL_COLUMN_DEFINITION) {
      identifier()
      if (isName(tt) || tt === SQL_SET || tt === SQL_ARRAY || tt === SQL_INTERVAL) typeElement()
      // Options are read one token at a time up to `,` or `)`. DEFAULT and REFERENCES get real
      // parses, and a parenthesized group, as in CHECK (...), is read as a primary.
      while (!eof() && !at(SQL_COMMA) && !at(SQL_RIGHT_PAREN) && !at(SQL_SEMICOLON)) {
        when {
          eat(SQL_DEFAULT) -> expr()
          eat(SQL_REFERENCES) -> { tableRef(); if (at(SQL_LEFT_PAREN)) parenList(null) { columnRef() } }
          at(SQL_LEFT_PAREN) -> primary()
          else -> adv()
        }
      }
    }
  }

  /** A routine argument: [mode] [name] type [DEFAULT value]. */
  private fun argument() {
    node(SQL_COLUMN_DEFINITION) {
      if (at(SQL_IN) || atWord("OUT", "INOUT", "VARIADIC")) adv()
      // A name is taken only when the following token could not end a lone type: `(int)` and
      // `(numeric(10, 2))` give no name, while `(x int)` gives x.
      if (la(1) !== SQL_COMMA && la(1) !== SQL_RIGHT_PAREN && la(1) !== SQL_LEFT_PAREN && la(1) !== SQL_PERIOD && la(1) !== SQL_LEFT_BRACKET) identifier()
      typeElement()
      if (eat(SQL_DEFAULT) || eat(SQL_OP_EQ)) expr()
    }
  }

  private fun declare(): IElementType {
    adv()
    fun declaration() = node(SQL_COLUMN_DEFINITION) {
      identifier(); eat(SQL_AS); typeElement()
      if (eat(SQL_OP_EQ) || eat(SQL_OP_ASSIGN) || eat(SQL_DEFAULT)) expr()
    }
    commaList { declaration() }
    if (dbms.isOracle) {
      // In Oracle, declarations after `;` belong to the same DECLARE, and a following BEGIN block
      // is nested inside it.
      while (at(SQL_SEMICOLON) && isName(la(1))) { adv(); declaration() }
      if (at(SQL_SEMICOLON) && la(1) === SQL_BEGIN) { adv(); node(SQL_BLOCK_STATEMENT) { block() } }
    }
    return SQL_DECLARE_STATEMENT
  }

  // ---- queries

  private fun queryAhead(k: Int): Boolean = la(k) === SQL_SELECT || la(k) === SQL_WITH || la(k) === SQL_VALUES || la(k) === SQL_LEFT_PAREN && queryAhead(k + 1)

  /** Set operators over query terms: UNION, EXCEPT and MINUS loosest, then INTERSECT. */
  private fun queryExpr(intersect: Boolean = false): Boolean {
    var m = mark()
    // One method serves two levels. Without intersect, INTERSECT-level terms are joined by UNION,
    // EXCEPT or MINUS; with it, query primaries are joined by INTERSECT. It returns false and
    // leaves no node when no operand starts here.
    if (!(if (intersect) queryPrimary() else queryExpr(true))) { m.drop(); return false }
    while (if (intersect) at(SQL_INTERSECT) else at(SQL_UNION) || at(SQL_EXCEPT) || at(SQL_MINUS)) {
      adv()
      if (!eat(SQL_ALL)) eat(SQL_DISTINCT)
      if (intersect) queryPrimary() else queryExpr(true)
      m.done(if (intersect) SQL_INTERSECT_EXPRESSION else SQL_UNION_EXPRESSION)
      // done followed by precede nests to the left: `a UNION b UNION c` gives UNION(UNION(a, b),
      // c), and the spare marker is dropped after the loop.
      m = m.precede()
    }
    m.drop()
    return true
  }

  private fun queryPrimary(): Boolean {
    when {
      at(SQL_SELECT) -> select()
      at(SQL_VALUES) -> values()
      at(SQL_WITH) -> withQuery()
      at(SQL_LEFT_PAREN) -> node(SQL_PARENTHESIZED_EXPRESSION) { adv(); queryExpr(); eat(SQL_RIGHT_PAREN) }
      else -> return false
    }
    return true
  }

  private fun values() = node(SQL_VALUES_EXPRESSION) { adv(); commaList { expr() } }

  private fun withQuery() = node(SQL_WITH_QUERY_EXPRESSION) {
    node(SQL_WITH_CLAUSE) { adv(); eat(SQL_RECURSIVE); commaList { namedQuery() } }
    if (at(SQL_INSERT) || at(SQL_UPDATE) || at(SQL_DELETE)) dml() else queryExpr()
  }


  private fun namedQuery() = node(SQL_NAMED_QUERY_DEFINITION) {
    identifier()
    if (at(SQL_LEFT_PAREN)) columnAliasList()
    eat(SQL_AS)
    // [NOT] MATERIALIZED is passed over without a node.
    if (at(SQL_NOT) || atWord("MATERIALIZED")) { eat(SQL_NOT); adv() }
    node(SQL_PARENTHESIZED_EXPRESSION) {
      eat(SQL_LEFT_PAREN)
      if (at(SQL_INSERT) || at(SQL_UPDATE) || at(SQL_DELETE)) node(SQL_RETURNING_EXPRESSION) { dml() } else queryExpr()
      eat(SQL_RIGHT_PAREN)
    }
    if (at(SQL_CYCLE)) node(SQL_WITH_CYCLE_CLAUSE) {
      adv()
      commaList { columnRef() }
      if (eat(SQL_SET)) node(SQL_COLUMN_DEFINITION) { identifier() }
      // The TO and DEFAULT values are expressions; the SET and USING names introduce columns, so
      // they are column definitions.
      if (atWord("TO")) { adv(); expr(); eat(SQL_DEFAULT); expr() }
      if (eat(SQL_USING)) node(SQL_COLUMN_DEFINITION) { identifier() }
    }
  }

  private fun dml() {
    val m = mark()
    // insert, update and delete return their type instead of closing a node, because statement()
    // closes its own marker; this marker gives them a node inside WITH.
    m.done(when { at(SQL_INSERT) -> insert(); at(SQL_UPDATE) -> update(); else -> delete() })
  }

  private fun select() = node(SQL_QUERY_EXPRESSION) {
    node(SQL_SELECT_CLAUSE) {
      adv()
      // DISTINCT ON takes a parenthesized list, and ALL is looked for only when DISTINCT is
      // absent.
      if (eat(SQL_DISTINCT)) { if (eat(SQL_ON)) parenList(null) { expr() } } else eat(SQL_ALL)
      if (dbms.isTransactSql && atWord("TOP")) node(SQL_LIMIT_CLAUSE) { adv(); primary() }
      commaList { selectItem() }
    }
    if (at(SQL_INTO)) node(SQL_SELECT_INTO_CLAUSE) {
      adv()
      while (atWord("TEMP", "TEMPORARY", "UNLOGGED")) adv()
      eat(SQL_TABLE)
      defName()
    }
    // The table expression node appears only when one of its clauses is present.
    if (at(SQL_FROM) || at(SQL_WHERE) || at(SQL_GROUP) || at(SQL_HAVING) || at(SQL_QUALIFY) || at(SQL_WINDOW)) node(SQL_TABLE_EXPRESSION) {
      if (at(SQL_FROM)) node(SQL_FROM_CLAUSE) { adv(); commaList { fromItem() } }
      where()
      if (at(SQL_GROUP)) node(SQL_GROUP_BY_CLAUSE) { adv(); eat(SQL_BY); commaList { orderItem() } }
      if (at(SQL_HAVING)) node(SQL_HAVING_CLAUSE) { adv(); expr() }
      if (at(SQL_WINDOW)) node(SQL_GENERIC_ELEMENT) { adv(); skip { it === SQL_QUALIFY || it === SQL_ORDER || it === SQL_LIMIT } }
      if (at(SQL_QUALIFY)) node(SQL_QUALIFY_CLAUSE) { adv(); expr() }
    }
    if (at(SQL_ORDER)) node(SQL_ORDER_BY_CLAUSE) { adv(); eat(SQL_BY); commaList { orderItem() } }
    // LIMIT, OFFSET and FETCH may come in any order and any number; `LIMIT a, b` takes b after the
    // comma.
    while (true) when {
      at(SQL_LIMIT) -> node(SQL_LIMIT_CLAUSE) { adv(); if (!eat(SQL_ALL)) expr(); if (eat(SQL_COMMA)) expr() }
      at(SQL_OFFSET) -> node(SQL_OFFSET_CLAUSE) { adv(); expr(); if (at(SQL_ROW) || at(SQL_ROWS)) adv() }
      at(SQL_FETCH) -> node(SQL_LIMIT_CLAUSE) {
        adv(); if (at(SQL_FIRST) || at(SQL_NEXT)) adv(); if (!at(SQL_ROW) && !at(SQL_ROWS)) expr()
        while (at(SQL_ROW) || at(SQL_ROWS) || at(SQL_ONLY) || at(SQL_WITH) || atWord("TIES")) adv()
      }
      else -> break
    }
  }

  /** An ORDER BY or GROUP BY item: a position or an expression, then ASC / DESC / NULLS FIRST. */
  private fun orderItem() {
    val next = la(1)
    // An integer is a position only when it ends the item, so `ORDER BY 1 DESC` gives a position
    // and `ORDER BY 1 + x` gives an expression.
    if (at(SQL_INTEGER_TOKEN) && (next == null || next === SQL_COMMA || next === SQL_SEMICOLON || next === SQL_RIGHT_PAREN ||
                                  next is SqlKeywordTokenType && next !in setOf(SQL_AND, SQL_OR, SQL_IS, SQL_IN, SQL_LIKE, SQL_ILIKE, SQL_BETWEEN, SQL_NOT, SQL_COLLATE))) {
      node(SQL_POSITIONAL_REFERENCE) { adv() }
    }
    else expr()
    if (!eat(SQL_ASC)) eat(SQL_DESC)
    // NULLS is taken together with the next word, whatever it is.
    if (atWord("NULLS")) { adv(); adv() }
  }

  private fun selectItem(): Boolean {
    val m = mark()
    if (!expr()) { m.drop(); return false }
    if (alias()) m.done(SQL_AS_EXPRESSION) else m.drop()
    return true
  }

  /** `[AS] name [(aliases)]`, or nothing. */
  private fun alias(columns: Boolean = false): Boolean {
    // After AS any word may be the alias; without AS only a non-reserved name may be, so `SELECT a
    // FROM t` never takes FROM as an alias.
    if (at(SQL_AS) && isAnyName(la(1))) adv()
    else if (!isName(tt)) return false
    identifier()
    if (columns && at(SQL_LEFT_PAREN)) columnAliasList()
    return true
  }

  private fun columnAliasList() = parenList(SQL_COLUMN_ALIAS_LIST) {
    node(SQL_COLUMN_ALIAS_DEFINITION) { identifier(); if (!at(SQL_COMMA) && !at(SQL_RIGHT_PAREN)) typeElement() }
    true
  }

  private fun atJoin(): Boolean {
    var k = 0
    while (la(k) in setOf(SQL_NATURAL, SQL_LEFT, SQL_RIGHT, SQL_FULL, SQL_INNER, SQL_CROSS, SQL_OUTER)) k++
    return la(k) === SQL_JOIN
  }

  private fun fromItem() {
    var m = mark()
    if (!tableFactor()) return m.drop()
    while (atJoin()) {
      // The join modifiers become leaves of the join node.
      while (!at(SQL_JOIN)) adv()
      adv()
      tableFactor()
      if (eat(SQL_ON)) expr() else if (at(SQL_USING)) { adv(); parenList(null) { columnRef() } }
      // Joins nest to the left: `a JOIN b ON x JOIN c ON y` gives JOIN(JOIN(a, b), c).
      m.done(SQL_JOIN_EXPRESSION)
      m = m.precede()
    }
    m.drop()
  }

  /** A table, subquery or function table, with its aliases, PIVOT and UNPIVOT. */
  private fun tableFactor(): Boolean {
    var m = mark()
    eat(SQL_LATERAL)
    when {
      at(SQL_LEFT_PAREN) && queryAhead(1) -> queryPrimary()
      at(SQL_LEFT_PAREN) -> node(SQL_PARENTHESIZED_EXPRESSION) { adv(); fromItem(); eat(SQL_RIGHT_PAREN) }
      isName(tt) || tt is SqlKeywordTokenType && la(1) === SQL_LEFT_PAREN -> {
        val parts = pathLength()
        // The token after an n-part path sits at la(2n - 1), so both `f(` and `s.f(` mark a
        // function table.
        if (la(parts * 2 - 1) === SQL_LEFT_PAREN) node(SQL_FUNCTION_CALL_TABLE) {
          functionCall(parts)
          if (at(SQL_WITH) && la(1) === SQL_ORDINALITY) { adv(); adv() }
          if (at(SQL_AS) && la(1) === SQL_LEFT_PAREN) { adv(); columnAliasList() }
        }
        else tableRef()
      }
      else -> { m.drop(); return false }
    }
    // Each PIVOT, UNPIVOT or alias wraps everything before it: `t PIVOT (...) p` gives
    // AS(PIVOTED(t), p).
    while (true) {
      if (at(SQL_PIVOT) || at(SQL_UNPIVOT)) { m.done(pivot()); m = m.precede() }
      else if (alias(true)) { m.done(SQL_AS_EXPRESSION); m = m.precede() }
      else break
    }
    m.drop()
    return true
  }

  private fun pivot(): IElementType {
    val un = at(SQL_UNPIVOT)
    adv()
    while (atWord("INCLUDE", "EXCLUDE", "NULLS")) adv()
    eat(SQL_LEFT_PAREN)
    fun columns() = if (at(SQL_LEFT_PAREN)) parenList(null) { pivotColumn(); true } else pivotColumn()
    // PIVOT starts with aggregate items and UNPIVOT with value columns; each of the three parts
    // gets its own pivot clause node.
    node(SQL_PIVOT_CLAUSE) { if (un) columns() else commaList { selectItem() } }
    if (eat(SQL_FOR)) node(SQL_PIVOT_CLAUSE) { if (un) columns() else if (at(SQL_LEFT_PAREN)) parenList(null) { columnRef() } else columnRef() }
    if (eat(SQL_IN)) node(SQL_PIVOT_CLAUSE) { parenList(null) { selectItem() } }
    eat(SQL_RIGHT_PAREN)
    return if (un) SQL_UNPIVOTED_QUERY_EXPRESSION else SQL_PIVOTED_QUERY_EXPRESSION
  }

  private fun pivotColumn() = node(SQL_PIVOT_COLUMN_DEFINITION) { identifier() }

  // ---- expressions

  /** An expression; `:=` assignments and `=>` named arguments are the loosest. */
  private fun expr(): Boolean {
    val m = mark()
    // The right side recurses into expr, so `a := b := c` groups to the right.
    if (!binary(0)) { m.drop(); return false }
    when {
      eat(SQL_OP_ASSIGN) -> { expr(); m.done(SQL_ASSIGNMENT_EXPRESSION) }
      eat(SQL_OP_NAMED_ARG) -> { expr(); m.done(SQL_NAMED_PARAMETER_VALUE) }
      else -> m.drop()
    }
    return true
  }

  /**
   * Level 0 OR, 1 AND, 2 NOT, 3 comparisons and predicates, then the arithmetic LEVELS, then
   * unary operators.
   */
  private fun binary(level: Int): Boolean {
    // Prefix NOT recurses at level 2, so NOT NOT x nests; anything else passes straight on to
    // level 3.
    if (level == 2 && at(SQL_NOT)) { node(SQL_UNARY_EXPRESSION) { adv(); binary(2) }; return true }
    if (level == 2) return binary(3)
    // Levels from 4 up index LEVELS by level - 4, and one past them is unary. In `a + b * c`,
    // level 8 reads a, then takes `b * c` whole from level 9.
    if (level == 4 + LEVELS.size) return unary()
    var m = mark()
    if (!binary(level + 1)) { m.drop(); return false }
    while (true) {
      val t = tt
      var type: IElementType = SQL_BINARY_EXPRESSION
      when {
        level == 0 && (t === SQL_OR || t === SQL_OP_LOGICAL_OR) || level == 1 && (t === SQL_AND || t === SQL_OP_LOGICAL_AND) -> { adv(); binary(level + 1) }
        // A `*` used as a product is retyped to SQL_OP_MUL, so only a wildcard star stays
        // SQL_ASTERISK.
        level > 3 && t in LEVELS[level - 4] -> { if (t === SQL_ASTERISK) types[pos] = SQL_OP_MUL; adv(); binary(level + 1) }
        // Levels other than 3 stop at the first token that is not their own; only level 3 goes on
        // to the predicates below.
        level != 3 -> break
        // Each comparison takes a level-4 operand and the loop stays at level 3, so `a = b = c`
        // groups to the left.
        t in COMPARISONS -> { adv(); binary(4) }
        t === SQL_OPERATOR && la(1) === SQL_LEFT_PAREN -> {
          node(SQL_OPERATOR_REFERENCE) { adv(); adv(); node(SQL_IDENTIFIER) { adv() }; eat(SQL_RIGHT_PAREN) }
          binary(4)
        }
        t === SQL_IS -> {
          // IS NOT is grouped into one generic element, and DISTINCT FROM is accepted with
          // DISTINCT as either a keyword or a word.
          if (la(1) === SQL_NOT) node(SQL_GENERIC_ELEMENT) { adv(); adv() } else adv()
          if (atWord("DISTINCT") || at(SQL_DISTINCT)) { adv(); eat(SQL_FROM) }
          binary(4)
        }
        t === SQL_NOT && la(1) in setOf(SQL_LIKE, SQL_ILIKE, SQL_IN, SQL_BETWEEN) || t in setOf(SQL_LIKE, SQL_ILIKE, SQL_IN, SQL_BETWEEN) -> {
          val op = if (t === SQL_NOT) la(1) else t
          if (op === SQL_BETWEEN) {
            // BETWEEN eats its own AND here, so level 1 never reads it as a logical AND.
            type = SQL_BETWEEN_EXPRESSION
            eat(SQL_NOT); adv(); binary(4); eat(SQL_AND); binary(4)
          }
          else {
            // NOT LIKE, NOT ILIKE and NOT IN pair NOT with their keyword in one generic element.
            if (t === SQL_NOT) node(SQL_GENERIC_ELEMENT) { adv(); adv() } else adv()
            binary(4)
            if (eat(SQL_ESCAPE)) binary(4)
          }
        }
        else -> break
      }
      m.done(type)
      m = m.precede()
    }
    m.drop()
    return true
  }

  private fun unary(): Boolean {
    // EXISTS also acts as a prefix, with its subquery as the operand; unary operators nest by
    // recursion and bind tighter than every binary level.
    if (tt in setOf(SQL_OP_MINUS, SQL_OP_PLUS, SQL_OP_INVERT, SQL_OP_NOT2, SQL_EXISTS)) {
      node(SQL_UNARY_EXPRESSION) { adv(); unary() }
      return true
    }
    return postfix()
  }

  /** `x::type` casts and `a[i]` subscripts after a primary. */
  private fun postfix(): Boolean {
    var m = mark()
    if (!primary()) { m.drop(); return false }
    while (true) {
      when {
        // Casts chain, so `x::text::int` gives CAST(CAST(x, text), int); the cast flag keeps a
        // following `<` from being read as type parameters.
        eat(SQL_DOUBLE_COLON) -> { typeElement(cast = true); m.done(SQL_TYPE_CAST_EXPRESSION) }
        // In `a[1:2]` the lexer reads `:2` as a parameter prefix, so the colon is retyped to
        // SQL_COLON before it is taken.
        eat(SQL_LEFT_BRACKET) -> { expr(); if (at(SQL_COLON) || at(SQL_EXTERNAL_PARAM_PREFIX)) { types[pos] = SQL_COLON; adv(); expr() }; eat(SQL_RIGHT_BRACKET); m.done(SQL_BINARY_EXPRESSION) }
        at(SQL_COLLATE) -> { node(SQL_COLLATE_CLAUSE) { adv(); identifier() }; m.done(SQL_UNARY_EXPRESSION) }
        else -> break
      }
      m = m.precede()
    }
    m.drop()
    return true
  }

  private fun primary(): Boolean {
    val t = tt
    when {
      t === SQL_INTEGER_TOKEN || t === SQL_FLOAT_TOKEN -> node(SQL_NUMERIC_LITERAL) { adv() }
      t === SQL_STRING_TOKEN -> node(SQL_STRING_LITERAL) { adv() }
      t === SQL_TRUE || t === SQL_FALSE -> node(SQL_BOOLEAN_LITERAL) { adv() }
      t === SQL_NULL -> node(SQL_NULL_LITERAL) { adv() }
      t === SQL_INTERVAL -> node(SQL_INTERVAL_LITERAL) {
        // INTERVAL takes a string or a unary operand, then unit words such as DAY TO SECOND.
        adv(); if (!eat(SQL_STRING_TOKEN)) unary()
        while (atWord("YEAR", "MONTH", "DAY", "HOUR", "MINUTE", "SECOND", "TO")) adv()
      }
      t === SQL_CAST && la(1) === SQL_LEFT_PAREN -> node(SQL_TYPE_CAST_EXPRESSION) { adv(); adv(); expr(); eat(SQL_AS); typeElement(); eat(SQL_RIGHT_PAREN) }
      t === SQL_CASE -> node(SQL_CASE_EXPRESSION) {
        adv()
        // Without WHEN right after CASE, an operand comes first.
        if (!at(SQL_WHEN)) expr()
        while (eat(SQL_WHEN)) { expr(); eat(SQL_THEN); expr() }
        if (eat(SQL_ELSE)) expr()
        eat(SQL_END)
      }
      t === SQL_ARRAY && la(1) === SQL_LEFT_PAREN -> node(SQL_ARRAY_LITERAL) { adv(); primary() }
      t === SQL_ARRAY && la(1) === SQL_LEFT_BRACKET || t === SQL_LEFT_BRACKET -> node(SQL_ARRAY_LITERAL) { eat(SQL_ARRAY); adv(); if (!at(SQL_RIGHT_BRACKET)) commaList { expr() }; eat(SQL_RIGHT_BRACKET) }
      // Keys are strings or names, and their colon is retyped for the same reason as in slices.
      t === SQL_LEFT_BRACE -> node(if (dbms.isSnowflake) SQL_OBJECT_LITERAL else SQL_MAP_LITERAL) {
        adv()
        if (!at(SQL_RIGHT_BRACE)) commaList {
          node(SQL_SET_ASSIGNMENT) {
            if (at(SQL_STRING_TOKEN)) primary() else columnRef()
            if (at(SQL_COLON) || at(SQL_EXTERNAL_PARAM_PREFIX)) { types[pos] = SQL_COLON; adv() }
            expr()
          }
        }
        eat(SQL_RIGHT_BRACE)
      }
      // A `(` that opens a query is a subquery; any other `(` is a parenthesized expression list.
      t === SQL_LEFT_PAREN && queryAhead(1) -> queryPrimary()
      t === SQL_LEFT_PAREN -> parenList(SQL_PARENTHESIZED_EXPRESSION) { expr() }
      t === SQL_EXTERNAL_PARAM -> node(SQL_PARAMETER) { adv() }
      t === SQL_EXTERNAL_PARAM_PREFIX || t === SQL_AMPERSAND -> node(SQL_PARAMETER) { adv(); if (!eat(SQL_INTEGER_TOKEN)) identifier() }
      t === SQL_CUSTOM_PARAM_LQUOTE -> node(SQL_PARAMETER) { adv(); identifier(); eat(SQL_CUSTOM_PARAM_RQUOTE) }
      t === SQL_NEXT && la(1) === SQL_VALUE && la(2) === SQL_FOR -> node(SQL_SEQUENCE_VALUE_EXPRESSION) { repeat(3) { adv() }; reference(SQL_SEQUENCE_REFERENCE, SQL_SCHEMA_REFERENCE) }
      t === SQL_ASTERISK -> node(SQL_COLUMN_REFERENCE) { adv() }
      // A keyword outside NOT_FUNCTIONS that is followed by `(` is read as a function name.
      isName(t) || t is SqlKeywordTokenType && t !in NOT_FUNCTIONS && la(1) === SQL_LEFT_PAREN -> name()
      else -> return false
    }
    return true
  }

  /** A reference, function call, sequence value (`s.NEXTVAL`) or T-SQL scoping (`type::method()`). */
  private fun name() {
    val parts = pathLength()
    // The last name token sits at pos + 2·parts - 2, so for `s.nextval` parts is 2 and last is pos
    // + 2.
    val last = pos + parts * 2 - 2
    val lastWord = if (last < types.size) text.substring(starts[last], ends[last]).uppercase() else ""
    when {
      la(parts * 2 - 1) === SQL_LEFT_PAREN -> functionCall(parts)
      // Only the qualifiers form the sequence reference; NEXTVAL or CURRVAL stays a leaf.
      parts > 1 && (lastWord == "NEXTVAL" || lastWord == "CURRVAL") -> node(SQL_SEQUENCE_VALUE_EXPRESSION) {
        reference(SQL_SEQUENCE_REFERENCE, SQL_SCHEMA_REFERENCE, parts = parts - 1); eat(SQL_PERIOD); adv()
      }
      // In T-SQL a single name followed by `::` is read as scoping here, never as a cast.
      dbms.isTransactSql && parts == 1 && la(1) === SQL_DOUBLE_COLON -> node(SQL_SCOPING_EXPRESSION) {
        node(SQL_BUILTIN_TYPE_ELEMENT) { adv() }
        adv()
        primary()
      }
      else -> columnRef()
    }
  }

  /** name(arguments) [OVER (...)], the arguments in an expression list with the parentheses. */
  private fun functionCall(parts: Int) = node(SQL_FUNCTION_CALL) {
    reference(SQL_PROCEDURE_REFERENCE, SQL_SCHEMA_REFERENCE, parts = parts)
    // An ORDER BY after an argument is skipped up to the next comma.
    parenList(SQL_EXPRESSION_LIST) {
      if (!eat(SQL_DISTINCT)) eat(SQL_ALL)
      expr().also { if (at(SQL_ORDER)) skip { it === SQL_COMMA } }
    }
    while (atWord("FILTER", "WITHIN") || at(SQL_OVER)) {
      adv(); eat(SQL_GROUP)
      // The contents stay unparsed in a generic element: skip stops at the matching `)`, which is
      // then taken. A bare OVER name becomes an identifier.
      if (at(SQL_LEFT_PAREN)) node(SQL_GENERIC_ELEMENT) { adv(); skip { false }; eat(SQL_RIGHT_PAREN) } else identifier()
    }
  }

  // ---- types

  /**
   * A type: SETOF t, t[] and t ARRAY, ARRAY<t>, MAP<k, v> / Map(k, v), ROW(a t) / STRUCT<a t> / TABLE(a t),
   * ClickHouse Tuple(...), ENUM(...) / SET(...) / Enum8(...), `x.a%TYPE`, or a builtin type with its arguments and suffix.
   * In a `::` cast a `<` after the name is a comparison, not a parameter list.
   */
  private fun typeElement(cast: Boolean = false) {
    var m = mark()
    val word = txt().uppercase()
    val next = la(1)
    val parts = pathLength()
    when {
      // SETOF passes the cast flag on to its element type.
      eat(SQL_SETOF) -> { typeElement(cast); return m.done(SQL_SETOF_TYPE_ELEMENT) }
      next === SQL_OP_LT && !cast && word in setOf("ARRAY", "MAP") -> {
        adv(); typeParameters(); m.done(if (word == "MAP") SQL_MAP_TYPE_ELEMENT else SQL_ARRAY_TYPE_ELEMENT)
      }
      next === SQL_LEFT_PAREN && (word == "MAP" || word == "ARRAY") -> { adv(); parenList(null) { typeElement(); true }; m.done(if (word == "MAP") SQL_MAP_TYPE_ELEMENT else SQL_ARRAY_TYPE_ELEMENT) }
      (next === SQL_OP_LT && !cast || next === SQL_LEFT_PAREN) && (word == "ROW" || word == "STRUCT" || word == "TABLE") ||
      next === SQL_LEFT_PAREN && word == "TUPLE" && isAnyName(la(2)) && isAnyName(la(3)) -> {
        // `Tuple(a Int)` counts as a record because two names follow `(`, while `Tuple(Int,
        // String)` falls to the plain tuple branch below.
        adv()
        val close = if (eat(SQL_OP_LT)) SQL_OP_GT else { eat(SQL_LEFT_PAREN); SQL_RIGHT_PAREN }
        while (!eof() && !at(close) && !at(SQL_OP_RIGHT_SHIFT) && !at(SQL_SEMICOLON)) {
          // A field gets a name only when another name or a colon follows, so both `a INT` and `a:
          // INT` work. The loop also stops at `>>`, which closeAngle splits.
          node(SQL_COLUMN_DEFINITION) { if (isAnyName(la(1)) || la(1) === SQL_COLON) identifier(); eat(SQL_COLON); typeElement() }
          if (!eat(SQL_COMMA)) break
        }
        if (close === SQL_OP_GT) closeAngle() else eat(close)
        m.done(SQL_RECORD_TYPE_ELEMENT)
      }
      next === SQL_LEFT_PAREN && word == "TUPLE" -> { adv(); parenList(null) { typeElement(); true }; m.done(SQL_TUPLE_TYPE_ELEMENT) }
      (at(SQL_ENUM) || at(SQL_SET) || word == "ENUM8" || word == "ENUM16") && next === SQL_LEFT_PAREN -> {
        if (at(SQL_ENUM) || at(SQL_SET)) adv() else reference(SQL_TYPE_REFERENCE)
        parenList(SQL_EXPRESSION_LIST) { expr() }; m.done(SQL_BUILTIN_TYPE_ELEMENT)
      }
      parts > 0 && la(parts * 2 - 1) === SQL_OP_MODULO && isAnyName(la(parts * 2)) -> {
        // `x%ROWTYPE` makes x a table reference and `x.a%TYPE` a column reference; the `%`, lexed
        // as modulo, is retyped to SQL_PERCENT.
        val rowType = pos + parts * 2 < types.size && text.substring(starts[pos + parts * 2], ends[pos + parts * 2]).equals("ROWTYPE", true)
        if (rowType) tableRef() else columnRef()
        types[pos] = SQL_PERCENT; adv(); adv()
        m.done(SQL_REFERENCE_TYPE_ELEMENT)
      }
      parts > 1 -> { reference(SQL_TYPE_REFERENCE, SQL_SCHEMA_REFERENCE); typeArguments(cast); m.done(SQL_BUILTIN_TYPE_ELEMENT) }
      isAnyName(tt) -> {
        adv()
        // Multi-word names such as DOUBLE PRECISION and CHARACTER VARYING stay in one element.
        while (atWord("PRECISION", "VARYING")) adv()
        typeArguments(cast)
        if (atWord("UNSIGNED", "ZEROFILL") || (at(SQL_WITH) || atWord("WITHOUT")) && la(1) === SQL_IDENT && txt(1).equals("TIME", true)) {
          // WITH or WITHOUT TIME ZONE takes three tokens; UNSIGNED and ZEROFILL take one.
          node(SQL_TYPE_SUFFIX) { if (atWord("UNSIGNED", "ZEROFILL")) adv() else repeat(3) { adv() } }
        }
        m.done(SQL_BUILTIN_TYPE_ELEMENT)
      }
      else -> return m.drop()
    }
    // array suffixes: INT[], INT[3][], INT ARRAY, INT ARRAY[3]
    while (at(SQL_LEFT_BRACKET) || at(SQL_ARRAY) && la(1) !== SQL_OP_LT) {
      // Each suffix wraps the element so far, so `INT[3][]` gives ARRAY(ARRAY(INT)).
      m = m.precede()
      // ARRAY without a following `[` ends the suffix; `INT ARRAY[3]` takes the bracket group in
      // the same step.
      if (eat(SQL_ARRAY) && !at(SQL_LEFT_BRACKET)) { m.done(SQL_ARRAY_TYPE_ELEMENT); continue }
      adv(); eat(SQL_INTEGER_TOKEN); eat(SQL_RIGHT_BRACKET)
      m.done(SQL_ARRAY_TYPE_ELEMENT)
    }
  }

  private fun typeParameters() = node(SQL_TYPE_PARAMETER_LIST) {
    adv()
    while (!eof() && !at(SQL_OP_GT) && !at(SQL_OP_RIGHT_SHIFT) && !at(SQL_SEMICOLON)) {
      // A `name:` pair before an entry is consumed as plain leaves.
      if (isAnyName(tt) && la(1) === SQL_COLON) { adv(); adv() }
      typeElement()
      if (!eat(SQL_COMMA)) break
    }
    closeAngle()
  }

  /** Takes a `>`, splitting a `>>` into two. */
  private fun closeAngle() {
    if (at(SQL_OP_RIGHT_SHIFT)) {
      // In `ARRAY<ARRAY<INT>>` the inner list stops at `>>`, which becomes two one-character `>`
      // tokens: the inner list takes the first and the outer list the second. trivia gets an empty
      // entry so the lists stay aligned. No recorded marker shifts, since every one starts and
      // ends at or before pos.
      types[pos] = SQL_OP_GT; types.add(pos + 1, SQL_OP_GT)
      starts.add(pos + 1, starts[pos] + 1); ends.add(pos + 1, ends[pos]); ends[pos] = starts[pos] + 1
      trivia.add(pos + 1, ArrayList())
    }
    eat(SQL_OP_GT)
  }

  /**
   * `(n)`, `(p, s)`, `(MAX)`, `(10 CHAR)`, `(*)` as tokens, or a generic parameter list. ClickHouse
   * arguments that are not all numbers are types or literals; several are grouped in one expression
   * list, so the type element reads them as one argument text.
   */
  private fun typeArguments(cast: Boolean) {
    if (at(SQL_OP_LT) && !cast) return typeParameters()
    if (!at(SQL_LEFT_PAREN)) return
    adv()
    // The integer forms `(n)` and `(n, m)`, like every list outside ClickHouse, are skipped to `)`
    // as leaves. Other ClickHouse arguments are parsed, so `T(3, 'UTC')` gives two expressions in
    // one list.
    if (dbms.isClickHouse && !(at(SQL_INTEGER_TOKEN) && (la(1) === SQL_RIGHT_PAREN || la(1) === SQL_COMMA && la(2) === SQL_INTEGER_TOKEN && la(3) === SQL_RIGHT_PAREN))) {
      val m = mark()
      var n = 0
      commaList { n++; if (isAnyName(tt)) typeElement() else expr() }
      if (n > 1) m.done(SQL_EXPRESSION_LIST) else m.drop()
    }
    else skip { it === SQL_RIGHT_PAREN }
    eat(SQL_RIGHT_PAREN)
  }
}
