// Stand-in for the mod launcher's service interface (cpw.mods.modlauncher.api.ITransformationService),
// found through META-INF/services.
package cpw.mods.modlauncher.api;

import java.util.List;
import java.util.Set;

public interface ITransformationService {
    String name();

    void initialize(IEnvironment environment);

    void onLoad(IEnvironment env, Set<String> otherServices);

    @SuppressWarnings("rawtypes")
    List<ITransformer> transformers();
}
