// Stand-in for Minecraft's Score: one score holder's value in one objective.
package net.minecraft.world.scores;

public class Score {
    private final String owner;
    private final Objective objective;
    private int score;

    public Score(String owner, Objective objective) {
        this.owner = owner;
        this.objective = objective;
    }

    public int m_83400_() { return score; }
    public void m_83402_(int score) { this.score = score; }
}
