package ads.premium.support;

import java.util.concurrent.CompletableFuture;

/** A response that arrives later: its producer completes it, ResponseCombiner waits on it. */
public final class FutureSource extends CompletableFuture<Object> {
}
