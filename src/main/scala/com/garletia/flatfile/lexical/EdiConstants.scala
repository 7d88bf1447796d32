package com.garletia.flatfile.lexical

object EdiConstants {

  /** Kinds of lexer item, named by the delimiter before or after it; later kinds are finer. */
  object ItemType extends Enumeration {
    val SEGMENT, END, DATA_ELEMENT, REPETITION, COMPONENT, SUB_COMPONENT = Value

    def finest(a: Value, b: Value): Value = if (a > b) a else b
  }
}
