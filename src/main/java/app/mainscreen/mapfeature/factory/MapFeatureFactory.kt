/*
 * Creates the mappers the map feature uses to turn booked rides, places, regions and route results
 * into map models. It also hands out the view it was constructed with. The booked-ride and
 * route-results mappers use the MapMarkerFactory passed to them, and the place mappers take no
 * arguments. Each create call builds a new instance and nothing is cached.
 */
package app.mainscreen.mapfeature.factory

import android.app.Application
import android.content.res.Resources
import app.mainscreen.mapfeature.helper.MapMarkerFactory
import app.ride.state.BookedRideMapper
import app.ride.state.DestinationsMapper
import app.mainscreen.mapfeature.mapper.MapLocationPlaceMapper
import app.mainscreen.mapfeature.mapper.RegionsMapper
import app.mainscreen.mapfeature.mapper.RouteResultsMapper
import app.main.map.MainMapView
import app.mainscreen.planner.mapper.PlaceNameMapper
import app.main.map.MapFeaturePresenter
import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.regions.BaseRegionsMapper
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapLocationModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRegionsModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRouteModel
import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureView

class MapFeatureFactory(private val mapFeatureView: MapFeatureView) {

    /**
     * The marker factory and the destinations mapper are passed in, not created here, so the
     * caller decides whether these instances are shared.
     */
    fun createRouteMapper(
            routeMapItemsHelper: MapMarkerFactory,
            mapDestinationsMapper: DestinationsMapper
    ): BookedRideMapper {
        return BookedRideMapper(
                routeMapItemsHelper,
                mapDestinationsMapper
        )
    }

    fun createPlaceMapper(): BasePlaceMapper<MapLocationModel?> {
        return MapLocationPlaceMapper()
    }

    fun createStringPlaceMapper(): BasePlaceMapper<String> {
        return PlaceNameMapper()
    }

    /**
     * The Application and Resources passed in go straight to the new RegionsMapper.
     */
    fun createRegionsMapper(application: Application, resources: Resources): BaseRegionsMapper<MapRegionsModel> {
        return RegionsMapper(application, resources)
    }

    fun createRouteResultsMapper(routeMapItemsHelper: MapMarkerFactory): BaseRouteResultsMapper<List<MapRouteModel>> {
        return RouteResultsMapper(routeMapItemsHelper)
    }

    fun provideMapFeatureView(): MapFeatureView {
        // Every call returns the same view instance given to the constructor.
        return mapFeatureView
    }

    fun providePresenter(mapFeaturePresenter: MapFeaturePresenter): MainMapView {
        // Only the static type changes: the same presenter object is returned as a MainMapView.
        return mapFeaturePresenter
    }
}
