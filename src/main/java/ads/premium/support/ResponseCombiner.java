/*
 * Waits on three asynchronous results (a config response, a JSON object and an info response) and,
 * when run as a task, bundles them into one combined result.
 */
package ads.premium.support;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class ResponseCombiner implements Callable {
  public final FutureSource configSource;
  public final FutureSource jsonSource;
  public final FutureSource infoSource;

  public ResponseCombiner(
      FutureSource configSource,
      FutureSource jsonSource,
      FutureSource infoSource) {
    this.configSource = configSource;
    this.jsonSource = jsonSource;
    this.infoSource = infoSource;
  }

  @Override
  public final Object call() throws InterruptedException, ExecutionException {
    Future configFuture = this.configSource;
    Future jsonFuture = this.jsonSource;
    Future infoFuture = this.infoSource;
    // Each get blocks in turn, so a failing future's ExecutionException propagates and any later
    // futures are not awaited.
    return new CombinedResult((ConfigResponse) configFuture.get(), (JSONObject) jsonFuture.get(), (InfoResponse) infoFuture.get());
  }
}
