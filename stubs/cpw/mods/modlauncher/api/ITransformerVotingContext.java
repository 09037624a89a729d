// Stand-in for the mod launcher's voting context (cpw.mods.modlauncher.api.ITransformerVotingContext).
package cpw.mods.modlauncher.api;

public interface ITransformerVotingContext {
    String getClassName();
}
