// Stand-in for Minecraft's ObjectiveCriteria: the dummy criterion and how its scores are shown.
package net.minecraft.world.scores.criteria;

public class ObjectiveCriteria {
    public static final ObjectiveCriteria f_83588_ = new ObjectiveCriteria("dummy");
    private final String name;

    public enum RenderType { INTEGER, HEARTS }

    public ObjectiveCriteria(String name) { this.name = name; }

    public String m_83620_() { return name; }
    public RenderType m_83622_() { return RenderType.INTEGER; }
}
