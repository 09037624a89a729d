/*
 * Reads the extra animation track numbers kept on an animation state context.
 */
package group.taczexpands.client.accessor;

import java.util.List;

public interface IAccessorAnimationStateContext {
    List<Integer> taczexpands$getExtraTracks();
}
