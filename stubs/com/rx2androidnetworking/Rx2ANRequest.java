// Stand-in for Fast Android Networking's Rx2ANRequest and its builders: the same requests as
// ANRequest (only the callback getters are used, no Rx types); put/patch/delete builders are
// post builders carrying their own verb.
package com.rx2androidnetworking;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Method;

public class Rx2ANRequest extends ANRequest {

    public Rx2ANRequest(Rx2ANRequest.GetRequestBuilder builder) {
        super(builder);
    }

    public Rx2ANRequest(Rx2ANRequest.PostRequestBuilder builder) {
        super(builder);
    }

    public static class GetRequestBuilder extends ANRequest.GetRequestBuilder<Rx2ANRequest.GetRequestBuilder> {

        public GetRequestBuilder(String url) {
            super(url);
        }

        @Override
        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }
    }

    public static class PostRequestBuilder extends ANRequest.PostRequestBuilder<Rx2ANRequest.PostRequestBuilder> {

        public PostRequestBuilder(String url) {
            super(url);
        }

        protected PostRequestBuilder(String url, int method) {
            super(url, method);
        }

        @Override
        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }
    }

    public static class PutRequestBuilder extends Rx2ANRequest.PostRequestBuilder {
        public PutRequestBuilder(String url) {
            super(url, Method.PUT);
        }
    }

    public static class PatchRequestBuilder extends Rx2ANRequest.PostRequestBuilder {
        public PatchRequestBuilder(String url) {
            super(url, Method.PATCH);
        }
    }

    public static class DeleteRequestBuilder extends Rx2ANRequest.PostRequestBuilder {
        public DeleteRequestBuilder(String url) {
            super(url, Method.DELETE);
        }
    }
}
