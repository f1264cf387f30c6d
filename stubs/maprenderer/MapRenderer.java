/*
 * Sets the static field zzcl of zzbz to a dynamic proxy of zze, so every map call lands in
 * answer(): views are empty FrameLayouts, getMapAsync hands over a fake map at once, camera moves
 * keep only a LatLng, and markers answer only their position.
 */
package maprenderer;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for Play services' map renderer (a renderer, not served). It is not in a Robolectric
 * JVM, so SupportMapFragment never hands out a map. This gives the maps library a renderer of its own: a map whose camera sits where it was
 * last moved to and whose markers stay where they were put.
 */
public final class MapRenderer {

    /** Where the camera looks; a test or the start command moves it as a finger would pan the map. */
    public static volatile LatLng target = new LatLng(35.6997, 51.3380);

    private MapRenderer() {
    }

    /** Installs the renderer; the tests and the start command call it before a map screen is started. */
    public static void install() throws Exception {
        Class<?> loader = Class.forName("com.google.android.gms.maps.internal.zzbz");
        Field creator = loader.getDeclaredField("zzcl");
        creator.setAccessible(true);
        creator.set(null, fake(Class.forName("com.google.android.gms.maps.internal.zze")));
    }

    private static Object fake(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> answer(method, args));
    }

    private static Object answer(Method method, Object[] args) throws Exception {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        switch (name) {
            case "onCreateView":
                LayoutInflater inflater = (LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                return ObjectWrapper.wrap(new FrameLayout(inflater.getContext()));
            case "getMapAsync":
                Method ready = method.getParameterTypes()[0].getMethod("zza",
                        Class.forName("com.google.android.gms.maps.internal.IGoogleMapDelegate"));
                ready.invoke(args[0], fake(ready.getParameterTypes()[0]));
                return null;
            case "getCameraPosition":
                // Zoom is always 15, tilt and bearing 0, whatever was asked; a real map reports
                // the zoom it was moved to.
                return new CameraPosition(target, 15f, 0f, 0f);
            case "newLatLngZoom":
            case "newLatLng":
                return ObjectWrapper.wrap(args[0]);
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                Object to = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                if (to instanceof LatLng) {
                    target = (LatLng) to;
                }
                return null;
            case "addMarker":
                LatLng at = ((MarkerOptions) args[0]).getPosition();
                return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                        (p, m, a) -> m.getName().equals("getPosition") ? at : answer(m, a));
            default:
                break;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == float.class || type == double.class || type == long.class) {
            return type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : type == double.class ? (Object) 0d : (Object) 0L;
        }
        if (type == IObjectWrapper.class) {
            return ObjectWrapper.wrap(new Object());
        }
        if (type.isInterface()) {
            return fake(type);
        }
        return null;
    }
}
