package group.taczexpands.client.accessor;

public interface IAccessorGunDisplay {
    /** The hidden strings' decoder: the strings stay hidden, so it hands back what it is given. */
    final class StringDecoder {
        private StringDecoder() {
        }

        public static String decode(String value, long[] key) {
            return value;
        }

        public static String N(String value, long[] key) {
            return decode(value, key);
        }
    }
}
