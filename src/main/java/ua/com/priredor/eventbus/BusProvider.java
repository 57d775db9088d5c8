/*
 * Holds a single Otto Bus for the whole process; every getInstance call returns that same bus.
 */
package ua.com.priredor.eventbus;

import com.squareup.otto.Bus;

public final class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
