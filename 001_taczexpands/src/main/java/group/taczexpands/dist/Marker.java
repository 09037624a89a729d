/*
 * Declares an empty class with no fields or methods.
 */
package group.taczexpands.dist;

public class Marker {
}
