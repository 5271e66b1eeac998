/*
 * Wraps a string id. It is not a data class, so two WorkIds are equal only when they are the same
 * object.
 */
package workmodel

class WorkId(val id: String)
