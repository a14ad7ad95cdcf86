/*
 * Checks with Gson that a deserialized BaseResponse reports success only for the status "success",
 * and that it exposes its message.
 */
package com.braveria.zapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class BaseResponseTest {

    @Test
    public void onlySuccessStatusIsSuccess() {
        BaseResponse success = new Gson().fromJson("{\"status\":\"success\",\"message\":\"done\"}", BaseResponse.class);
        assertTrue(success.isSuccess());
        assertEquals("done", success.getMessage());

        // A failure status, a downtime status and an object with no status field must each read as
        // not successful.
        assertFalse(new Gson().fromJson("{\"status\":\"failure\"}", BaseResponse.class).isSuccess());
        assertFalse(new Gson().fromJson("{\"status\":\"downtime\"}", BaseResponse.class).isSuccess());
        assertFalse(new Gson().fromJson("{}", BaseResponse.class).isSuccess());
    }
}
