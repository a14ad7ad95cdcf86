/*
 * Checks that each ApiClient request method reaches the shared backend with the verb and path its
 * endpoint maps to and carries the session token, and that a request without a token is refused.
 * Every test builds a fresh instance, so it starts from a server reset to its seed. Failures
 * handed to onError collect in one list, and lastCall watches that list to know a request has
 * finished.
 */
package com.braveria.zapp.api;

import static com.braveria.zapp.TestBackend.AYESHA;
import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.androidnetworking.error.ANError;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.api.homepage.MetricsHomepageResponse;
import com.braveria.zapp.model.BaseResponse;
import com.braveria.zapp.model.Placeholder;
import com.braveria.zapp.model.response.deliveryman.Deliveryman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zappbackend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Field initializers run in declaration order for each test, so the server is reset and the
     * base URL property is set before the client is created.
     */
    private final BackendServer server = TestBackend.fresh();
    private final ApiClient client = DefaultFactory.INSTANCE.create();
    private final List<ANError> errors = new ArrayList<>();

    /** Sends one request the way the client's method does and returns the call the server saw. */
    private String lastCall(Runnable send) {
        // Every request in the first test ends in onError, so one more error marks the call as
        // done; a success would leave waitFor to fail after its ten seconds.
        int before = errors.size();
        send.run();
        waitFor(() -> errors.size() > before);
        List<String> calls = server.calls();
        // The token header the server last saw must equal Session's token, so a missing header
        // passes only when no token is stored.
        assertEquals(server.lastHeaders().get("token"), Session.getToken());
        return calls.get(calls.size() - 1);
    }

    @Test
    public void eachRequestStyleSendsItsVerbWithTheSessionToken() {
        TestBackend.signIn(server, AYESHA);
        Placeholder body = new Placeholder();

        assertEquals("DELETE /zapp/v1/full-in/excess-stock", lastCall(() -> client.postJson(
                Endpoint.FULL_IN_DELETE_EXCESS_STOCK, body, BaseResponse.class, r -> { }, errors::add)));
        assertEquals("PATCH /zapp/v1/full-in/plan-routes", lastCall(() -> client.putJson(
                Endpoint.FULL_IN_MARK_VEHICLE_RETURNED, body, BaseResponse.class, r -> { }, errors::add)));
        assertEquals("PATCH /zapp/v1/delivery-men/7", lastCall(() -> client.putWithFields(Endpoint.EDIT_DELIVERY_MAN,
                new Deliveryman("7", "Ali", "Raza", "3001234567", true), BaseResponse.class, r -> { }, errors::add)));
        assertEquals("POST /zapp/v1/full-in/excess-stocks", lastCall(() -> client.getJson(
                Endpoint.FULL_IN_ADD_EXCESS_STOCK, body, BaseResponse.class, r -> { }, errors::add)));
        assertEquals("PUT /zapp/v1/full-in/plan-routes/deliveries/skus", lastCall(() -> client.patchJson(
                Endpoint.RECORD_DAMAGE, body, BaseResponse.class, r -> { }, errors::add)));
        // The stand-in has none of these routes yet, or refuses this user the DM manager's: each answer is an error handed to onError.
        for (ANError error : errors) assertTrue(error.getErrorCode() == 404 || error.getErrorCode() == 403);
    }

    @Test
    public void getSendsTheTokenAndAMissingTokenIsRefused() {
        TestBackend.signIn(server, AYESHA);
        List<MetricsHomepageResponse> answers = new ArrayList<>();
        client.postForm(Endpoint.METRICS_HOMEPAGE, new Placeholder(), MetricsHomepageResponse.class, answers::add, errors::add);
        // Here the success path is expected, so the wait watches answers rather than errors.
        waitFor(() -> answers.size() == 1);
        assertTrue(answers.get(0).isSuccess());
        assertEquals("GET /zapp/v1/metrics", server.calls().get(0));

        // Clearing the token sends the same request without one; the server refuses it with 403,
        // which reaches onError as the first and only error.
        Session.setToken(null);
        client.postForm(Endpoint.METRICS_HOMEPAGE, new Placeholder(), MetricsHomepageResponse.class, answers::add, errors::add);
        waitFor(() -> errors.size() == 1);
        assertEquals(403, errors.get(0).getErrorCode());
    }
}
