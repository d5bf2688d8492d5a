/*
 * Immutable holder for a config response, a JSON object and an info response, each set once by the
 * constructor.
 */
package ads.premium.support;

import org.json.JSONObject;

public final class CombinedResult {
  public final ConfigResponse config;
  public final JSONObject json;
  public final InfoResponse info;

  public CombinedResult(ConfigResponse config, JSONObject json, InfoResponse info) {
    this.config = config;
    this.json = json;
    this.info = info;
  }
}
