/*
 * Shows a dialog that cannot be cancelled, with a message line and either a spinner or a check
 * mark. onViewCreated passes the inflated layout to initViews, which finds the three views and
 * sets their text and visibility from the message and done fields as they stand at that moment.
 */
package com.braveria.zapp.progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.braveria.zapp.R;

public class ProgressFragment extends AppCompatDialogFragment {

  private TextView messageView;
  private View progressView, checkView;

  private String message;
  private boolean done = false;

  public ProgressFragment() { }

  private void initViews(View view) {
    // With cancelling off, the back key and touches outside do not dismiss the dialog, so it has
    // to be closed from code.
    setCancelable(false);

    messageView = (TextView) view.findViewById(R.id.messageTextView);
    progressView = view.findViewById(R.id.progressBar);
    checkView = view.findViewById(R.id.checkMark);

    // When message is null the fallback string is set, but the next line still hides the view,
    // because visibility tests message itself rather than the shown text.
    messageView.setText(message != null ? message : getString(R.string.please_wait));
    messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);

    // The check mark replaces the spinner once the work is done.
    progressView.setVisibility(done ? View.INVISIBLE : View.VISIBLE);
    checkView.setVisibility(done ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.progress_box, container);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
  }
}
