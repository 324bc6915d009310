package com.kakao.talk.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * The observers the billing service tells its answers to.
 */
public final class BillingObserverRegistry {
    private static final List<BillingObserver> observers = new ArrayList<BillingObserver>();

    private BillingObserverRegistry() {
    }

    public static synchronized void register(BillingObserver observer) {
        // Registering the same observer again is a no-op.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    static synchronized List<BillingObserver> getObservers() {
        // A copy is returned so callers iterate without the lock, and a registration during
        // iteration cannot disturb it.
        return new ArrayList<BillingObserver>(observers);
    }
}
