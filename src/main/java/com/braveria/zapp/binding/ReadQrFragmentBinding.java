/*
 * Wraps the gate_fragment_read_qr layout. inflate builds and optionally attaches it, then bind
 * requires a FrameLayout root with one CodeScannerView whose ID is scannerView, throwing
 * otherwise; the result exposes both views.
 */
package com.braveria.zapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.budiyev.android.codescanner.CodeScannerView;
import com.braveria.zapp.R;

public final class ReadQrFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CodeScannerView scannerView;

  private ReadQrFragmentBinding(@NonNull FrameLayout rootView, @NonNull CodeScannerView scannerView
      ) {
    this.rootView = rootView;
    this.scannerView = scannerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadQrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true, since addView is then called on it;
    // attaching afterwards keeps the return value the layout root.
    View root = inflater.inflate(R.layout.gate_fragment_read_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadQrFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID when the required view is missing.
    int id;
    missingId: {
      id = R.id.scannerView;
      CodeScannerView scannerView = rootView.findViewById(id);
      if (scannerView == null) {
        break missingId;
      }

      return new ReadQrFragmentBinding((FrameLayout) rootView, scannerView);
    }
    // Reached only when scannerView is absent, so the message names that ID's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
