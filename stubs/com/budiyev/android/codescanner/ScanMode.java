// Stand-in for the code-scanner library's ScanMode (not served): whether decoding goes on after a hit.
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE, CONTINUOUS, PREVIEW
}
