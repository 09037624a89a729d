// Stand-in for the mod launcher's transformer interface (cpw.mods.modlauncher.api.ITransformer).
package cpw.mods.modlauncher.api;

import java.util.Set;

public interface ITransformer<T> {
    T transform(T input, ITransformerVotingContext context);

    TransformerVoteResult castVote(ITransformerVotingContext context);

    Set<Target> targets();

    /** The class a transformer asks to see. */
    final class Target {
        private final String className;

        private Target(String className) {
            this.className = className;
        }

        /**
         * Only class targets exist here, unlike modlauncher, whose Target also names methods and
         * fields.
         */
        public static Target targetClass(String className) {
            return new Target(className);
        }

        public String getClassName() {
            return className;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Target t && t.className.equals(className);
        }

        @Override
        public int hashCode() {
            return className.hashCode();
        }
    }
}
