/*
 * Shows a full-screen legend that explains each map marker in English and Urdu. When the view is
 * created, setupViews wires the OK button, finds the row container and calls addRubricRows.
 * addRubricRows builds four MarkerDescription entries and inflates one row per entry, drawing its
 * marker with BitmapMarkers.createMarker. Callers add the dialog through show(transaction, tag),
 * which adds and commits in one step. onStart then stretches the dialog window to fill the screen.
 */
package com.braveria.zapp.deliveryman.rubric;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.braveria.zapp.R;
import com.braveria.zapp.base.BaseDialogFragment;
import com.braveria.zapp.utils.BitmapMarkers;

import java.util.ArrayList;
import java.util.List;

public class RubricDialog extends BaseDialogFragment {

	private ViewGroup rowsContainer;

	/**
	 * Holds the text, status key, color and highlight flag for one legend row. toString omits
	 * statusKey and highlighted, and highlighted has no getter, so addRubricRows reads the field
	 * directly.
	 */
	private static class MarkerDescription {

		private String englishDescription;

		private String urduDescription;

		private String statusKey;

		private int markerColor;

		private boolean highlighted;

		public MarkerDescription(String englishDescription, String urduDescription, String statusKey, int markerColor, boolean highlighted) {
			this.englishDescription = englishDescription;
			this.urduDescription = urduDescription;
			this.statusKey = statusKey;
			this.markerColor = markerColor;
			this.highlighted = highlighted;
		}

		public String getEnglishDescription() {
			return englishDescription;
		}

		public String getUrduDescription() {
			return urduDescription;
		}

		public int getMarkerColor() {
			return markerColor;
		}

		public String getStatusKey() {
			return statusKey;
		}

		@Override
		public String toString() {
			return "MarkerDescription{" +
					"markerColor='" + markerColor + '\'' +
					", descriptionEnglish='" + englishDescription + '\'' +
					", descriptionUrdu='" + urduDescription + '\'' +
					'}';
		}
	}

	public static RubricDialog newInstance() {
		RubricDialog fragment = new RubricDialog();

		return fragment;
	}

	public RubricDialog() {
		// Required empty public constructor
	}

	/**
	 * Builds four rows in a fixed order: pending, attempted, accepted, and a highlighted row with
	 * an empty status key. The first two rows share the same marker color, so only their status
	 * key tells their markers apart. Colors are resolved through requireContext, so this must run
	 * while the dialog is attached.
	 */
	private void addRubricRows() {
		final List<MarkerDescription> markerDescriptions;
		View row;
		TextView englishDescriptionView;
		TextView urduDescriptionView;
		ImageView markerImageView;

		markerDescriptions = new ArrayList<>();

		markerDescriptions.add(new MarkerDescription(getResources().getString(R.string.rubric_pending_description_eng), getResources()
				.getString(R.string.rubric_pending_description_urdu), "pending", androidx.core.content.ContextCompat.getColor(requireContext(),
				R.color.fuelYellow), false));

		markerDescriptions.add(new MarkerDescription(
				getResources().getString(R.string.rubric_attempted_description_eng),
				getResources().getString(R.string.rubric_attempted_description_urdu),
				"attempted",
				androidx.core.content.ContextCompat.getColor(requireContext(), R.color.fuelYellow),
				false
		));

		markerDescriptions.add(new MarkerDescription(
				getResources().getString(R.string.rubric_completed_description_eng),
				getResources().getString(R.string.rubric_completed_description_urdu),
				"accepted",
				androidx.core.content.ContextCompat.getColor(requireContext(), R.color.fruitSalad),
				false
		));

		markerDescriptions.add(new MarkerDescription(
				getResources().getString(R.string.rubric_second_load_description_eng),
				getResources().getString(R.string.rubric_second_load_description_urdu),
				"",
				androidx.core.content.ContextCompat.getColor(requireContext(), R.color.chinaIvory),
				true
		));

		// Clearing the container first means a second call, such as after the view is recreated,
		// replaces the rows instead of adding a duplicate set.
		rowsContainer.removeAllViews();

		for (final MarkerDescription description : markerDescriptions) {
			row = LayoutInflater.from(getContext())
					.inflate(R.layout.item_dm_rubric, null);
			englishDescriptionView = row.findViewById(R.id.descriptionEnglishTextView);
			urduDescriptionView = row.findViewById(R.id.descriptionUrduTextView);
			markerImageView = row.findViewById(R.id.markerImageView);

			englishDescriptionView.setText(description.getEnglishDescription());
			urduDescriptionView.setText(description.getUrduDescription());
			// The marker bitmap is drawn from the row's color, status key and highlight flag, and
			// is not loaded from a resource.
			markerImageView.setImageBitmap(BitmapMarkers.createMarker(requireActivity(),
					description.getMarkerColor(),
					description.getStatusKey(),
					description.highlighted
			));
			rowsContainer.addView(row);
		}
	}

	private void setupViews(final View view) {
		view.findViewById(R.id.okButton).setOnClickListener(v -> onOkClicked(v));
		rowsContainer = view.findViewById(R.id.markerDescriptionRowsContainer);

		addRubricRows();
	}

	private void onOkClicked(final View view) {
		dismiss();
	}

	/**
	 * Adds and commits in one call and returns the commit result. The caller can put a remove of
	 * an earlier instance into the same transaction first.
	 */
	public int show(final FragmentTransaction transaction, final String tag) {
		transaction.add(this, tag);

		return transaction.commit();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view;

		view = inflater.inflate(R.layout.dialog_delivery_man_map_rubric, container);
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		// setupViews is the only step in this sequence that does any work, and it needs the view
		// passed in here.
		initBinding();
		setupViews(view);
		loadData();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initArguments();
	}

	@Override
	public void onStart() {
		// super.onStart runs first so the dialog and its window exist before they are resized.
		super.onStart();

		// Unlike the SKU detail dialog, both width and height fill the parent. Sizing is skipped
		// when getDialog() or its window is null.
		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT
			);
		}
	}

	private void initArguments() {
	}

	private void initBinding() {
	}

	private void loadData() {
	}
}
