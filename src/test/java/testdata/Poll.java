package testdata;

import java.util.function.BooleanSupplier;

/**
 * Waits for a game to reach a state, at most the given time.
 */
public final class Poll {

    private Poll() {
    }

    public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
