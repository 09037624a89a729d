/*
 * Reads the assets manager's map of PackInfo entries, keyed by string.
 */
package group.taczexpands.client.accessor;

import com.tacz.guns.client.resource.pojo.PackInfo;
import java.util.Map;

public interface IAccessorClientAssetsManager {
    Map<String, PackInfo> taczexpands$getAllPackInfo();
}
