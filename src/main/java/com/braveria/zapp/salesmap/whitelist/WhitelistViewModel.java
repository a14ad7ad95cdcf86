/*
 * Sends the whitelist request and exposes its outcome as LiveData. submit sets LOADING and calls
 * getSalesforceWhitelist. A response with status "success" becomes SUCCESS with the server's
 * message, and any other status becomes FAILURE with its message. A transport error is first
 * published on the error event, then becomes FAILURE with a null message.
 */
package com.braveria.zapp.salesmap.whitelist;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.androidnetworking.error.ANError;
import com.braveria.zapp.api.ApiClient2;
import com.braveria.zapp.base.AppViewModel;
import com.braveria.zapp.outlet.WhitelistReq;
import com.braveria.zapp.outlet.WhitelistResponse;
import com.braveria.zapp.utils.SingleLiveEvent;

public class WhitelistViewModel extends AppViewModel {
    private final MutableLiveData<State> state;
    private final MutableLiveData<String> successMessage;
    private final MutableLiveData<String> failureMessage;
    private final SingleLiveEvent<ANError> error;

    public enum State {IDLE, LOADING, SUCCESS, FAILURE;}

    public WhitelistViewModel(Application application, ApiClient2 repository) {
        super(application, repository);
        state = new MutableLiveData<>();
        successMessage = new MutableLiveData<>();
        failureMessage = new MutableLiveData<>();
        error = new SingleLiveEvent<>();
    }

    private void handleResponse(WhitelistResponse response) throws Exception {
        // The comparison is case-sensitive, and a null status counts as failure.
        if ("success".equals(response.getStatus())) {
            showSuccess(response.getMessage());
        } else {
            showFailure(response.getMessage());
        }
    }

    private void handleError(ANError error) throws Exception {
        // The error event is set before the failure state, so the fragment can finish the activity
        // on a 403 even as the failure panel appears.
        this.error.setValue(error);
        showGenericFailure();
    }

    private void showFailure(String message) {
        // The message is set before the state, so the observer has already filled the panel text
        // when it becomes visible.
        postFailureMessage(message);
        setState(State.FAILURE);
    }

    private void postFailureMessage(String message) {
        failureMessage.setValue(message);
    }

    private void showSuccess(String message) {
        postSuccessMessage(message);
        setState(State.SUCCESS);
    }

    private void postSuccessMessage(String message) {
        successMessage.setValue(message);
    }

    private void showGenericFailure() {
        showFailure(null);
    }

    public LiveData<String> getFailureMessage() {
        return failureMessage;
    }

    public LiveData<State> getState() {
        return state;
    }

    public LiveData<String> getSuccessMessage() {
        return successMessage;
    }

    public SingleLiveEvent<ANError> getError() {
        return error;
    }

    public void submit(WhitelistReq req) {
        setState(WhitelistViewModel.State.LOADING);
        repository.getSalesforceWhitelist(
                req,
                response -> handleResponse(response),
                error -> handleError(error)
        );
    }

    public void setState(WhitelistViewModel.State state) {
        // setValue requires the main thread, so the repository callbacks must be delivered there.
        this.state.setValue(state);
    }
}
