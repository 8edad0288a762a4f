/*
 * Holds one HTTP header's name and value, mapped to JSON fields of the same names.
 */
package net.jalvovia

import json.FieldAlias

data class HttpHeader(@FieldAlias("name") val name: String, @FieldAlias("value") val value: String)
