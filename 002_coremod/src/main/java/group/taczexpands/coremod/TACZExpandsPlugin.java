/*
 * The launcher takes only two inputs from this service, its name and the list from transformers,
 * because initialize and onLoad do nothing. That list holds three transformer instances, for gun,
 * ammo and ammo box item data.
 */
package group.taczexpands.coremod;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The transformation service that hands the coremod's transformers to the mod launcher. */
public class TACZExpandsPlugin implements ITransformationService {

    @Override
    public @NotNull String name() {
        return "taczexpands";
    }

    @Override
    public void initialize(IEnvironment environment) {
    }

    @Override
    public void onLoad(IEnvironment env, Set<String> otherServices) {
    }

    @Override
    @SuppressWarnings("rawtypes")
    public @NotNull List<ITransformer> transformers() {
        // List.of gives an unmodifiable list, and new transformer instances are built on every
        // call.
        return List.of(new GunItemDataAccessorTransformer(), new AmmoItemDataAccessorTransformer(),
                new AmmoBoxItemDataAccessorTransformer());
    }
}
