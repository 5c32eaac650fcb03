/*
 * Declares the shared punctuation and operator token types as interface constants. Every constant
 * is built through token, which adds the SQL_ prefix to the bare name, so token("COMMA") yields a
 * type whose debug name is SQL_COMMA.
 */
package com.intellij.sql.psi;

public interface SqlCommonTokens {
  /**
   * Interface fields are static and final, so each token type is a single instance created when
   * the interface initializes. A second token("COMMA") call elsewhere would build a separate
   * object, not this one, so always refer to these constants instead.
   */
  SqlTokenType SQL_ASTERISK = token("ASTERISK"), SQL_COLON = token("COLON"), SQL_DOUBLE_COLON = token("DOUBLE_COLON"),
    SQL_COMMA = token("COMMA"), SQL_SEMICOLON = token("SEMICOLON"), SQL_PERIOD = token("PERIOD"),
    SQL_LEFT_BRACKET = token("LEFT_BRACKET"), SQL_RIGHT_BRACKET = token("RIGHT_BRACKET"), SQL_LEFT_PAREN = token("LEFT_PAREN"),
    SQL_RIGHT_PAREN = token("RIGHT_PAREN"), SQL_LEFT_BRACE = token("LEFT_BRACE"), SQL_RIGHT_BRACE = token("RIGHT_BRACE"),
    SQL_AMPERSAND = token("AMPERSAND"), SQL_PERCENT = token("PERCENT"), SQL_OP_NOT2 = token("OP_NOT2"),
    SQL_OP_PLUS = token("OP_PLUS"), SQL_OP_MINUS = token("OP_MINUS"), SQL_OP_MUL = token("OP_MUL"), SQL_OP_DIV = token("OP_DIV"),
    SQL_OP_EQ = token("OP_EQ"), SQL_OP_NEQ = token("OP_NEQ"), SQL_OP_GT = token("OP_GT"), SQL_OP_LT = token("OP_LT"),
    SQL_OP_GE = token("OP_GE"), SQL_OP_LE = token("OP_LE"), SQL_OP_LOGICAL_AND = token("OP_LOGICAL_AND"),
    SQL_OP_NULLSAFE_EQ = token("OP_NULLSAFE_EQ"), SQL_OP_LOGICAL_OR = token("OP_LOGICAL_OR"), SQL_OP_NEQ2 = token("OP_NEQ2"),
    SQL_OP_NEQ3 = token("OP_NEQ3"), SQL_OP_NEQ_WS = token("OP_NEQ_WS"), SQL_OP_NEQ2_WS = token("OP_NEQ2_WS"),
    SQL_OP_NEQ3_WS = token("OP_NEQ3_WS"), SQL_OP_BITWISE_XOR = token("OP_BITWISE_XOR"),
    SQL_OP_BITWISE_AND = token("OP_BITWISE_AND"), SQL_OP_BITWISE_OR = token("OP_BITWISE_OR"), SQL_OP_INVERT = token("OP_INVERT"),
    SQL_OP_LEFT_SHIFT = token("OP_LEFT_SHIFT"), SQL_OP_RIGHT_SHIFT = token("OP_RIGHT_SHIFT"), SQL_OP_MODULO = token("OP_MODULO"),
    SQL_OP_CONCAT = token("OP_CONCAT"), SQL_OP_ASSIGN = token("OP_ASSIGN"), SQL_OP_NAMED_ARG = token("OP_NAMED_ARG"),
    SQL_OP_CUSTOM = token("OP_CUSTOM");

  /**
   * Interface helper that prepends SQL_ to the name and wraps the result in a new SqlTokenType, so
   * callers pass only the bare name.
   */
  static SqlTokenType token(String name) {
    return new SqlTokenType("SQL_" + name);
  }
}
