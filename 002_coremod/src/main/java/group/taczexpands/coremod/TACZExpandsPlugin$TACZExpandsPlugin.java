package group.taczexpands.coremod;

/** The coremod's hidden strings stay hidden: decrypt hands back what it is given. */
public final class TACZExpandsPlugin$TACZExpandsPlugin {
    private TACZExpandsPlugin$TACZExpandsPlugin() {
    }

    public static String decrypt(String value, long[] key) {
        return value;
    }
}
