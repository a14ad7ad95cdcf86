/*
 * Wraps the different kinds of showcase row in one Diffable type, each kind supplying an id, an
 * optional Marker2 model and a contents check. Identity comes from getId: HeaderItem and
 * TitleIconItem use their title, PlaceholderItem and MetadataItem use a fixed string, and the
 * model-backed kinds cast their model to a concrete type and read its id. Every kind answers
 * equals(Diffable) by passing itself and the other item to DiffUtils.areItemsSame. areContentsSame
 * returns a fixed answer per kind without looking at the other item. Kinds without a model return
 * null from getModel and ignore setModel.
 */
package com.braveria.zapp.model.showcase;

import com.braveria.zapp.audit.load.Marker2;
import com.braveria.zapp.audit.load.Sku2;
import com.braveria.zapp.audit.load.AuditLoadReport.Delivery;
import com.braveria.zapp.audit.load.LoadReportResponse.LoadReport2;
import com.braveria.zapp.showcase.DiffUtils;
import com.braveria.zapp.showcase.Diffable;

public abstract class ShowcaseItem implements Diffable<ShowcaseItem, Marker2> {

	/**
	 * This overloads rather than overrides Object.equals, because its parameter is Diffable. Code
	 * that calls equals(Object), such as collections, still compares these items by identity.
	 */
	@Override
	public boolean equals(Diffable other) {
		return DiffUtils.areItemsSame(this,other);
	}

	public static class HeaderItem extends ShowcaseItem {

		private final String title;

		/**
		 * The title doubles as the id, so two HeaderItems with the same title share an id.
		 */
		public HeaderItem(String title) { this.title = title; }

		@Override
		public boolean areContentsSame(ShowcaseItem other) {
			// Since the id is the title, equal ids already mean equal content, so true needs no
			// field check.
			return true;
		}

		@Override
		public boolean equals(Diffable other) {
			return DiffUtils.areItemsSame(this,other);
		}

		@Override
		public String getId() { return title; }

		@Override
		public Marker2 getModel() {
			return null;
		}

		public String getTitle() { return title; }

		/**
		 * The model is ignored, and getModel keeps returning null.
		 */
		@Override
		public void setModel(Marker2 model) {

		}
	}

	public static class LoadingItem extends ShowcaseItem {

		private Marker2 model;
		/**
		 * Defaults to false and changes only through setLoading. It plays no part in getId or
		 * areContentsSame.
		 */
		private boolean loading;

		public LoadingItem(Marker2 model) {
			this.model = model;
		}

		@Override
		public boolean areContentsSame(ShowcaseItem other) {
			// Returns false for any other item, so every comparison reports this row's content as
			// changed.
			return false;
		}

		@Override
		public boolean equals(Diffable other) {
			return DiffUtils.areItemsSame(this,other);
		}

		/**
		 * The model must be a non-null Sku2, or this throws ClassCastException or
		 * NullPointerException. setModel accepts any Marker2, so callers must keep to that type.
		 */
		public String getId() {
			return ((Sku2) model).getId();
		}

		@Override
		public Marker2 getModel() {
			return model;
		}

		public boolean isLoading() {
			return loading;
		}

		public void setLoading(boolean loading) {
			this.loading = loading;
		}

		@Override
		public void setModel(Marker2 model) {
			this.model = model;
		}
	}

	/**
	 * One class with three constructors that fill three different sets of fields. Any field a
	 * constructor leaves out stays null or false, and its getter returns that default.
	 */
	public static class MetadataItem extends ShowcaseItem {

		private boolean allDeliveriesAudited;
		private boolean allLoadReportsAudited;
		private boolean allOutletWiseSkuAudited;
		private boolean allVehicleWiseSkuAudited;
		private boolean anyPartialDispatch;
		private boolean anyRepunchedDelivery;
		private String auditByHtml;
		private String auditedDeliveriesHtml;
		private String auditedLoadReportsHtml;
		private String auditedOutletWiseSkusHtml;
		private String auditedVehicleWiseSkusHtml;
		private boolean canMarkVehicleLoaded;
		private String commentHtml;
		private boolean handcartRequired;
		private String partialDispatchHtml;
		private String repunchedDeliveriesTextHtml;
		private boolean showSortByField;
		private boolean showVehicleLoadedFlagField;
		private String sortingByHtml;
		private boolean sortingComplete;
		private String vehicleNumberLabel;
		private String vehicleType;
		private boolean vehicleLoaded;

		public MetadataItem(
				String auditedDeliveriesHtml,
				String auditedVehicleWiseSkusHtml,
				String commentHtml,
				String vehicleType,
				String repunchedDeliveriesTextHtml,
				boolean allVehicleWiseSkuAudited,
				boolean allDeliveriesAudited,
				boolean anyRepunchedDelivery,
				String vehicleNumberLabel,
				boolean vehicleLoaded,
				boolean canMarkVehicleLoaded,
				String auditByHtml,
				String sortingByHtml,
				boolean sortingComplete,
				boolean handcartRequired
		) {
			this.auditedDeliveriesHtml = auditedDeliveriesHtml;
			this.auditedVehicleWiseSkusHtml = auditedVehicleWiseSkusHtml;
			this.commentHtml = commentHtml;
			this.vehicleType = vehicleType;
			this.repunchedDeliveriesTextHtml = repunchedDeliveriesTextHtml;
			this.allVehicleWiseSkuAudited = allVehicleWiseSkuAudited;
			this.allDeliveriesAudited = allDeliveriesAudited;
			this.anyRepunchedDelivery = anyRepunchedDelivery;
			this.vehicleNumberLabel = vehicleNumberLabel;
			this.vehicleLoaded = vehicleLoaded;
			this.canMarkVehicleLoaded = canMarkVehicleLoaded;
			this.auditByHtml = auditByHtml;
			this.sortingByHtml = sortingByHtml;
			this.sortingComplete = sortingComplete;
			// Only this constructor shows both the vehicle-loaded flag and the sort-by field. The
			// other two leave both flags false unless a setter changes them.
			showVehicleLoadedFlagField = true;
			showSortByField = true;
			this.handcartRequired = handcartRequired;
		}

		public MetadataItem(
				String auditedLoadReportsHtml,
				boolean allLoadReportsAudited
		) {
			this.auditedLoadReportsHtml = auditedLoadReportsHtml;
			this.allLoadReportsAudited = allLoadReportsAudited;
			// showSortByField is not set here, so it keeps its default of false.
			showVehicleLoadedFlagField = false;
		}

		public MetadataItem(
				String auditedOutletWiseSkusHtml,
				String partialDispatchHtml,
				String commentHtml,
				boolean allOutletWiseSkuAudited,
				boolean anyPartialDispatch
		) {

			this.auditedOutletWiseSkusHtml = auditedOutletWiseSkusHtml;
			this.partialDispatchHtml = partialDispatchHtml;
			this.commentHtml = commentHtml;
			this.allOutletWiseSkuAudited = allOutletWiseSkuAudited;
			this.anyPartialDispatch = anyPartialDispatch;
			showVehicleLoadedFlagField = false;
			showSortByField = false;
		}

		public boolean canMarkVehicleLoaded() {
			return canMarkVehicleLoaded;
		}

		@Override
		public boolean areContentsSame(ShowcaseItem other) {
			// Always false. Since the id is fixed, a metadata row always matches by id and is
			// reported as changed on every comparison, whatever its fields hold.
			return false;
		}

		@Override
		public boolean equals(Diffable other) { return DiffUtils.areItemsSame(this,other); }

		public String getAuditByHtml() {
			return auditByHtml;
		}

		public String getAuditedDeliveriesHtml() {
			return auditedDeliveriesHtml;
		}

		public String getAuditedLoadReportsHtml() {
			return auditedLoadReportsHtml;
		}

		public String getAuditedOutletWiseSkusHtml() {
			return auditedOutletWiseSkusHtml;
		}

		public String getAuditedVehicleWiseSkusHtml() {
			return auditedVehicleWiseSkusHtml;
		}

		public String getCommentHtml() {
			return commentHtml;
		}

		/**
		 * Fixed id, so any two MetadataItems share it whatever their fields.
		 */
		@Override
		public String getId() { return "metadata"; }

		public String getPartialDispatchHtml() {
			return partialDispatchHtml;
		}

		@Override
		public Marker2 getModel() {
			return null;
		}

		public String getRepunchedDeliveriesTextHtml() {
			return repunchedDeliveriesTextHtml;
		}

		public String getSortingByHtml() {
			return sortingByHtml;
		}

		public String getVehicleNumberLabel() {
			return vehicleNumberLabel;
		}

		public String getVehicleType() {
			return vehicleType;
		}

		public boolean isAllDeliveriesAudited() {
			return allDeliveriesAudited;
		}

		public boolean isAllLoadReportsAudited() {
			return allLoadReportsAudited;
		}

		public boolean isAllOutletWiseSkuAudited() {
			return allOutletWiseSkuAudited;
		}

		public boolean isAllVehicleWiseSkuAudited() {
			return allVehicleWiseSkuAudited;
		}

		public boolean isAnyPartialDispatch() {
			return anyPartialDispatch;
		}

		public boolean isAnyRepunchedDelivery() {
			return anyRepunchedDelivery;
		}

		public boolean isHandcartRequired() {
			return handcartRequired;
		}

		public boolean isSortingComplete() {
			return sortingComplete;
		}

		public boolean isVehicleLoaded() {
			return vehicleLoaded;
		}

		@Override
		public void setModel(Marker2 model) {

		}

		public void setAuditByHtml(String auditByHtml) {
			this.auditByHtml = auditByHtml;
		}

		public void setCanMarkVehicleLoaded(boolean canMarkVehicleLoaded) {
			this.canMarkVehicleLoaded = canMarkVehicleLoaded;
		}

		/**
		 * Setters cover only some fields. The audited, comment, dispatch and repunched texts can
		 * be set only through the constructors.
		 */
		public void setShowSortByField(boolean showSortByField) {
			this.showSortByField = showSortByField;
		}

		public void setShowVehicleLoadedFlagField(boolean showVehicleLoadedFlagField) {
			this.showVehicleLoadedFlagField = showVehicleLoadedFlagField;
		}

		public void setSortingByHtml(String sortingByHtml) {
			this.sortingByHtml = sortingByHtml;
		}

		public void setSortingComplete(boolean sortingComplete) {
			this.sortingComplete = sortingComplete;
		}

		public void setVehicleLoaded(boolean vehicleLoaded) {
			this.vehicleLoaded = vehicleLoaded;
		}

		public void setVehicleNumberLabel(String vehicleNumberLabel) {
			this.vehicleNumberLabel = vehicleNumberLabel;
		}

		public boolean showSortByField() {
			return showSortByField;
		}

		public boolean showVehicleLoadedFlagField() {
			return showVehicleLoadedFlagField;
		}
	}

	public static class ModelItem extends ShowcaseItem {

		/**
		 * Package-private; getId casts it to LoadReport2.
		 */
		Marker2 model;

		public ModelItem(Marker2 model) {
			this.model = model;
		}

		@Override
		public boolean areContentsSame(ShowcaseItem other) {
			return false;
		}

		@Override
		public boolean equals(Diffable other) { return DiffUtils.areItemsSame(this,other); }

		/**
		 * The model must be a non-null LoadReport2, or this throws ClassCastException or
		 * NullPointerException.
		 */
		@Override
		public String getId() { return ((LoadReport2) model).getId(); }

		@Override
		public Marker2 getModel() {
			return model;
		}

		@Override
		public void setModel(Marker2 model) {
			this.model = model;
		}
	}

	public static class PlaceholderItem extends ShowcaseItem {

		private final String placeholderText;

		public PlaceholderItem(String placeholderText) { this.placeholderText = placeholderText; }

		@Override
		public boolean areContentsSame(ShowcaseItem other) {
			return false;
		}

		@Override
		public boolean equals(Diffable other) { return DiffUtils.areItemsSame(this,other); }

		/**
		 * Fixed id shared by every PlaceholderItem, so items with different texts match by id.
		 * areContentsSame still returns false for them.
		 */
		@Override
		public String getId() { return "PLACEHOLDER_TEXT"; }

		@Override
		public Marker2 getModel() {
			return null;
		}

		public String getPlaceholderText() { return placeholderText; }

		@Override
		public void setModel(Marker2 model) {

		}
	}

	public static class RepunchedItem extends ShowcaseItem {

		private Marker2 model;
		/**
		 * Final, unlike model: setModel can swap the Delivery, but this flag stays as it was
		 * constructed.
		 */
		private final boolean repunched;

		public RepunchedItem(Marker2 model,  boolean repunched) {
			this.model = model;
			this.repunched = repunched;
		}

		@Override
		public boolean areContentsSame(ShowcaseItem other) {
			return false;
		}

		@Override
		public boolean equals(Diffable other) {
			return DiffUtils.areItemsSame(this,other);
		}

		public String getId() {
			// The model must be a non-null Delivery, or this throws ClassCastException or
			// NullPointerException.
			return ((Delivery) model).getId();
		}

		@Override
		public Marker2 getModel() {
			return model;
		}

		public boolean isRepunched() {
			return repunched;
		}

		@Override
		public void setModel(Marker2 model) {
			this.model = model;
		}
	}

	public static class TitleIconItem extends ShowcaseItem {

		private final int iconResId;
		private final String subTitle;
		private final String title;

		/**
		 * The two-argument form leaves subTitle null, which toString prints as null.
		 */
		public TitleIconItem(String title, int iconResId) {
			this.title = title;
			this.iconResId = iconResId;
			subTitle = null;
		}

		public TitleIconItem(String title, int iconResId, String subTitle) {
			this.title = title;
			this.iconResId = iconResId;
			this.subTitle = subTitle;
		}

		@Override
		public boolean areContentsSame(ShowcaseItem other) {
			// Always true, although the id is only the title. Two TitleIconItems with the same
			// title but a different icon or subtitle are therefore reported as unchanged.
			return true;
		}

		@Override
		public boolean equals(Diffable other) {
			return DiffUtils.areItemsSame(this,other);
		}

		public int getIconResId() {
			return iconResId;
		}

		@Override
		public String getId() {
			return title;
		}

		@Override
		public Marker2 getModel() {
			return null;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public String getTitle() {return title;}

		@Override
		public void setModel(Marker2 model) {

		}

		@Override
		public String toString() {
			return "TitleWithIcon{" +
					 "title='" + title + '\''+
							", iconResId=" + iconResId +
							", subTitle='" + subTitle + '\'' +
							'}';
		}
	}
}
