/*
 * Flattens a delimiter lexer's token stream into key/value maps, keying each non-empty token by
 * segment tag, two-digit element number and, for components and subcomponents, their one-based
 * positions. parseSegment fills a caller's map with every data element of the current segment,
 * while parseElement fills a fresh map and gathers repeated values into a list of maps.
 */
package com.garletia.flatfile.schema.generic

import com.garletia.flatfile.lexical.EdiConstants._
import com.garletia.flatfile.lexical._
import com.garletia.flatfile.schema.SchemaJavaDefs

import scala.annotation.tailrec

object GenericParseHandler {
  def apply(lexer: DelimiterLexer) = new GenericParseHandler(lexer)
  class RepetitionException extends RuntimeException
}

class GenericParseHandler(lexer: DelimiterLexer) extends SchemaJavaDefs {
  import com.garletia.flatfile.schema.generic.GenericParseHandler._

  /**
   * Pads only single digits, so 7 becomes "07" and 12 stays "12".
   */
  private def twoDigits(value: Int) = if (value < 10) s"0$value" else s"$value"

  @tailrec
  private def parseElementr(data: ValueMap): Unit = {
    // The finer of the current and next item types decides the key depth, so a token followed by a
    // component delimiter is stored as a component.
    ItemType.finest(lexer.currentType, lexer.nextType) match {
      case ItemType.COMPONENT => parseCompr(data)
      case ItemType.SUB_COMPONENT => parseSubcompr(data)
      case _ if lexer.token.nonEmpty =>
        val key = s"${lexer.segmentTag}-${twoDigits(lexer.getElementNumber)}"
        data.put(key, lexer.token)
      case _ =>
    }

    // Stops without advancing at element, repetition, segment or end boundaries, leaving callers
    // to step past that delimiter.
    lexer.nextType match {
      case ItemType.SEGMENT =>
      case ItemType.END =>
      case ItemType.DATA_ELEMENT =>
      case ItemType.REPETITION =>
      case _ =>
        lexer.advance()
        parseElementr(data)
    }
  }

  def parseElement: AnyRef = {
    val data: ValueMap = new java.util.HashMap

    parseElementr(data)

    lexer.nextType match {
      case ItemType.REPETITION =>
        val list: java.util.List[ValueMap] = new java.util.ArrayList()
        list.add(data)

        while (lexer.nextType == ItemType.REPETITION) {
          lexer.advance // now looking at Repetition
          val data: ValueMap = new java.util.HashMap
          parseElementr(data)
          list.add(data)
        }
        list
      case _ => data
    }
  }

  def parseSegment(data: ValueMap): ValueMap = {
    while (lexer.currentType == ItemType.DATA_ELEMENT) {
      parseElementr(data)
      lexer.advance()
    }
    // A repetition is only handled by parseElement, so one met here aborts the segment.
    if (lexer.currentType == ItemType.REPETITION) throw new RepetitionException
    data
  }

  private def parseSubcompr(data: ValueMap): Unit = {
    if (lexer.token.nonEmpty) {
      // Component and subcomponent numbers get one added, so element 3, component 0, subcomponent
      // 1 yields "TAG-03-01-02".
      val key = s"${lexer.segmentTag}-${twoDigits(lexer.getElementNumber)}-${twoDigits(
        lexer.getComponentNumber + 1)}-${twoDigits(lexer.getSubComponentNumber + 1)}"
      data.put(key, lexer.token)
    }

  }

  private def parseCompr(data: ValueMap): Unit = {
    if (lexer.token.nonEmpty) {
      val key = s"${lexer.segmentTag}-${twoDigits(lexer.getElementNumber)}-${twoDigits(lexer.getComponentNumber + 1)}"
      data.put(key, lexer.token)
    }

  }
}
