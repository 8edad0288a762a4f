package stub;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzf;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Google Maps engine, which comes from Google Play services on a device and
 * can't run here. The maps library's own classes (SupportMapFragment, GoogleMap,
 * CameraUpdateFactory, Polygon) run as they are; where the library loads the engine
 * (internal.zzcc.zza, which MapsInitializer and SupportMapFragment call) this shadow hands it a
 * plain engine: a map fragment whose view is a {@link Surface}, and a map that keeps its camera
 * position (moveCamera, animateCamera, getCameraPosition) and the polygons added to it, drawing
 * nothing. A test moves the camera as a finger would through {@link Surface#moveCamera}, and the
 * surface shows the camera's target.
 */
@Implements(className = "com.google.android.gms.maps.internal.zzcc", isInAndroidSdk = false)
public class MapStandIn {

    @Implementation
    protected static zzf zza(Context context, MapsInitializer.Renderer renderer) {
        return proxy(zzf.class, (method, args) -> {
            switch (method.getName()) {
                case "zzd": return 1;
                case "zze": return cameraUpdateFactory();
                case "zzf": return new Engine().fragment();
                default: return NOT_HANDLED;
            }
        });
    }

    /** The map's view: a plain surface that shows where the camera points. */
    public static final class Surface extends FrameLayout {
        private final Engine engine;
        private final TextView label;

        Surface(Context context, Engine engine) {
            super(context);
            this.engine = engine;
            setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            show();
        }

        /** Moves the camera to the point, as a drag of the map does. */
        public void moveCamera(double lat, double lng) {
            engine.camera = new CameraPosition(new LatLng(lat, lng), engine.camera.zoom, 0f, 0f);
            show();
        }

        /** Where the camera points. */
        public LatLng target() {
            return engine.camera.target;
        }

        void show() {
            LatLng t = engine.camera.target;
            label.setText(String.format(Locale.US, "%.5f, %.5f", t.latitude, t.longitude));
        }
    }

    /** One map: its camera, its polygons and its surface. */
    static final class Engine {
        CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
        final List<PolygonOptions> polygons = new ArrayList<>();
        Surface surface;

        Object fragment() {
            return proxy(com.google.android.gms.maps.internal.IMapFragmentDelegate.class, (method, args) -> {
                switch (method.getName()) {
                    case "onCreateView":
                        LayoutInflater inflater = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                        surface = new Surface(inflater.getContext(), this);
                        return ObjectWrapper.wrap(surface);
                    case "getMap": return map();
                    case "isReady": return true;
                    case "getMapAsync":
                        ((zzat) args[0]).zzb(map());
                        return null;
                    default: return NOT_HANDLED;
                }
            });
        }

        IGoogleMapDelegate map() {
            return proxy(IGoogleMapDelegate.class, (method, args) -> {
                switch (method.getName()) {
                    case "getCameraPosition": return camera;
                    case "moveCamera":
                    case "animateCamera":
                    case "animateCameraWithCallback":
                    case "animateCameraWithDurationAndCallback":
                        Object update = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                        if (update instanceof CameraPosition) camera = (CameraPosition) update;
                        if (update instanceof LatLng) camera = new CameraPosition((LatLng) update, camera.zoom, 0f, 0f);
                        if (surface != null) surface.show();
                        return null;
                    case "addPolygon":
                        PolygonOptions options = (PolygonOptions) args[0];
                        polygons.add(options);
                        return proxy(com.google.android.gms.internal.maps.zzam.class, (m, a) ->
                                // zzm is Polygon.getPoints
                                "zzm".equals(m.getName()) ? new ArrayList<>(options.getPoints()) : NOT_HANDLED);
                    case "clear":
                        polygons.clear();
                        return null;
                    default: return NOT_HANDLED;
                }
            });
        }
    }

    /** CameraUpdateFactory's engine: an update is the camera position or target it moves to. */
    private static Object cameraUpdateFactory() {
        return proxy(com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate.class, (method, args) -> {
            switch (method.getName()) {
                case "newLatLngZoom": return ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], (Float) args[1], 0f, 0f));
                case "newLatLng": return ObjectWrapper.wrap(args[0]);
                case "newCameraPosition": return ObjectWrapper.wrap(args[0]);
                default: return ObjectWrapper.wrap(null);
            }
        });
    }

    private interface Handler {
        Object handle(Method method, Object[] args) throws Exception;
    }

    private static final Object NOT_HANDLED = new Object();

    /**
     * An engine interface answered by the handler; what it leaves (NOT_HANDLED) gets the plain
     * answer: nothing, zero, false, an empty list, or another such engine object.
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        InvocationHandler invocation = (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return self == args[0];
                    case "hashCode": return System.identityHashCode(self);
                    default: return type.getSimpleName() + " stand-in";
                }
            }
            Object answer = handler.handle(method, args);
            return answer == NOT_HANDLED ? plain(method.getReturnType()) : answer;
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, invocation);
    }

    private static Object plain(Class<?> type) {
        if (type == void.class) return null;
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == List.class) return Collections.emptyList();
        if (type.isInterface() && android.os.IInterface.class.isAssignableFrom(type)) {
            return proxy(type, (m, a) -> NOT_HANDLED);
        }
        return null;
    }
}
