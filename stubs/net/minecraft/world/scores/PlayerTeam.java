// Stand-in for Minecraft's PlayerTeam: a scoreboard team and the names of its members.
package net.minecraft.world.scores;

import java.util.HashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new HashSet<>();

    public PlayerTeam(String name) { this.name = name; }

    @Override public String m_5758_() { return name; }
    public Set<String> m_6809_() { return players; }
}
