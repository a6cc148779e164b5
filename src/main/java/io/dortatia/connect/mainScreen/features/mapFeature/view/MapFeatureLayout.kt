/*
 * Hosts a map view and carries out the map view interface for a presenter, mapFeaturePresenter,
 * which is started from the constructor and then drives the calls. resetCamera fetches the
 * GoogleMap asynchronously; until that callback runs, map is null and every map call here silently
 * does nothing through safe calls. Overlays are tracked in single-marker fields and lists that
 * later calls remove or replace, and animators are kept so that a new animation cancels the old
 * one on the same property. Camera listeners switch between lambdas that forward to the presenter
 * and no-op lambdas. onMapTouch decides, per event, whether a touch goes to the my-location button
 * or to the map.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.location.Location
import android.util.AttributeSet
import android.util.Property
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import io.dortatia.ac.de.dvg_duisburg.R
import app.mainscreen.mapfeature.factory.MapFeatureComponentImpl
import app.mainscreen.mapfeature.factory.MapFeatureFactory
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapLocationModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapVehiclePathModel
import app.main.map.MainMapView
import app.core.di.getViewHeightIncludingVerticalMargins

import kotlinx.android.synthetic.main.feature_map.view.*

import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

import java.util.concurrent.TimeUnit

class MapFeatureLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), MapFeatureView {

    /**
     * lateinit, yet setUp calls start() on it from the constructor, so it must already be assigned
     * by then or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mapFeaturePresenter: MainMapView

    /**
     * Assigned only inside the getMapAsync callback in resetCamera.
     */
    internal var map: GoogleMap? = null
    /**
     * Set by an ACTION_DOWN inside the my-location button's bounds and cleared once the pointer
     * leaves them. While it is set, later events of the gesture go to the button instead of the
     * map.
     */
    private var isMyLocationTouched: Boolean = false

    /**
     * Each single marker belongs to one method, which removes the old marker and adds a new one
     * when options are non-null: primary in hideEndpointMarker, secondary in showEndpointMarker,
     * origin in removeMarker and destination in addMarker.
     */
    private var primaryMarker: Marker? = null
    private var secondaryMarker: Marker? = null
    private var originMarker: Marker? = null
    private var destinationMarker: Marker? = null
    /**
     * Created on first need by showVehiclePathModel or updateVehiclePath and reused after that.
     * showVehiclePath nulls them so they are made again.
     */
    private var vehicleMarker: Marker? = null
    private var vehiclePolyline: Polyline? = null
    /**
     * Kept so each animate method can cancel its previous run, so two animators never write the
     * same marker or polyline property.
     */
    private var positionAnimator: ObjectAnimator? = null
    private var rotationAnimator: ObjectAnimator? = null
    private var pointsAnimator: ObjectAnimator? = null
    private var paddingAnimator: ValueAnimator? = null

    /**
     * Entries are nullable because map?.add… yields null before the map is ready. Removal skips
     * those nulls with it?.remove().
     */
    private val bookingPathPolylines = mutableListOf<Polyline?>()
    private val bookingPathMarkers = mutableListOf<Marker?>()
    private val destinationPolylines = mutableListOf<Polyline?>()
    private val destinationMarkers = mutableListOf<Marker?>()

    /**
     * dimen converts to pixels. bottomPadding holds the last bottom padding applied, and the next
     * padding animation starts from it.
     */
    private val boundsPadding = dimen(R.dimen.map_bounds_padding)
    private val sidePadding = dimen(R.dimen.two_column)
    private val topPadding = dimen(R.dimen.five_column)
    private var bottomPadding = 0

    /**
     * Forwarding set, installed by hideMapLoading. The idle lambda turns the search pin's tip into
     * a LatLng and passes it to moveCamera.
     */
    private val onCameraMoveStarted: (Int) -> Unit = { mapFeaturePresenter.setMarkerCount(it) }
    /**
     * No-op set, installed by hideMarkersPanel, which stops the camera forwarding above.
     */
    private val defaultCameraMoveStarted: (Int) -> Unit = {}
    private val onCameraMove: () -> Unit = { map?.cameraPosition?.zoom?.let { mapFeaturePresenter.setBottomOffset(it) } }
    private val defaultCameraMove: () -> Unit = {}
    private val onCameraIdle: () -> Unit = { getSearchPinLatLngFromItsMapProjection()?.let { mapFeaturePresenter.moveCamera(it) } }
    private val defaultCameraIdle: () -> Unit = {}

    init {
        // Runs during construction, so the children are inflated, click listeners wired and the
        // presenter started before any interface call arrives.
        setUp(context)
    }

    override fun View.injectDependencies() {
        // Builds the component from the main screen component and a factory wrapping this layout,
        // then passes the layout to onLayoutReady.
        MapFeatureComponentImpl.builder()
                .mainScreenComponent(getMainScreenComponent())
                .mapFeatureFactory(MapFeatureFactory(this@MapFeatureLayout))
                .build().onLayoutReady(this@MapFeatureLayout)
    }

    override fun resetCamera() {
        // The style and UI settings are applied before showMapOverview, so the overview is drawn
        // with built-in controls and rotate gestures already off.
        mapView.getMapAsync { googleMap ->
            map = googleMap
            map?.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.mapstyle))
            map?.uiSettings?.isMyLocationButtonEnabled = false
            map?.uiSettings?.isCompassEnabled = false
            map?.uiSettings?.isMapToolbarEnabled = false
            map?.uiSettings?.isZoomControlsEnabled = false
            map?.uiSettings?.isRotateGesturesEnabled = false
            mapFeaturePresenter.showMapOverview()
        }
    }


    override fun showPolylines(bookingPolylineOptions: List<PolylineOptions>) {
        // Removes the previous booking path first, so repeated calls replace the lines instead of
        // stacking them.
        bookingPathPolylines.forEach { it?.remove() }
        bookingPathPolylines.clear()
        bookingPolylineOptions.forEach { bookingPathPolylines.add(map?.addPolyline(it)) }
    }

    override fun addPolyline(regionPolylineOptions: PolylineOptions) {
        // The returned polyline is not kept. Only map.clear() in showVehiclePath removes it, and
        // the same holds for addPolylines and addMarkers.
        map?.addPolyline(regionPolylineOptions)
    }

    override fun addPolylines(routePolylineOptions: List<PolylineOptions>) {
        routePolylineOptions.forEach { map?.addPolyline(it) }
    }

    override fun hideMyLocationButton() {
        map?.isMyLocationEnabled = false
    }

    override fun addMarkers(routeMarkerOptions: List<MarkerOptions>) {
        routeMarkerOptions.forEach { map?.addMarker(it) }
    }

    override fun removeMarker(options: MarkerOptions?) {
        // With null options this only removes the origin marker.
        originMarker?.remove()
        if (options != null) originMarker = map?.addMarker(options)
    }

    override fun zoomToBounds(latLngBounds: LatLngBounds) {
        // Waits 100 ms, then animates on the main thread over 200 ms. width and height are read
        // when the timer fires and padded by boundsPadding pixels on each side.
        Single.just(Unit)
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    map?.animateCamera(CameraUpdateFactory.newLatLngBounds(
                            latLngBounds,
                            width,
                            height,
                            boundsPadding), 200, null)
                }
    }


    override fun showMarkers(bookingMarkerOptions: List<MarkerOptions>) {
        // Same replace pattern as showPolylines, applied to the booking markers.
        bookingPathMarkers.forEach { it?.remove() }
        bookingPathMarkers.clear()
        bookingMarkerOptions.forEach { bookingPathMarkers.add(map?.addMarker(it)) }
    }

    override fun addMarker(options: MarkerOptions?) {
        destinationMarker?.remove()
        if (options != null) destinationMarker = map?.addMarker(options)
    }

    override fun showMyLocation() {
        // Hides the planner controls. showRegion shows them again.
        mapPlannerControlsLayout.visibility = View.GONE
    }

    override fun hideMapLoading() {
        // Starts forwarding camera start, move and idle events to the presenter.
        map?.setOnCameraMoveStartedListener(onCameraMoveStarted)
        map?.setOnCameraMoveListener(onCameraMove)
        map?.setOnCameraIdleListener(onCameraIdle)
    }

    override fun showMarkersPanel() {
        // animateMyLocationButton takes the gap between the layout's bottom and the button's
        // bottom. Here that gap shrinks by the card peek height, so the button moves down. For
        // example, with base 100, margin 16 and peek 80, it goes from 196 to 116 px.
        val mapBottomPaddingStartState = dimen(R.dimen.map_bottom_padding_start_state)
        val myLocationButtonBottomMargin = dimen(R.dimen.my_location_button_bottom_margin)
        animateMyLocationButton(
                from = mapBottomPaddingStartState + myLocationButtonBottomMargin + dimen(R.dimen.operational_hours_card_peek_height),
                to = mapBottomPaddingStartState + myLocationButtonBottomMargin)

    }

    override fun clearRoute() {
        // Removes only the destination overlays. Booking and vehicle overlays stay.
        destinationPolylines.forEach { it?.remove() }
        destinationPolylines.clear()
        destinationMarkers.forEach { it?.remove() }
        destinationMarkers.clear()
    }

    override fun showLocation(mapLocationModel: MapLocationModel) {
        map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(mapLocationModel.latLng, mapLocationModel.zoomLevel),
                200,
                null)
    }

    override fun showMapLoading() =
            animateMapVerticalPadding(dimen(R.dimen.map_top_padding_autocomplete_state), setLocationButton.getViewHeightIncludingVerticalMargins(), 200)


    override fun showEndpointMarker(options: MarkerOptions?) {
        secondaryMarker?.remove()
        if (options != null) secondaryMarker = map?.addMarker(options)
    }

    override fun hideEndpointMarker(options: MarkerOptions?) {
        primaryMarker?.remove()
        if (options != null) primaryMarker = map?.addMarker(options)
    }

    override fun showVehiclePathModel(mapVehiclePathModel: MapVehiclePathModel) {
        // Creates only the pieces that are missing. Existing ones are left unchanged, and
        // updateVehiclePath moves them.
        if (vehicleMarker == null) addVehicleMarker(mapVehiclePathModel)
        if (vehiclePolyline == null) vehiclePolyline = map?.addPolyline(mapVehiclePathModel.vehiclePathPolyline)
    }

    override fun updateVehiclePath(mapVehiclePathModel: MapVehiclePathModel, animate: Boolean) {
        with(mapVehiclePathModel) {
            val newPosition = vehiclePosition
            val points = vehiclePathPolyline.points
            // Animates the existing marker or, if there is none, creates it at the new position.
            vehicleMarker?.let { moveMarker(it, newPosition) } ?: addVehicleMarker(mapVehiclePathModel)
            vehiclePolyline?.let {
                if (animate) {
                    // With points, the polyline is animated from its current points to the
                    // two-point list of the path's last point and the vehicle position. With an
                    // empty path, the polyline is replaced by the model's polyline.
                    points.lastOrNull()?.let { animateRoutePoints(newPosition, it) } ?: run { it.remove(); vehiclePolyline = map?.addPolyline(mapVehiclePathModel.vehiclePathPolyline) }
                } else {
                    // Cancelled first, otherwise a running points animation would overwrite the
                    // directly set points on its next frame.
                    pointsAnimator?.cancel()
                    it.points = points
                }
            } ?: run { vehiclePolyline = map?.addPolyline(mapVehiclePathModel.vehiclePathPolyline) }
        }
    }

    override fun clearVehiclePath() {
        // Sets no extra top padding and moves the bottom padding to its base value over 150 ms.
        animateMapVerticalPadding(0, dimen(R.dimen.map_bottom_padding_start_state), 150)
    }

    override fun showVehiclePath() {
        // Drops every stored reference before clearing the map, so later calls create fresh
        // overlays instead of touching removed ones. map.clear() also removes the untracked
        // overlays from addPolyline, addPolylines and addMarkers.
        primaryMarker = null
        secondaryMarker = null
        originMarker = null
        destinationMarker = null
        vehicleMarker = null
        vehiclePolyline = null
        bookingPathPolylines.clear()
        bookingPathMarkers.clear()
        destinationPolylines.clear()
        destinationMarkers.clear()
        map?.clear()
    }

    override fun hideMapLoadingAnimated() {
        setLocationButton.hideAnimated()
    }

    /**
     * Only the bottom padding animates. The top padding jumps to topPadding plus the extra amount
     * on the first frame. Because the animation starts from bottomPadding, an interrupted run
     * continues from where it stopped. For example, a 0→300 run cancelled at 150 followed by a
     * target of 50 runs 150→50.
     */
    override fun animateMapVerticalPadding(mapTopPaddingStartState: Int, mapBottomPaddingStartState: Int, longAnimationTime: Long) {
        paddingAnimator?.cancel()
        paddingAnimator = ValueAnimator.ofInt(bottomPadding, mapBottomPaddingStartState).apply {
            duration = longAnimationTime
            addUpdateListener {
                // Updated even while map is null, so the value stays the starting point for the
                // next animation.
                bottomPadding = it.animatedValue as Int
                map?.setPadding(sidePadding,
                        topPadding + mapTopPaddingStartState,
                        sidePadding,
                        bottomPadding)
            }
            start()
        }

    }

    override fun hideMarkersPanel() {
        map?.setOnCameraMoveStartedListener(defaultCameraMoveStarted)
        map?.setOnCameraMoveListener(defaultCameraMove)
        map?.setOnCameraIdleListener(defaultCameraIdle)
    }

    override fun hideMarkers(destinationsMarkerOptions: List<MarkerOptions>) {
        destinationsMarkerOptions.forEach {
            // The tag matters: PulseUpdateListener changes only icons of markers whose tag is
            // non-null. The markers are tracked so clearRoute removes them.
            val marker = map?.addMarker(it)?.apply { tag = "destination" }
            destinationMarkers.add(marker)
            marker?.let { pulseMarker(marker) }
        }
    }

    override fun hideError() {
        // Turns the my-location layer on. GoogleMap throws a SecurityException when location
        // permission has not been granted. hideMyLocationButton turns the layer off.
        map?.isMyLocationEnabled = true
    }

    override fun hideRouteLoader() {
        // The search pin switches between the origin drawable here and the destination drawable in
        // showRouteError.
        searchPinImageView.setImageResource(R.drawable.marker_origin_text)
    }

    override fun showRegion() {
        mapPlannerControlsLayout.visibility = View.VISIBLE
    }

    override fun hideLocation() {
        // Removes the bottom padding over 200 ms while using the autocomplete top padding.
        animateMapVerticalPadding(dimen(R.dimen.map_top_padding_autocomplete_state), 0, 200)
    }

    override fun showRouteError() {
        searchPinImageView.setImageResource(R.drawable.marker_destination_text)
    }

    override fun showRideButton() {
        setLocationButton.showAnimated()
    }

    override fun showRouteOverlays(destinationsPolylineOptions: List<PolylineOptions>,
                                   destinationsMarkerOptions: List<MarkerOptions>) {
        // Appends without clearing, so repeated calls add more overlays until clearRoute runs.
        destinationsPolylineOptions.forEach {
            val polyline = map?.addPolyline(it)
            destinationPolylines.add(polyline)
        }
        destinationsMarkerOptions.forEach {
            val marker = map?.addMarker(it)
            destinationMarkers.add(marker)
        }
    }

    override fun hideRideButton() {
        val mapBottomPaddingStartState = dimen(R.dimen.map_bottom_padding_start_state)
        // Sets the bottom padding to its base value plus the card peek height over 150 ms.
        animateMapVerticalPadding(0, mapBottomPaddingStartState + dimen(R.dimen.operational_hours_card_peek_height), 150)
    }

    override fun zoomToRoute() {
        val mapBottomPaddingStartState = dimen(R.dimen.map_bottom_padding_start_state)
        val myLocationButtonBottomMargin = dimen(R.dimen.my_location_button_bottom_margin)
        // The reverse of showMarkersPanel: the button rises by the card peek height.
        animateMyLocationButton(
                from = mapBottomPaddingStartState + myLocationButtonBottomMargin,
                to = mapBottomPaddingStartState + myLocationButtonBottomMargin + dimen(R.dimen.operational_hours_card_peek_height))
    }

    // Touches over the my-location button go to the button, all others to the map
    override fun onMapTouch(event: MotionEvent) {
        val myLocationButtonBounds = Rect()
        // getGlobalVisibleRect gives screen coordinates, which is why it is compared with rawX and
        // rawY rather than x and y.
        myLocationButton.getGlobalVisibleRect(myLocationButtonBounds)

        if (myLocationButtonBounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMyLocationTouched = true
                    myLocationButton.dispatchTouchEvent(event)
                }
                MotionEvent.ACTION_UP -> if (isMyLocationTouched) {
                    // A cancel is sent before performClick, so the button drops its pressed state
                    // without handling a second release. performClick then runs its click
                    // listener, refreshMap.
                    cancelMyLocationTouch(event)
                    myLocationButton.performClick()
                } else mapView.dispatchTouchEvent(event)
                else -> if (isMyLocationTouched) myLocationButton.dispatchTouchEvent(event) else mapView.dispatchTouchEvent(event)
            }
        } else {
            // Leaving the bounds cancels the button press, and from then on the gesture goes to
            // the map.
            if (isMyLocationTouched) cancelMyLocationTouch(event)
            isMyLocationTouched = false
            mapView.dispatchTouchEvent(event)
        }
    }

    private fun cancelMyLocationTouch(event: MotionEvent) {
        // The event is copied so the caller's event keeps its action. The copy is recycled right
        // after dispatch and must not be used after that.
        val cancelEvent = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
        myLocationButton.dispatchTouchEvent(cancelEvent)
        cancelEvent.recycle()
    }

    override fun View.getLayoutResourceId(): Int = R.layout.feature_map

    override fun setMyLocationButtonBottomMargin(bottomMargin: Int) {
        // The button's top margin is set so that its bottom sits bottomMargin pixels above the
        // layout's bottom. For example, with a 1000 px layout, a 48 px button and bottomMargin
        // 100, topMargin is 852. It needs measured heights.
        myLocationButton.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = this@MapFeatureLayout.height - this@MapFeatureLayout.myLocationButton.height - bottomMargin
                // Reassigning layoutParams makes the margin change take effect through a new
                // layout pass.
                this@MapFeatureLayout.myLocationButton.layoutParams = this
            }
        }
    }

    override fun setMyLocationButtonTopMargin(topMargin: Int) {
        myLocationButton.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.topMargin = topMargin
                this@MapFeatureLayout.myLocationButton.layoutParams = this
            }
        }
    }

    override fun setMyLocationButtonTopMarginBasedOnRideScreenScroll(scrollOffset: Int) {
        myLocationButton.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                val bottomPadding = this@MapFeatureLayout.dimen(R.dimen.three_column)
                // Same formula with a three_column bottom gap, raised further by scrollOffset. For
                // example, with a 1000 px layout, a 48 px button, a 32 px gap and an offset of
                // 200, topMargin is 720.
                topMargin = this@MapFeatureLayout.height - this@MapFeatureLayout.myLocationButton.height - bottomPadding - scrollOffset
                this@MapFeatureLayout.myLocationButton.layoutParams = this
            }
        }
    }

    private fun pulseMarker(routeStopMarker: Marker) {
        // Both legs share one bitmap. The marker scales 0→1, then 1→0.5, at 400 ms each, so it
        // ends at half size.
        val bitmap = createRouteConnectionIcon()
        val pulseFromAnimator = createPulseAnimator(0F, 1F, routeStopMarker, bitmap)
        val pulseToAnimator = createPulseAnimator(1F, 0.5F, routeStopMarker, bitmap)
        AnimatorSet().apply {
            playSequentially(pulseFromAnimator, pulseToAnimator)
            start()
        }
    }

    private fun animateMyLocationButton(from: Int, to: Int, longAnimationTime: Long = 150) {
        ValueAnimator.ofInt(from, to).apply {
            duration = longAnimationTime
            val layoutParams = myLocationButton.layoutParams as ViewGroup.MarginLayoutParams
            // The same params object is changed and reassigned on each frame. The value is the gap
            // between the layout's bottom and the button's bottom.
            addUpdateListener { valueAnimator ->
                layoutParams.topMargin = this@MapFeatureLayout.height - myLocationButton.height - (valueAnimator.animatedValue as Int)
                myLocationButton.layoutParams = layoutParams
            }
            start()
        }
    }

    private fun moveMarker(marker: Marker?, lng: LatLng) {
        marker?.let {
            // With a known position, the marker glides and turns toward the target. Otherwise it
            // jumps straight there.
            if (it.position != null) {
                animateMarkerPosition(marker, lng)
                animateMarkerRotation(marker, lng)
            } else {
                it.position = lng
            }
        }
    }


    private fun animateMarkerPosition(marker: Marker, lng: LatLng) {
        val latLngPositionEvaluator = PositionEvaluator(LinearInterpolator())
        // The reflective property uses Marker's getPosition and setPosition. With a single target
        // value, ObjectAnimator reads the start value from that getter.
        val property = Property.of(Marker::class.java, LatLng::class.java, "position")
        positionAnimator?.cancel()
        positionAnimator = ObjectAnimator
                .ofObject(marker, property, latLngPositionEvaluator, lng)
                .apply {
                    duration = 1000
                    start()
                }
    }

    private fun animateMarkerRotation(marker: Marker, lng: LatLng) {
        // Bearing is measured from the current position to the target, in degrees east of true
        // north. When either LatLng is null, no rotation happens.
        val vehiclePreviousLocation = marker.position.toLocation()
        val vehicleNewLocation = lng.toLocation()
        val bearing = vehiclePreviousLocation?.bearingTo(vehicleNewLocation)
        bearing?.let {
            val property = Property.of(Marker::class.java, Float::class.javaPrimitiveType, "rotation")
            rotationAnimator?.cancel()
            rotationAnimator = ObjectAnimator.ofFloat(marker, property, it)
                    .apply {
                        duration = 1000
                        start()
                    }
        }
    }

    private fun animateRoutePoints(newPosition: LatLng, newPolylineStart: LatLng) {
        val routePointEvaluator = createPathEvaluator()
        // The unchecked cast is needed because List::class.java gives a raw List type.
        val property = Property.of(Polyline::class.java, List::class.java, "points") as Property<Polyline, List<LatLng>>
        pointsAnimator?.cancel()
        pointsAnimator = ObjectAnimator
                .ofObject(vehiclePolyline, property, routePointEvaluator, listOf(newPolylineStart, newPosition))
                .apply {
                    duration = 1000
                    start()
                }
    }

    private fun LatLng?.toLocation() =
            this?.let {
                // Only latitude and longitude are set, which is all bearingTo reads.
                Location("").apply {
                    latitude = it.latitude
                    longitude = it.longitude
                }
            }

    private fun createRouteConnectionIcon(): Bitmap {
        // The content view is 15 dp plus 1 px square. IconGenerator draws the route-connection
        // background around it and renders the result into a bitmap.
        val size = dip(15) + 1

        val iconGenerator = IconGenerator(context)
        iconGenerator.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.map_marker_route_connection, null))

        val dummyView = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
        }

        iconGenerator.setContentView(dummyView)
        return iconGenerator.makeIcon()
    }

    private fun createPathEvaluator(): PathEvaluator {
        // LinearInterpolator returns the fraction unchanged, so the path moves at a constant rate.
        val latLngPositionEvaluator = LinearInterpolator()
        return PathEvaluator(latLngPositionEvaluator)
    }

    private fun createPulseAnimator(fromValue: Float, toValue: Float, routeStopMarker: Marker, bitmap: Bitmap): ValueAnimator =
            ValueAnimator.ofFloat(fromValue, toValue).apply {
                duration = 400
                interpolator = LinearInterpolator()
                // Each leg gets its own listener, but both scale the same source bitmap.
                addUpdateListener(PulseUpdateListener(bitmap, routeStopMarker))
            }

    private fun addVehicleMarker(mapVehiclePathModel: MapVehiclePathModel) {
        // The drawable is decoded on every call. The centered anchor makes rotation turn around
        // the icon's middle, and zIndex 4 draws the marker above overlays with a lower z-index.
        val vehicleIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.marker_vehicle))
        val options = MarkerOptions()
                .icon(vehicleIcon)
                .position(mapVehiclePathModel.vehiclePosition)
                .zIndex(4F)
                .anchor(0.5f, 0.5f)
        vehicleMarker = map?.addMarker(options)
    }

    private fun setUp(context: Context) {
        // Inflation must come first because the click listeners reach child views through the
        // synthetic accessors.
        inflate(context)
        setUpClickListeners()
        mapFeaturePresenter.start()
    }

    private fun setUpClickListeners() {
        // The my-location click also fires from onMapTouch through performClick.
        setLocationButton.setOnClickListener { mapFeaturePresenter.clearMap() }
        myLocationButton.setOnClickListener{ mapFeaturePresenter.refreshMap() }
    }

    internal fun getSearchPinLatLngFromItsMapProjection(): LatLng? {
        // The point is the horizontal centre of the pin's bottom edge, which is its tip, in its
        // parent's coordinates. For example, x=500, y=800 with a 40×60 pin gives (520, 860). The
        // result is null while map is null.
        val point = Point((searchPinImageView.x + searchPinImageView.width / 2).toInt(),
                (searchPinImageView.y + searchPinImageView.height).toInt())
        return map?.projection?.fromScreenLocation(point)
    }
}
