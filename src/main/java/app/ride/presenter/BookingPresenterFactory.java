/*
 * Supplies RidePresenter instances from eleven Providers, one for each RidePresenter constructor
 * argument. The constructor and create() only store the providers and resolve nothing. get() asks
 * every provider for a value and passes the values, in a fixed order, to newInstance(), which
 * calls the RidePresenter constructor.
 */
package app.ride.presenter;

import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.booking.route.RatingPrompt;
import app.core.storage.IntentHelper;
import app.error.mapping.ErrorMapper;
import app.mainscreen.presenter.MainScreenRouter;
import app.network.api.ConnectApi;
import app.ride.mapper.RideModelMapper;
import app.support.dialog.DialogManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.mainScreen.features.ride.view.RideView;

public final class BookingPresenterFactory implements Factory<RidePresenter> {
   /**
    * Each provider field is read only in get(). A dependency that cannot be built therefore fails
    * only when a presenter is requested, not when this factory is made.
    */
   private final Provider<RideView> bookingView;

   private final Provider<MainScreenRouter> mainScreenRouter;

   private final Provider<BookingInteractor> bookingInteractor;

   private final Provider<RatingPrompt> ratingPrompt;

   private final Provider<ConnectApi> connectApi;

   private final Provider<RideModelMapper> rideModelMapper;

   private final Provider<Resources> resources;

   private final Provider<AnalyticsSender> analyticsSender;

   private final Provider<IntentHelper> intentHelper;

   private final Provider<ErrorMapper> errorMapper;

   private final Provider<DialogManager> dialogManager;

   public BookingPresenterFactory(
      Provider<RideView> bookingView,
      Provider<MainScreenRouter> mainScreenRouter,
      Provider<BookingInteractor> bookingInteractor,
      Provider<RatingPrompt> ratingPrompt,
      Provider<ConnectApi> connectApi,
      Provider<RideModelMapper> rideModelMapper,
      Provider<Resources> resources,
      Provider<AnalyticsSender> analyticsSender,
      Provider<IntentHelper> intentHelper,
      Provider<ErrorMapper> errorMapper,
      Provider<DialogManager> dialogManager
   ) {
      this.bookingView = bookingView;
      this.mainScreenRouter = mainScreenRouter;
      this.bookingInteractor = bookingInteractor;
      this.ratingPrompt = ratingPrompt;
      this.connectApi = connectApi;
      this.rideModelMapper = rideModelMapper;
      this.resources = resources;
      this.analyticsSender = analyticsSender;
      this.intentHelper = intentHelper;
      this.errorMapper = errorMapper;
      this.dialogManager = dialogManager;
   }

   /**
    * Static equivalent of the constructor. It returns a factory holding the same eleven providers,
    * unresolved.
    */
   public static BookingPresenterFactory create(
      Provider<RideView> bookingView,
      Provider<MainScreenRouter> mainScreenRouter,
      Provider<BookingInteractor> bookingInteractor,
      Provider<RatingPrompt> ratingPrompt,
      Provider<ConnectApi> connectApi,
      Provider<RideModelMapper> rideModelMapper,
      Provider<Resources> resources,
      Provider<AnalyticsSender> analyticsSender,
      Provider<IntentHelper> intentHelper,
      Provider<ErrorMapper> errorMapper,
      Provider<DialogManager> dialogManager
   ) {
      return new BookingPresenterFactory(
         bookingView,
         mainScreenRouter,
         bookingInteractor,
         ratingPrompt,
         connectApi,
         rideModelMapper,
         resources,
         analyticsSender,
         intentHelper,
         errorMapper,
         dialogManager
      );
   }

   /**
    * Builds a presenter from objects that are already resolved, with no providers involved.
    * Arguments reach the RidePresenter constructor by position, in the order received. Because
    * each of the eleven types differs, a reordering here would fail to compile rather than
    * silently swap values.
    */
   public static RidePresenter newInstance(
      RideView bookingView,
      MainScreenRouter mainScreenRouter,
      BookingInteractor bookingInteractor,
      RatingPrompt ratingPrompt,
      ConnectApi connectApi,
      RideModelMapper rideModelMapper,
      Resources resources,
      AnalyticsSender analyticsSender,
      IntentHelper intentHelper,
      ErrorMapper errorMapper,
      DialogManager dialogManager
   ) {
      return new RidePresenter(
         bookingView,
         mainScreenRouter,
         bookingInteractor,
         ratingPrompt,
         connectApi,
         rideModelMapper,
         resources,
         analyticsSender,
         intentHelper,
         errorMapper,
         dialogManager
      );
   }

   /**
    * Every call resolves all eleven providers in field order and returns a new RidePresenter,
    * because newInstance() always uses new. No instance is kept between calls, so a caller that
    * wants one shared presenter must wrap this factory in a caching provider.
    */
   public RidePresenter get() {
      return newInstance(
         this.bookingView.get(),
         this.mainScreenRouter.get(),
         this.bookingInteractor.get(),
         this.ratingPrompt.get(),
         this.connectApi.get(),
         this.rideModelMapper.get(),
         this.resources.get(),
         this.analyticsSender.get(),
         this.intentHelper.get(),
         this.errorMapper.get(),
         this.dialogManager.get()
      );
   }
}
