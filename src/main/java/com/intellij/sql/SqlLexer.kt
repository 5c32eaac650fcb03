package com.intellij.sql

import com.intellij.database.Dbms
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens.*
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlTokens.*

/**
 * Splits SQL text into tokens; whitespace runs and comments are tokens too, so the tokens cover the
 * whole text. One lexer for all dialects: `||` is the logical OR in MySQL, `[x]` an identifier in
 * T-SQL, `&1` a substitution variable in Oracle.
 */
class SqlLexer(private val dbms: Dbms) {
  class Token(val type: IElementType, val start: Int, val end: Int)

  fun tokenize(text: CharSequence): List<Token> {
    val tokens = ArrayList<Token>()
    val n = text.length
    fun at(k: Int) = if (k < n) text[k] else '\u0000'
    var i = 0
    var customParam = false
    while (i < n) {
      val c = text[i]
      val start = i
      val type: IElementType = when {
        c.isWhitespace() -> { while (i < n && text[i].isWhitespace()) i++; TokenType.WHITE_SPACE }
        c == '-' && at(i + 1) == '-' -> { while (i < n && text[i] != '\n') i++; SQL_LINE_COMMENT }
        c == '/' && at(i + 1) == '*' -> { val e = text.indexOf("*/", i + 2); i = if (e < 0) n else e + 2; SQL_BLOCK_COMMENT }
        c == '\'' -> { i = quoted(text, i, '\'', dbms.isMysql); SQL_STRING_TOKEN }
        c in "NnEeXxBb" && at(i + 1) == '\'' -> { i = quoted(text, i + 1, '\'', c in "Ee" || dbms.isMysql); SQL_STRING_TOKEN }
        c == '"' || c == '`' || c == '[' && dbms.isTransactSql -> { i = quoted(text, i, if (c == '[') ']' else c); SQL_IDENT_DELIMITED }
        c == '$' && dollarTag(text, i) != null -> {
          val tag = dollarTag(text, i)!!
          val e = text.indexOf(tag, i + tag.length)
          i = if (e < 0) n else e + tag.length
          SQL_STRING_TOKEN
        }
        c == '$' && at(i + 1) == '{' -> { i += 2; customParam = true; SQL_CUSTOM_PARAM_LQUOTE }
        c == '}' && customParam -> { i++; customParam = false; SQL_CUSTOM_PARAM_RQUOTE }
        c == ':' && at(i + 1) == ':' -> { i += 2; SQL_DOUBLE_COLON }
        c == ':' && at(i + 1) == '=' -> { i += 2; SQL_OP_ASSIGN }
        (c == ':' || c == '$') && (isIdentStart(at(i + 1)) || at(i + 1).isDigit()) -> { i++; SQL_EXTERNAL_PARAM_PREFIX }
        c == '?' -> { i++; SQL_EXTERNAL_PARAM }
        c == '&' && dbms.isOracle && (isIdentStart(at(i + 1)) || at(i + 1).isDigit()) -> { i++; SQL_AMPERSAND }
        c == '@' && (isIdentPart(at(i + 1)) || at(i + 1) == '@') || c == '#' && dbms.isTransactSql && isIdentPart(at(i + 1)) -> { i += 2; while (isIdentPart(at(i))) i++; SQL_IDENT }
        c.isDigit() || c == '.' && at(i + 1).isDigit() -> {
          while (at(i).isDigit()) i++
          var float = false
          if (at(i) == '.' && at(i + 1).isDigit() || at(i) == '.' && c == '.') { float = true; i++; while (at(i).isDigit()) i++ }
          if ((at(i) == 'e' || at(i) == 'E') && (at(i + 1).isDigit() || at(i + 1) in "+-" && at(i + 2).isDigit())) {
            float = true; i += 2; while (at(i).isDigit()) i++
          }
          if (float) SQL_FLOAT_TOKEN else SQL_INTEGER_TOKEN
        }
        isIdentStart(c) -> { while (isIdentPart(at(i))) i++; keyword(text.substring(start, i)) ?: SQL_IDENT }
        c in OP_CHARS -> {
          while (at(i) in OP_CHARS && (i == start || !(at(i) == '-' && at(i + 1) == '-' || at(i) == '/' && at(i + 1) == '*'))) i++
          // an unknown run is one custom operator (`===`), unless it ends in + or - (`=-1`): then the longest known prefix
          var run = text.substring(start, i)
          if (operator(run) == null && (run.length == 1 || run.last() in "+-")) while (run.length > 1 && operator(run) == null) run = run.dropLast(1)
          i = start + run.length
          operator(run) ?: SQL_OP_CUSTOM
        }
        else -> { i++; PUNCTUATION[c] ?: TokenType.BAD_CHARACTER }
      }
      tokens += Token(type, start, i)
    }
    return tokens
  }

  private fun operator(s: String): IElementType? = if (s == "||" && dbms.isMysql) SQL_OP_LOGICAL_OR else OPERATORS[s]

  /** `$$` or `$tag$` opening a dollar-quoted string, or null. */
  private fun dollarTag(text: CharSequence, i: Int): String? {
    var j = i + 1
    if (j < text.length && text[j].isDigit()) return null
    while (j < text.length && text[j] != '$' && isIdentPart(text[j])) j++
    return if (j < text.length && text[j] == '$') text.substring(i, j + 1) else null
  }

  /** The end of a quoted run starting at i; a doubled quote stands for itself, and so may a backslash-escaped one. */
  private fun quoted(text: CharSequence, i: Int, close: Char, backslash: Boolean = false): Int {
    var j = i + 1
    while (j < text.length) {
      if (text[j] == close) { if (j + 1 < text.length && text[j + 1] == close) j += 2 else return j + 1 }
      else j += if (backslash && text[j] == '\\') 2 else 1
    }
    return j
  }

  companion object {
    private const val OP_CHARS = "+-*/<>=~!%^&|#@"
    private val OPERATORS: Map<String, IElementType> = mapOf(
      "=" to SQL_OP_EQ, "<>" to SQL_OP_NEQ, "!=" to SQL_OP_NEQ2, "^=" to SQL_OP_NEQ3, "<" to SQL_OP_LT, ">" to SQL_OP_GT,
      "<=" to SQL_OP_LE, ">=" to SQL_OP_GE, "<=>" to SQL_OP_NULLSAFE_EQ, "||" to SQL_OP_CONCAT, "&&" to SQL_OP_LOGICAL_AND,
      "+" to SQL_OP_PLUS, "-" to SQL_OP_MINUS, "*" to SQL_ASTERISK, "/" to SQL_OP_DIV, "%" to SQL_OP_MODULO,
      "&" to SQL_OP_BITWISE_AND, "|" to SQL_OP_BITWISE_OR, "^" to SQL_OP_BITWISE_XOR, "~" to SQL_OP_INVERT, "!" to SQL_OP_NOT2,
      "<<" to SQL_OP_LEFT_SHIFT, ">>" to SQL_OP_RIGHT_SHIFT, "=>" to SQL_OP_NAMED_ARG)
    private val PUNCTUATION: Map<Char, IElementType> = mapOf(
      '(' to SQL_LEFT_PAREN, ')' to SQL_RIGHT_PAREN, '[' to SQL_LEFT_BRACKET, ']' to SQL_RIGHT_BRACKET, '{' to SQL_LEFT_BRACE,
      '}' to SQL_RIGHT_BRACE, ',' to SQL_COMMA, ';' to SQL_SEMICOLON, '.' to SQL_PERIOD, ':' to SQL_COLON)

    /** Every SqlCommonKeywords constant, by its word: SQL_SELECT is "SELECT". */
    private val KEYWORDS: Map<String, SqlKeywordTokenType> = SqlCommonKeywords::class.java.fields
      .mapNotNull { f -> (f.get(null) as? SqlKeywordTokenType)?.let { f.name.removePrefix("SQL_") to it } }.toMap()

    fun keyword(word: String): SqlKeywordTokenType? = KEYWORDS[word.uppercase()]

    fun isIdentStart(c: Char) = c == '_' || c.isLetter()
    fun isIdentPart(c: Char) = c == '_' || c == '$' || c.isLetterOrDigit()

    /** The token type a name needs when written back into the text (rename): plain or delimited. */
    @JvmStatic
    fun identifierType(name: String, dbms: Dbms): IElementType =
      if (name.isNotEmpty() && (isIdentStart(name[0]) || name[0] == '@' && dbms.isTransactSql) && name.drop(1).all(::isIdentPart) && keyword(name) == null) SQL_IDENT
      else SQL_IDENT_DELIMITED
  }
}
