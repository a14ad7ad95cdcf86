/*
 * Wraps backend endpoints in methods that pair an Endpoint constant, a request object and a
 * response class, and pass them with the caller's callbacks to a shared ApiClient requester made
 * by a Factory. Results arrive only through Consumer callbacks, usually asynchronously. The
 * constructor stores itself as the static instance that getInstance later returns. Login first
 * fetches a fresh Firebase ID token and sends it through the requester. The delivery-man homepage
 * caches its last good reply through Session and replays it on server errors, and uploadVideo
 * writes straight to Firebase Storage buckets named in Remote Config.
 */
package com.braveria.zapp.api;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.androidnetworking.error.ANError;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.braveria.zapp.model.BaseResponse;
import com.braveria.zapp.model.DeliverySkusRequest;
import com.braveria.zapp.model.Homepage;
import com.braveria.zapp.model.LoadReportDeliveriesRequest;
import com.braveria.zapp.model.Placeholder;
import com.braveria.zapp.model.UpdatePartialSkuRequest;
import com.braveria.zapp.model.UserSession;
import com.braveria.zapp.audit.load.AuditInfoRequest;
import com.braveria.zapp.audit.load.AuditLoadReport;
import com.braveria.zapp.audit.load.AuditRequest;
import com.braveria.zapp.audit.load.AuditorPlanResponse;
import com.braveria.zapp.audit.load.GetAuditLoadReportResponse;
import com.braveria.zapp.audit.load.GetAuditorDeliveryResponse;
import com.braveria.zapp.model.delivery.DeliveryStatusRequest;
import com.braveria.zapp.model.delivery.DepositInstructionsResponse;
import com.braveria.zapp.model.delivery.HomepageResponse;
import com.braveria.zapp.model.delivery.OutletLocationRequest;
import com.braveria.zapp.model.response.deliveryman.Deliveryman;
import com.braveria.zapp.model.response.deliveryman.DeliverymenResponse;
import com.braveria.zapp.api.dto.AddExcessStockReq;
import com.braveria.zapp.api.dto.AddExcessStockVideoReq;
import com.braveria.zapp.api.dto.DeleteExcessStockReq;
import com.braveria.zapp.api.dto.DeliveriesResponse;
import com.braveria.zapp.api.dto.LoadReportsResponse;
import com.braveria.zapp.api.dto.FullInSkuReq;
import com.braveria.zapp.api.dto.MarkDamageReq;
import com.braveria.zapp.api.dto.ResetDeliveryReq;
import com.braveria.zapp.api.dto.SkusResponse;
import com.braveria.zapp.api.dto.UpdateExcessStockReq;
import com.braveria.zapp.api.dto.VehicleReturnReq;
import com.braveria.zapp.api.homepage.MetricsHomepageResponse;
import com.braveria.zapp.sales.SalesHomepageReq;
import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.outlet.DeauthOutletRequest;
import com.braveria.zapp.outlet.MergeOutletRequest;
import com.braveria.zapp.outlet.OutletHomepageRes;
import com.braveria.zapp.outlet.WhitelistReq;
import com.braveria.zapp.outlet.WhitelistResponse;
import com.braveria.zapp.delivery.dto.PickOutletWiseSkusReq;
import com.braveria.zapp.delivery.dto.PickVehicleWiseSkusReq;
import com.braveria.zapp.delivery.dto.UpdateCartonCountRequest;
import com.braveria.zapp.network.sorter.model.Sorter;
import com.braveria.zapp.network.sorter.model.SorterManager;
import com.braveria.zapp.utils.StringUtils;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ApiClient2 {
  /**
   * Last object built by the constructor; getInstance returns it, or builds one with
   * DefaultFactory while it is still null. Every constructor call replaces it.
   */
  private static ApiClient2 instance;
  /**
   * Sender that every request method delegates to, made once per ApiClient2 by the factory given
   * to the constructor.
   */
  final ApiClient requester;

  /**
   * Registers itself as the shared instance before creating the requester, so a later getInstance
   * returns this object instead of building another.
   */
  public ApiClient2(@NonNull Factory factory) {
    instance = this;
    requester = factory.create();
  }

  /**
   * Sends LOGIN with the value from firebaseUser.getToken() attached through getWithFirebaseToken.
   */
  private void loginWithToken(@NonNull Placeholder placeholder, Consumer<UserSession> onResponse, Consumer<ANError> onError, @NonNull com.google.firebase.auth.GetTokenResult firebaseUser) {
    // The token string is taken out of the Firebase result here; the parsed UserSession or the
    // request error reaches the caller's callbacks unchanged.
    requester.getWithFirebaseToken(Endpoint.LOGIN, placeholder, UserSession.class, onResponse, onError, firebaseUser.getToken());
  }

// --------------------------------------------------------------------------------------------------------------------------------------------------
  // Public APIs
  // --------------------------------------------------------------------------------------------------------------------------------------------------

  public static ApiClient2 getInstance() {
    // The constructor stores itself in instance, so the object made here is the one every later
    // call returns.
    if (instance == null) {
      return new ApiClient2(DefaultFactory.INSTANCE);
    }
    return instance;
  }

  /**
   * Login takes two asynchronous steps: get an ID token for the signed-in Firebase user, then send
   * it with the placeholder through loginWithToken.
   */
  public void loginWithCurrentUser(@NonNull Placeholder placeholder, @NonNull Consumer<UserSession> onResponse, @NonNull Consumer<ANError> onError) {
    // With no signed-in user there is no token to send, so the caller gets an ANError at once and
    // no request is made.
    if (FirebaseAuth.getInstance().getCurrentUser() == null) {
      // Consumer.accept may throw; that exception is printed and dropped so it does not escape
      // loginWithCurrentUser.
      try {
        onError.accept(new ANError("FirebaseAuth.getInstance().getCurrentUser() is null"));
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return;
    }

    // Passing true makes Firebase refresh the token instead of handing back a cached one, so the
    // server receives a current token.
    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
      .addOnSuccessListener((f) -> loginWithToken(placeholder, onResponse, onError, f))
      .addOnFailureListener((f) -> {
        try {
          // A token failure is wrapped in an ANError so callers handle it through the same
          // callback as request errors.
          onError.accept(new ANError(f));
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      });
  }

  /**
   * Like the other update calls here, the reply is read only as a BaseResponse status.
   */
  public void recordDamage(@NonNull MarkDamageReq placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.RECORD_DAMAGE, placeholder, BaseResponse.class, onResponse, onError);
  }
  public void salesmapMergeRequest(@NonNull MergeOutletRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.getJson(Endpoint.SALESMAP_MERGE_REQUEST, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void getMetricsHomepage(@NonNull Placeholder placeholder, @NonNull Consumer<MetricsHomepageResponse> onResponse, @NonNull Consumer<ANError> onError) {
    // Calls that need only a Placeholder, like this one, go through postForm with the reply parsed
    // straight into the given response class.
    requester.postForm(Endpoint.METRICS_HOMEPAGE, placeholder, MetricsHomepageResponse.class, onResponse, onError);
  }

  public void reportOutletLocation(@NonNull OutletLocationRequest req, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.getJson(Endpoint.DELIVERY_MAN_REPORT_OUTLET_LOCATION, req, BaseResponse.class, onResponse, onError);
  }

  public void fullInRevertDelivery(@NonNull ResetDeliveryReq req, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.getJson(Endpoint.FULL_IN_REVERT_DELIVERY, req, BaseResponse.class, onResponse, onError);
  }
  /**
   * Unlike the other homepage calls it takes a SalesHomepageReq instead of a bare Placeholder,
   * still sent with postForm.
   */
  public void getSalesHomepage(@NonNull SalesHomepageReq req,  @NonNull Consumer<SalesHomepageRes> onResponse, @NonNull Consumer<ANError> onError) {
    requester.postForm(Endpoint.SALES_HOMEPAGE, req, SalesHomepageRes.class, onResponse, onError);
  }

  public void getSalesforceHomepage(@NonNull Placeholder placeholder, @NonNull Consumer<OutletHomepageRes> onResponse, @NonNull Consumer<ANError> onError) {
    requester.postForm(Endpoint.SALESFORCE_HOMEPAGE, placeholder, OutletHomepageRes.class, onResponse, onError);
  }

  public void getSalesforceWhitelist(@NonNull WhitelistReq req, @NonNull Consumer<WhitelistResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.getJson(Endpoint.SALESFORCE_WHITELIST, req, WhitelistResponse.class, onResponse, onError);
  }

  /**
   * Shares its request type with getFullInDeliverySkus, but the reply is parsed as the
   * delivery.dto SkusResponse rather than the api.dto one, so the two replies are not
   * interchangeable.
   */
  public void getSorterSkus(@NonNull DeliverySkusRequest req, @NonNull Consumer<com.braveria.zapp.delivery.dto.SkusResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.postForm(Endpoint.SORTER_SKUS, req, com.braveria.zapp.delivery.dto.SkusResponse.class, onResponse, onError);
  }

  /**
   * Reply type is the delivery.dto DeliveriesResponse, while getFullInLoadReportDeliveries takes
   * the same request type but parses the api.dto DeliveriesResponse.
   */
  public void getSorterDeliveries(@NonNull LoadReportDeliveriesRequest req, @NonNull Consumer<com.braveria.zapp.delivery.dto.DeliveriesResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.postForm(Endpoint.SORTER_DELIVERIES, req, com.braveria.zapp.delivery.dto.DeliveriesResponse.class, onResponse, onError);
  }

  public void pickOutletWiseSku(@NonNull PickOutletWiseSkusReq placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.SORTER_PICK_OUTLET_WISE_SKU, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void pickVehicleWiseSku(@NonNull PickVehicleWiseSkusReq placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.SORTER_PICK_VEHICLE_WISE_SKU, placeholder, BaseResponse.class, onResponse, onError);
  }

  /**
   * Like getFullInLoadReports, except the caller supplies the placeholder and the reply is the
   * delivery.dto LoadReportsResponse.
   */
  public void getSorterLoadReports(@NonNull Placeholder placeholder, @NonNull Consumer<com.braveria.zapp.delivery.dto.LoadReportsResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.postForm(Endpoint.SORTER_LOAD_REPORTS, placeholder, com.braveria.zapp.delivery.dto.LoadReportsResponse.class, onResponse, onError);
  }

  public void updateCartonCount(@NonNull UpdateCartonCountRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.putJson(Endpoint.SORTER_UPDATE_CARTON_COUNT, placeholder, BaseResponse.class, onResponse, onError);
  }

  /**
   * Takes the same UpdatePartialSkuRequest as planPartialDispatch and fullInPartialSku; only the
   * endpoint differs between the three.
   */
  public void deliveryPartialDispatch(@NonNull UpdatePartialSkuRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.SORTER_DELIVERY_PARTIAL_DISPATCH, placeholder, BaseResponse.class, onResponse, onError);
  }

  /**
   * Adding uses getJson, while editDeliveryMan sends the same Deliveryman type with putWithFields.
   */
  public void addDeliveryMan(@NonNull Deliveryman placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.getJson(Endpoint.ADD_DELIVERY_MAN, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void planPartialDispatch(@NonNull UpdatePartialSkuRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.SORTER_PLAN_PARTIAL_DISPATCH, placeholder, BaseResponse.class, onResponse, onError);
  }

  /**
   * Same pairing as for delivery men: add through getJson, edit through putWithFields, both with a
   * Sorter.
   */
  public void addSorter(@NonNull Sorter placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.getJson(Endpoint.ADD_SORTER, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void getSorters(@NonNull Placeholder placeholder, @NonNull Consumer<SorterManager> onResponse, @NonNull Consumer<ANError> onError) {
    requester.postForm(Endpoint.SORTERS, placeholder, SorterManager.class, onResponse, onError);
  }


  /**
   * The audit, note and loaded calls below all take AuditInfoRequest; the three audit calls use
   * patchJson, while deliveryNote, loadReportLoaded and loadReportNote use putJson.
   */
  public void auditOutletWiseSku(@NonNull AuditInfoRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.AUDIT_OUTLET_WISE_SKU, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void deliveryNote(@NonNull AuditInfoRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.putJson(Endpoint.DELIVERY_NOTE, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void auditVehicleWiseSku(@NonNull AuditInfoRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.AUDIT_VEHICLE_WISE_SKU, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void updateDeliveryPackage(@NonNull DeliveryStatusRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.DELIVERY_MAN_UPDATE_DELIVERY_PACKAGE, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void salesmapDeauthRequest(@NonNull DeauthOutletRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.getJson(Endpoint.SALESMAP_DEAUTH_REQUEST, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void auditPartialDispatch(@NonNull AuditInfoRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.AUDIT_PARTIAL_DISPATCH, placeholder, BaseResponse.class, onResponse, onError);
  }

  /**
   * The homepage is fetched with an offline fallback: good replies are cached in Session and
   * replayed to onResponse when the server answers with a 5xx error.
   */
  public void getDeliveryManHomepage(@NonNull Placeholder placeholder, @NonNull Consumer<HomepageResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.postForm(Endpoint.DELIVERY_MAN_HOMEPAGE, placeholder, HomepageResponse.class, (v) -> {
      // A failure or downtime status clears the cache, so the error path below has nothing to
      // replay. Any other status stores a copy built with HomepageResponse(v, true). In both cases
      // the reply itself still goes to onResponse.
      if (v.isStatusFailure() || v.isStatusDowntime()) {
        Session.setUser(null);
      } else {
        Session.setUser(new HomepageResponse(v, true));
      }

      onResponse.accept(v);
    }, (v) -> {
      boolean isShowCached = false;
      // Only server errors allow the fallback. For example, code 503 with a cached homepage sends
      // the cached copy to onResponse, while code 404, or 503 with nothing cached, goes to
      // onError.
      if (v.getErrorCode() >= 500 && v.getErrorCode() <= 599) {
        isShowCached = true;
      }

      // The replayed value is the copy stored on an earlier successful call, not that call's
      // original response object.
      final HomepageResponse cachedUser = Session.getUser();
      if (cachedUser == null || !isShowCached) {
        onError.accept(v);
      } else {
        onResponse.accept(cachedUser);
      }
    });
  }

  public void loadReportLoaded(@NonNull AuditInfoRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.putJson(Endpoint.LOAD_REPORT_LOADED, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void editDeliveryMan(@NonNull Deliveryman placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.putWithFields(Endpoint.EDIT_DELIVERY_MAN, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void loadReportNote(@NonNull AuditInfoRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.putJson(Endpoint.LOAD_REPORT_NOTE, placeholder, BaseResponse.class, onResponse, onError);
  }


  public void editSorter(@NonNull Sorter placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.putWithFields(Endpoint.EDIT_SORTER, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void addDeliveryStockVideo(@NonNull AddExcessStockVideoReq placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    final Endpoint endpoint;
    // When StringUtils.isEmpty reports no delivery id, the video goes to
    // FULL_IN_ADD_EXCESS_STOCK_VIDEO; otherwise it goes to FULL_IN_ADD_DELIVERY_STOCK_VIDEO. Both
    // branches send the same request object through getJson.
    if (StringUtils.isEmpty(placeholder.getDeliveryId())) {
      endpoint = Endpoint.FULL_IN_ADD_EXCESS_STOCK_VIDEO;
    } else {
      endpoint = Endpoint.FULL_IN_ADD_DELIVERY_STOCK_VIDEO;

    }
    requester.getJson(endpoint, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void addExcessStock(@NonNull AddExcessStockReq placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.getJson(Endpoint.FULL_IN_ADD_EXCESS_STOCK, placeholder, BaseResponse.class, onResponse, onError);
  }

  /**
   * Delete is the only excess-stock call sent with postJson; add uses getJson and update uses
   * patchJson.
   */
  public void deleteExcessStock(@NonNull DeleteExcessStockReq placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.postJson(Endpoint.FULL_IN_DELETE_EXCESS_STOCK, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void getFullInDeliverySkus(@NonNull DeliverySkusRequest placeholder, @NonNull Consumer<SkusResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.postForm(Endpoint.FULL_IN_DELIVERY_SKUS, placeholder, SkusResponse.class, onResponse, onError);
  }

  public void getFullInLoadReportDeliveries(@NonNull LoadReportDeliveriesRequest placeholder, @NonNull Consumer<DeliveriesResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.postForm(Endpoint.FULL_IN_LOAD_REPORT_DELIVERIES, placeholder, DeliveriesResponse.class, onResponse, onError);
  }

  public void getFullInLoadReports(@NonNull Consumer<LoadReportsResponse> onResponse, @NonNull Consumer<ANError> onError) {
    // The caller gives no request, so an empty Placeholder is created to give the requester a
    // request object.
    requester.postForm(Endpoint.FULL_IN_LOAD_REPORTS, new Placeholder(), LoadReportsResponse.class, onResponse, onError);
  }

  /**
   * Sent with putJson; the reply carries only the base status.
   */
  public void markVehicleReturned(@NonNull VehicleReturnReq placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.putJson(Endpoint.FULL_IN_MARK_VEHICLE_RETURNED, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void fullInPartialSku(@NonNull UpdatePartialSkuRequest placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.FULL_IN_PARTIAL_SKU, placeholder, BaseResponse.class, onResponse, onError);
  }

  /**
   * Uses FullInSkuReq on FULL_IN_SKU instead of the UpdatePartialSkuRequest that fullInPartialSku
   * sends.
   */
  public void fullInSku(@NonNull FullInSkuReq placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.FULL_IN_SKU, placeholder, BaseResponse.class, onResponse, onError);
  }

  public void updateExcessStock(@NonNull UpdateExcessStockReq placeholder, @NonNull Consumer<BaseResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.patchJson(Endpoint.FULL_IN_UPDATE_EXCESS_STOCK, placeholder, BaseResponse.class, onResponse, onError);
  }


  /**
   * Uploads the local video file to the videos bucket and, when a frame can be extracted, a PNG
   * thumbnail to the thumbs bucket. Only the video upload's progress and failure reach the
   * callbacks; the thumbnail upload is started and not observed.
   */
  public void uploadVideo(@NonNull String videoName, @NonNull String fileLocation, @NonNull Consumer<UploadTask.TaskSnapshot> onSuccess, Consumer<Exception> onError) {
    Uri file = Uri.fromFile(new File(fileLocation));


    // Bucket names are read from Remote Config on each call and passed to
    // FirebaseStorage.getInstance to choose where each file goes.
    String zappVideoBucketName = FirebaseRemoteConfig.getInstance().getString("zapp_videos_bucket_name");

    StorageReference storageRef =
      FirebaseStorage.getInstance(zappVideoBucketName).getReference().child(videoName + ".mp4");

    String zappThumbsBucketName = FirebaseRemoteConfig.getInstance().getString("zapp_thumbs_bucket_name");

    // A video named abc is therefore stored as abc.mp4 at the root of the video bucket, with its
    // thumbnail at images/thumbs/abc.png in the thumbs bucket.
    StorageReference thumbStorageRef =
      FirebaseStorage.getInstance(zappThumbsBucketName).getReference().child("images" + "/" + "thumbs" + "/" + videoName + ".png");

    // The frame is decoded synchronously on the calling thread, at the MINI_KIND size.
    Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(fileLocation, MediaStore.Images.Thumbnails.MINI_KIND);


    // No thumbnail when the video cannot be decoded; the video is uploaded all the same.
    if (bmThumbnail != null) {
    // The whole PNG is built in memory and sent with putBytes. Its task is not kept, so thumbnail
    // success or failure is not passed to the caller.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bmThumbnail.compress(Bitmap.CompressFormat.PNG, /*ignored for PNG*/0, baos);
    byte[] data = baos.toByteArray();
    thumbStorageRef.putBytes(data);
    }

    // The video upload starts from the file URI without waiting for the thumbnail upload, so the
    // two run independently.
    UploadTask uploadTask = storageRef.putFile(file);

    // Register observers to listen for when the upload is done or if it fails
    uploadTask.addOnProgressListener(snapshot -> {
      try {
        // onSuccess is attached to the progress listener, so during one upload it can be called
        // several times, once per progress snapshot, rather than once at the end. Exceptions it
        // throws are printed and dropped.
        onSuccess.accept(snapshot);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    });

    uploadTask.addOnFailureListener(e -> {
      try {
        // Only failures of the video upload reach onError; exceptions thrown by the callback
        // itself are printed and dropped.
        onError.accept(e);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    });

  }


  public void getAuditorLoadReports(@NonNull Placeholder placeholder, Consumer<AuditorPlanResponse> onResponse, @NonNull Consumer<ANError> onError) {
    // onResponse is wrapped in a lambda but receives the same AuditorPlanResponse object the
    // requester parsed.
    requester.postForm(Endpoint.AUDITOR_LOAD_REPORTS, placeholder, AuditorPlanResponse.class, (v) -> onResponse.accept(v), onError);
  }

  public void getDepositInstructions(Consumer<DepositInstructionsResponse> onResponse, @NonNull Consumer<ANError> onError) {
    // As with getFullInLoadReports, an empty Placeholder stands as the request because the caller
    // supplies none.
    requester.postForm(Endpoint.DELIVERY_MAN_DEPOSIT_INSTRUCTIONS, new Placeholder(), DepositInstructionsResponse.class, onResponse, onError);
  }

  public void getDeliverySkus(@NonNull AuditRequest placeholder, @NonNull Consumer<com.braveria.zapp.audit.load.SkusResponse> onResponse, @NonNull Consumer<ANError> onError) {
    // The reply is parsed as GetAuditorDeliveryResponse and only its getDelivery() part is handed
    // on, so callers get an audit SkusResponse rather than the wrapper.
    requester.postForm(Endpoint.DELIVERY_SKUS, placeholder, GetAuditorDeliveryResponse.class, (v) -> onResponse.accept(v.getDelivery()), onError);
  }

  public void getDmManagerDeliveryMen(@NonNull Placeholder placeholder, @NonNull Consumer<DeliverymenResponse> onResponse, @NonNull Consumer<ANError> onError) {
    requester.postForm(Endpoint.DM_MANAGER_DELIVERY_MEN, placeholder, DeliverymenResponse.class, onResponse, onError);
  }

  public void getAuditorLoadReportDeliveries(@NonNull AuditRequest placeholder, Consumer<AuditLoadReport> onResponse, @NonNull Consumer<ANError> onError) {
    // The same unwrapping: GetAuditLoadReportResponse is parsed and only getLoadReport() reaches
    // onResponse.
    requester.postForm(Endpoint.AUDITOR_LOAD_REPORT_DELIVERIES, placeholder, GetAuditLoadReportResponse.class, (v) -> onResponse.accept(v.getLoadReport()), onError);
  }

  public void getHomepage(@NonNull Placeholder placeholder, @NonNull Consumer<Homepage> onResponse, @NonNull Consumer<ANError> onError) {
    // Reply is parsed into the model Homepage type, separate from the delivery-man
    // HomepageResponse that getDeliveryManHomepage caches.
    requester.postForm(Endpoint.HOMEPAGE, placeholder, Homepage.class, onResponse, onError);
  }
}
