/*
 * Reads the game renderer's render-hand flag as a boolean.
 */
package group.taczexpands.client.accessor;

public interface IAccessorGameRenderer {
    boolean taczexpands$getRenderHand();
}
