/*
 * Checks the generic handler on a two-segment text whose last GS element repeats: each test moves
 * from the ISA tag onto ISA-01 before parsing, and expects keys naming tag, element, component and
 * sub-component.
 */
package com.garletia.flatfile.schema.generic

import com.garletia.flatfile.lexical.DelimiterLexer
import com.garletia.flatfile.lexical.EdiConstants.ItemType
import java.util.{Arrays, HashMap}
import org.junit.Assert._
import org.junit.Test
import scala.collection.JavaConverters._

class GenericParseHandlerTest {
  private val lexer = new DelimiterLexer("ISA*00**a:b&c~\nGS*x**y^z~", '*', ':', '^', '~', '&')
  private val handler = GenericParseHandler(lexer)

  private def toGs(): Unit = {
    lexer.advance()
    handler.parseSegment(new HashMap)
    // parseSegment leaves the lexer on the GS tag, so this step lands on GS-01, "x".
    lexer.advance()
  }

  @Test def parseSegment(): Unit = {
    lexer.advance()
    // The empty ISA-02 yields no key.
    val expected = Map("ISA-01" -> "00", "ISA-03-01" -> "a", "ISA-03-02-01" -> "b", "ISA-03-02-02" -> "c")
    assertEquals(expected.asJava, handler.parseSegment(new HashMap))
    assertEquals("GS", lexer.token)
  }

  @Test def parseElement(): Unit = {
    toGs()
    assertEquals(Map("GS-01" -> "x").asJava, handler.parseElement)
    lexer.advance()
    // Two steps pass the empty GS-02 and land on "y", the first repetition of GS-03.
    lexer.advance()
    assertEquals(Arrays.asList(Map("GS-03" -> "y").asJava, Map("GS-03" -> "z").asJava), handler.parseElement)
    lexer.advance()
    assertEquals(ItemType.END, lexer.currentType)
  }

  @Test(expected = classOf[GenericParseHandler.RepetitionException])
  def repetitionInSegment(): Unit = {
    toGs()
    handler.parseSegment(new HashMap)
  }
}
