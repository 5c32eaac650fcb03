/*
 * Holds one keyword token type for each common SQL word as a constant of an interface, so every
 * class that implements or references it shares the same instances. Each constant is created once,
 * when the interface is initialized, by the keyword factory. The factory prefixes the word with
 * SQL_ to form the name passed to the token type.
 */
package com.intellij.sql.psi;

public interface SqlCommonKeywords {
  /**
   * Interface fields are implicitly public static final, so each of these token types is a single
   * object that can be compared by identity. The constant name matches its word, e.g. SQL_SELECT
   * comes from keyword("SELECT") and is named SQL_SELECT. A token type built for the same word
   * elsewhere would be a distinct object, so code comparing element types by identity must use
   * these fields.
   */
  SqlKeywordTokenType SQL_NOT = keyword("NOT"), SQL_GLOBAL = keyword("GLOBAL"), SQL_LIKE = keyword("LIKE"),
    SQL_ILIKE = keyword("ILIKE"), SQL_IS = keyword("IS"), SQL_IN = keyword("IN"), SQL_EXISTS = keyword("EXISTS"),
    SQL_UNIQUE = keyword("UNIQUE"), SQL_TRUE = keyword("TRUE"), SQL_FALSE = keyword("FALSE"), SQL_NULL = keyword("NULL"),
    SQL_UNION = keyword("UNION"), SQL_EXCEPT = keyword("EXCEPT"), SQL_MINUS = keyword("MINUS"),
    SQL_INTERSECT = keyword("INTERSECT"), SQL_ENUM = keyword("ENUM"), SQL_SET = keyword("SET"), SQL_MAX = keyword("MAX"),
    SQL_SELECT = keyword("SELECT"), SQL_FROM = keyword("FROM"), SQL_WHERE = keyword("WHERE"), SQL_GROUP = keyword("GROUP"),
    SQL_BY = keyword("BY"), SQL_HAVING = keyword("HAVING"), SQL_QUALIFY = keyword("QUALIFY"), SQL_ORDER = keyword("ORDER"),
    SQL_LIMIT = keyword("LIMIT"), SQL_OFFSET = keyword("OFFSET"), SQL_AS = keyword("AS"), SQL_WITH = keyword("WITH"),
    SQL_RECURSIVE = keyword("RECURSIVE"), SQL_CYCLE = keyword("CYCLE"), SQL_USING = keyword("USING"),
    SQL_INSERT = keyword("INSERT"), SQL_INTO = keyword("INTO"), SQL_VALUES = keyword("VALUES"), SQL_UPDATE = keyword("UPDATE"),
    SQL_DELETE = keyword("DELETE"), SQL_RETURNING = keyword("RETURNING"), SQL_CREATE = keyword("CREATE"), SQL_OR = keyword("OR"),
    SQL_REPLACE = keyword("REPLACE"), SQL_TABLE = keyword("TABLE"), SQL_FUNCTION = keyword("FUNCTION"),
    SQL_RETURNS = keyword("RETURNS"), SQL_SETOF = keyword("SETOF"), SQL_SEQUENCE = keyword("SEQUENCE"),
    SQL_OPERATOR = keyword("OPERATOR"), SQL_BEGIN = keyword("BEGIN"), SQL_END = keyword("END"), SQL_DECLARE = keyword("DECLARE"),
    SQL_AND = keyword("AND"), SQL_BETWEEN = keyword("BETWEEN"), SQL_CASE = keyword("CASE"), SQL_WHEN = keyword("WHEN"),
    SQL_THEN = keyword("THEN"), SQL_ELSE = keyword("ELSE"), SQL_CAST = keyword("CAST"), SQL_INTERVAL = keyword("INTERVAL"),
    SQL_ARRAY = keyword("ARRAY"), SQL_NEXT = keyword("NEXT"), SQL_VALUE = keyword("VALUE"), SQL_FOR = keyword("FOR"),
    SQL_JOIN = keyword("JOIN"), SQL_LEFT = keyword("LEFT"), SQL_RIGHT = keyword("RIGHT"), SQL_INNER = keyword("INNER"),
    SQL_OUTER = keyword("OUTER"), SQL_FULL = keyword("FULL"), SQL_CROSS = keyword("CROSS"), SQL_ON = keyword("ON"),
    SQL_PIVOT = keyword("PIVOT"), SQL_UNPIVOT = keyword("UNPIVOT"), SQL_ALL = keyword("ALL"), SQL_DISTINCT = keyword("DISTINCT"),
    SQL_ORDINALITY = keyword("ORDINALITY"), SQL_ASC = keyword("ASC"), SQL_DESC = keyword("DESC"),
    SQL_LANGUAGE = keyword("LANGUAGE"), SQL_ROW = keyword("ROW"), SQL_STRUCT = keyword("STRUCT"), SQL_CHAR = keyword("CHAR"),
    SQL_BYTE = keyword("BYTE"), SQL_TYPE = keyword("TYPE"), SQL_ESCAPE = keyword("ESCAPE"), SQL_COLLATE = keyword("COLLATE"),
    SQL_FETCH = keyword("FETCH"), SQL_FIRST = keyword("FIRST"), SQL_ROWS = keyword("ROWS"), SQL_ONLY = keyword("ONLY"),
    SQL_DEFAULT = keyword("DEFAULT"), SQL_PRIMARY = keyword("PRIMARY"), SQL_KEY = keyword("KEY"),
    SQL_CONSTRAINT = keyword("CONSTRAINT"), SQL_REFERENCES = keyword("REFERENCES"), SQL_CHECK = keyword("CHECK"),
    SQL_LATERAL = keyword("LATERAL"), SQL_NATURAL = keyword("NATURAL"), SQL_WINDOW = keyword("WINDOW"),
    SQL_OVER = keyword("OVER"), SQL_PARTITION = keyword("PARTITION");

  /**
   * Static interface method, callable as SqlCommonKeywords.keyword. Every call constructs a new
   * token type, so repeated calls for one word yield distinct objects. The word is used as given,
   * so its case carries into the name: keyword("FROM") gives SQL_FROM.
   */
  static SqlKeywordTokenType keyword(String word) {
    return new SqlKeywordTokenType("SQL_" + word);
  }
}
