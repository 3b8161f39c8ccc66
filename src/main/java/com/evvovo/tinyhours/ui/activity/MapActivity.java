/*
 * Lets the user pick a place on a Google map and stores its centre and a place label in
 * myApplication. onCreate binds the views, asks for the map asynchronously, applies a light or
 * dark title bar and wires the clicks. Once the map is ready, onMapReady enables the my-location
 * layer if permission is held, moves its button and centres the map on the saved point. Each time
 * the camera settles, onCameraIdle reverse-geocodes the centre on a worker thread into shared
 * string fields, then shows the result on the UI thread. A Places search fills those same fields
 * itself and sets searchShow so the next idle skips geocoding; Done saves and finishes, Cancel
 * goes back.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MapActivity extends BaseActivity implements GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback, View.OnClickListener {
    private static final int loc_code_result = 4774;
    private GoogleMap mMap;
    private Geocoder geocoder;
    private List<Address> addresses;
    /**
     * Shared between getLocationDetail, onActivityResult, the UI update in onCameraIdle and
     * SaveData; PN is the label saved as placeName, and an empty PN hides the address panel.
     */
    private String locatioDetail = "", PN = "", subLocial = "", featureName = "", thoroughfare = "";
    @BindView(R.id.location_detail)
    TextView location;
    @BindView(R.id.location_detail_layout)
    LinearLayout location_detail_layout;
    @BindView(R.id.map_title_layout)
    RelativeLayout map_title_layout;
    @BindView(R.id.map_title_text)
    TextView map_title_text;
    @BindView(R.id.map_cancel)
    TextView map_cancel;
    @BindView(R.id.map_done)
    TextView map_done;
    @BindView(R.id.location_search)
    CardView location_search;
    /**
     * Camera centre from the latest onCameraIdle; it stays null until the camera first settles,
     * and then SaveData writes no coordinates.
     */
    private LatLng mNewLatLng;

    @BindView(R.id.zhizhen)
    LinearLayout zhizhen;
    @BindView(R.id.zhizhen_point)
    LinearLayout zhizhen_point;
    /**
     * Set by a successful search so the next onCameraIdle keeps the search's name and address
     * instead of geocoding; that idle clears it again.
     */
    private boolean searchShow = false;
    private String placeName = "";
    private Circle geoFenceLimits;
    /**
     * Lets onActivityResult tell the autocomplete result apart; any other request code goes to the
     * superclass.
     */
    private static int AUTOCOMPLETE_REQUEST_CODE = 10;
    /**
     * Root view of the map fragment, searched in onMapReady for the my-location button by its tag.
     */
    private View mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);

        MapFragment mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // Keeps the fragment instance across configuration changes such as rotation.
        mMapFragment.setRetainInstance(true);
        mapView = mMapFragment.getView();
        // onMapReady runs later; until then mMap is null, so nothing here may touch the map.
        mMapFragment.getMapAsync(this);
        iniBlackView();
        initView();
    }

    /**
     * light_dark 1 forces light, 2 forces dark and 0 follows the system night mode; any other
     * value, or a night mode that is neither yes nor no, keeps the layout's own colours.
     */
    private void iniBlackView() {
        if (myApplication.light_dark==1){
            light();
        }else if (myApplication.light_dark==2){
            dark();
        }else if (myApplication.light_dark==0){
            // The mask keeps only the night bits of uiMode, so other mode bits set alongside night
            // yes still give UI_MODE_NIGHT_YES.
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    //light
                    light();
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    //Night
                    dark();
                    break;
            }
        }
    }

    private void light(){
        map_title_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        map_title_text.setTextColor(getResources().getColor(R.color.black));
        map_cancel.setTextColor(getResources().getColor(R.color.radiogroup_blue));
        map_done.setTextColor(getResources().getColor(R.color.radiogroup_blue));
    }

    private void dark(){
        map_title_layout.setBackgroundResource(R.color.black1);
        map_title_text.setTextColor(getResources().getColor(R.color.hui2));
        map_cancel.setTextColor(getResources().getColor(R.color.lan28));
        map_done.setTextColor(getResources().getColor(R.color.lan28));
    }

    private void initView() {
        map_done.setOnClickListener(this);
        map_cancel.setOnClickListener(this);
        location_search.setOnClickListener(this);
        location_search.setAlpha((float) 0.778);
    }

    /**
     * Above Android 9 (P) checks the Constant.LOCATIONMore set, on 9 and below Constant.LOCATION.
     */
    private boolean checkPermission() {
        return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P ? PermissionManager.checkPermission(this, Constant.LOCATIONMore) : PermissionManager.checkPermission(this, Constant.LOCATION);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.e("mapReady", "mapReady");
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (mMap != null) {
            if (checkPermission()) {
                // Without location permission the map still works, but it shows no my-location
                // layer.
                mMap.setMyLocationEnabled(true);
            }

            // Move my location button to the bottom and resize it
            int dp_50 = UIUtils.dp2Px(this,50);
            // Without the my-location layer the map may have no such button to move.
            View locationButton = mapView.findViewWithTag("GoogleMapMyLocationButton");
            if (locationButton != null) {
                // The button sits in a RelativeLayout: clearing ALIGN_PARENT_TOP and setting
                // ALIGN_PARENT_BOTTOM moves it to the bottom, with a 30 px bottom margin and a 50
                // dp square size.
                RelativeLayout.LayoutParams locationButtonParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                locationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                locationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                locationButtonParams.setMargins(0, 0, 0, 30);
                locationButtonParams.height = dp_50;
                locationButtonParams.width = dp_50;
            }

        }

        //move google map to the saved location ->myApplication.latitude,myApplication.longitude
        if (myApplication.latitude != 0d && myApplication.longitude != 0d) {
            // Reached only when both saved coordinates are non-zero; a saved 0 for either one
            // counts as no point and leaves the default camera.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myApplication.latitude, myApplication.longitude), 18));
        }
        // Only onMyLocationButtonClick and onCameraIdle do work; the three move callbacks are
        // empty.
        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraMoveCanceledListener(this);

    }

    /**
     * Resets all parts first, so a failed lookup leaves no text from an earlier position.
     * Geocoding waits on the network, so onCameraIdle calls this on a ThreadManager thread; one
     * look-up runs at a time, so a later one's fields are not mixed with an earlier one's.
     */
    private synchronized void getLocationDetail(LatLng mNewLatLng) {
        PN = "";
        locatioDetail = "";
        subLocial = "";
        featureName = "";
        thoroughfare = "";
        // Asks for at most one address for the point; only the first is read.
        geocoder = new Geocoder(this);
        Log.e("getLocationDetail","mNewLatLng= "+mNewLatLng);
        try {
            addresses = geocoder.getFromLocation(mNewLatLng.latitude, mNewLatLng.longitude, 1);
            // An address with no first line counts as no result, so every part stays empty.
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0)!=null) {
                locatioDetail = addresses.get(0).getAddressLine(0);//get detail Address
                subLocial = addresses.get(0).getSubLocality();
                featureName = addresses.get(0).getFeatureName();
                thoroughfare = addresses.get(0).getThoroughfare();
            }
            // The joined parts are used only when all three are non-empty, with no separators,
            // e.g. sublocality "A", thoroughfare "B" and feature "12" give "AB12"; otherwise PN is
            // the full address line.
            if (subLocial.length() == 0 || featureName.length() == 0 || thoroughfare.length() == 0) {
                PN = locatioDetail;
            } else {
                PN = subLocial + thoroughfare + featureName;
            }

        } catch (Exception e) {
            // On any failure, such as a geocoder IOException when the network is down, PN falls
            // back to whatever address line was already read, possibly empty.
            Log.e("getLocationDetail", "Exception = " + e.getMessage());
            PN = locatioDetail;
            e.printStackTrace();
        }
    }

    /**
     * The interface requires this; camera movement is handled only once it stops.
     */
    @Override
    public void onCameraMoveStarted(int i) {

    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraIdle() {
        // The centre and the search flag are captured now on the UI thread, so the worker uses
        // this idle's values even if the fields change before it runs.
        mNewLatLng = mMap.getCameraPosition().target;
        final LatLng target = mNewLatLng;
        final boolean lookUp = searchShow == false;
        Log.e("onCameraIdle","mNewLatLng= "+mNewLatLng);
        Log.e("onCameraIdle","searchShow= "+searchShow);
        // Geocoding waits on the network, so it runs on a ThreadManager thread and the views are
        // set on the UI thread after it.
        ThreadManager.getInstance().exeute(new Runnable() {
            @Override
            public void run() {
                if (lookUp) {
                    getLocationDetail(target);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a search it shows the place name, a comma and the address, e.g.
                        // "Museum, 1 Main St", and clears searchShow so later pans geocode again.
                        if (lookUp) {
                            location.setText(locatioDetail);
                        } else {
                            searchShow = false;
                            location.setText(placeName + ", " + locatioDetail);
                        }
                        // An empty PN (no geocode result, a failed lookup or a search with no
                        // name) hides the address panel and both pointer views; otherwise they are
                        // shown again if hidden.
                        if (PN.length() == 0){
                            location_detail_layout.setVisibility(View.GONE);
                            zhizhen.setVisibility(View.GONE);
                            zhizhen_point.setVisibility(View.GONE);
                        }else{
                            if (location_detail_layout.getVisibility() == View.GONE){
                                location_detail_layout.setVisibility(View.VISIBLE);
                                zhizhen.setVisibility(View.VISIBLE);
                                zhizhen_point.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onMyLocationButtonClick() {
        UIUtils.logEvent(this, "JOB1_C_LOC_ON_LOCATE");
        // Returning false lets the map do its default move to the user's location, which then ends
        // in onCameraIdle.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The fields are reset first, then filled from the chosen place; moving the camera
                // triggers an idle that shows them without geocoding.
                searchShow = true;
                placeName = "";
                locatioDetail = "";
                PN = "";
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.e("onActivityResult", "Place: " + place.getName() + ", " + place.getId() + ", " + place.getLatLng() + ", " + place.getAddress());
                placeName = place.getName();
                PN =  place.getName();
                locatioDetail = place.getAddress();
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude), 18));
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.e("onActivityResult", "error= " + status.getStatusMessage());
            } else if (resultCode == RESULT_CANCELED) {
                Log.e("onActivityResult", "cancel");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Draws a translucent grey circle with a 20 m radius around the saved point, replacing any
     * earlier circle; nothing is drawn when either saved coordinate is 0.
     */
    private void drawGeofence() {
        Log.d("MapActivity", "drawGeofence()");

        if (myApplication.latitude != 0d && myApplication.longitude != 0d) {
            LatLng latLngCustomer = new LatLng(myApplication.latitude, myApplication.longitude);
            if (geoFenceLimits != null)
                geoFenceLimits.remove();
            CircleOptions circleOptions = new CircleOptions()
                    .center(latLngCustomer)
                    .strokeColor(Color.argb(50, 70, 70, 70))
                    .fillColor(Color.argb(100, 150, 150, 150))
                    .radius(20);
            geoFenceLimits = mMap.addCircle(circleOptions);
        }
    }

    /**
     * Writes the last settled centre and PN to myApplication. If the camera never settled, nothing
     * is saved, but fromMapActivity is still set before finishing.
     */
    private void SaveData() {
        if (mNewLatLng != null) {
            myApplication.latitude = mNewLatLng.latitude;
            myApplication.longitude = mNewLatLng.longitude;
            myApplication.placeName = PN;
            Log.e("MapActivity","SaveData= "+myApplication.placeName);
            Log.e("MapActivity","mNewLatLng= "+mNewLatLng);
        }
        myApplication.fromMapActivity = true;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_search:
                UIUtils.logEvent(this, "JOB1_C_LOC_ON_SEARCH");
                // Places must be initialised before an autocomplete intent is built; the check
                // keeps later searches from initialising it again.
                if (!Places.isInitialized()) {
                    Places.initialize(this, this.getString(R.string.apikey), Locale.US);
                }
                // These are the fields onActivityResult reads from the place: id, name, position
                // and address.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG,Place.Field.ADDRESS);
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(this);
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
                break;
            case R.id.map_cancel:
                // Cancel leaves without writing anything to myApplication.
                super.onBackPressed();
                break;
            case R.id.map_done:
                SaveData();
                break;
        }
    }

}
