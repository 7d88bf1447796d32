package com.garletia.flatfile.schema

/** Java collection types that the schema handlers fill. */
trait SchemaJavaDefs {
  type ValueMap = java.util.Map[String, String]
}
