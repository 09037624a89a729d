// Stand-in for the mod launcher's environment (cpw.mods.modlauncher.api.IEnvironment); nothing is read from it.
package cpw.mods.modlauncher.api;

public interface IEnvironment {
}
