// Stand-in for the mod launcher's vote result (cpw.mods.modlauncher.api.TransformerVoteResult).
package cpw.mods.modlauncher.api;

public enum TransformerVoteResult {
    YES, NO
}
