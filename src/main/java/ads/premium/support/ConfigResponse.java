/*
 * Empty class with no fields or methods; only its identity matters.
 */
package ads.premium.support;

public final class ConfigResponse {
}
