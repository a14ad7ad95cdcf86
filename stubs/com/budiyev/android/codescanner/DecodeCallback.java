// Stand-in for the code-scanner library's DecodeCallback (not served): gets each decoded code.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
