package com.garletia.flatfile

import com.garletia.flatfile.lexical.DelimiterLexer
import com.garletia.flatfile.lexical.EdiConstants.ItemType
import com.garletia.flatfile.schema.generic.GenericParseHandler

/** Prints each segment of the EDI text on standard input; the one argument holds its five delimiters. */
object Example extends App {
  val d = args(0)
  val lexer = new DelimiterLexer(scala.io.Source.stdin.mkString, d(0), d(1), d(2), d(3), d(4))
  val handler = GenericParseHandler(lexer)

  while (lexer.currentType == ItemType.SEGMENT) {
    val tag = lexer.segmentTag
    lexer.advance()
    try println(s"$tag ${handler.parseSegment(new java.util.HashMap)}")
    catch {
      case _: GenericParseHandler.RepetitionException =>
        System.err.println(s"Segment $tag repeats an element; read it with parseElement")
        sys.exit(1)
    }
  }
}
