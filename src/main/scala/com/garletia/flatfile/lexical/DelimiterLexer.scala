package com.garletia.flatfile.lexical

import com.garletia.flatfile.lexical.EdiConstants.ItemType

/**
 * Walks EDI text one item at a time, an item being the text between two delimiters. A new lexer
 * stands on the first item; a line break right after a segment terminator belongs to no item.
 */
class DelimiterLexer(text: String, element: Char, component: Char, repetition: Char, terminator: Char,
    subComponent: Char) {
  private val kinds = Map(element -> ItemType.DATA_ELEMENT, component -> ItemType.COMPONENT,
    repetition -> ItemType.REPETITION, terminator -> ItemType.SEGMENT, subComponent -> ItemType.SUB_COMPONENT)
  private var end = -1 // index of the delimiter after the current item
  private var elementNumber, componentNumber, subComponentNumber = 0
  var currentType, nextType = ItemType.SEGMENT
  var token, segmentTag = ""
  advance()

  def getElementNumber: Int = elementNumber
  def getComponentNumber: Int = componentNumber
  def getSubComponentNumber: Int = subComponentNumber

  def advance(): Unit = {
    var start = (end + 1) min text.length
    currentType = nextType
    currentType match {
      case ItemType.SEGMENT =>
        elementNumber = 0; componentNumber = 0; subComponentNumber = 0
        while (start < text.length && "\r\n".contains(text(start))) start += 1
        if (start == text.length) currentType = ItemType.END
      case ItemType.DATA_ELEMENT => elementNumber += 1; componentNumber = 0; subComponentNumber = 0
      case ItemType.REPETITION => componentNumber = 0; subComponentNumber = 0
      case ItemType.COMPONENT => componentNumber += 1; subComponentNumber = 0
      case ItemType.SUB_COMPONENT => subComponentNumber += 1
      case _ =>
    }
    end = text.indexWhere(kinds.contains, start)
    if (end < 0) end = text.length
    token = text.substring(start, end)
    nextType = if (end < text.length) kinds(text(end)) else ItemType.END
    if (currentType == ItemType.SEGMENT) segmentTag = token
  }
}
