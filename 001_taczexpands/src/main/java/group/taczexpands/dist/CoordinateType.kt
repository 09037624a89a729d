/*
 * RELATIVE points are offsets from the view; ABSOLUTE values are used as is.
 */
package group.taczexpands.dist

enum class CoordinateType { ABSOLUTE, RELATIVE }
