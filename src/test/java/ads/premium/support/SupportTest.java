/*
 * Robolectric tests for the support classes. A button click on the support link must start a view
 * intent for the support page. The combiner must wait on three futures and return their exact
 * objects in a CombinedResult, or throw an ExecutionException that wraps the original cause when
 * one future fails.
 */
package ads.premium.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutionException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
  @Test
  public void anySupportButtonOpensTheSupportPage() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // -2 is DialogInterface.BUTTON_NEGATIVE, and the dialog argument is null, so the listener
    // needs neither a particular button nor the dialog.
    new SupportLinkClickListener(new SupportDialog(activity)).onClick(null, -2);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals("https://support.google.com/dfp_premium/answer/7160685#push", started.getDataString());
  }

  @Test
  public void combinerReturnsTheThreeResponses() throws Exception {
    FutureSource config = new FutureSource(), json = new FutureSource(), info = new FutureSource();
    ConfigResponse configResponse = new ConfigResponse();
    JSONObject jsonResponse = new JSONObject();
    InfoResponse infoResponse = new InfoResponse();
    // All three futures are completed before call(), so call() returns without blocking.
    config.complete(configResponse);
    json.complete(jsonResponse);
    info.complete(infoResponse);
    // assertSame below checks identity, so the combiner must not copy or wrap the responses.
    CombinedResult result = (CombinedResult) new ResponseCombiner(config, json, info).call();
    assertSame(configResponse, result.config);
    assertSame(jsonResponse, result.json);
    assertSame(infoResponse, result.info);
  }

  @Test
  public void aFailedResponseFailsTheCombiner() throws Exception {
    FutureSource config = new FutureSource(), json = new FutureSource(), info = new FutureSource();
    config.complete(new ConfigResponse());
    IllegalStateException cause = new IllegalStateException("no json");
    // info is never completed, so the test only ends if the combiner fails on json without waiting
    // for info.
    json.completeExceptionally(cause);
    try {
      new ResponseCombiner(config, json, info).call();
      fail();
    } catch (ExecutionException e) {
      assertSame(cause, e.getCause());
    }
  }
}
