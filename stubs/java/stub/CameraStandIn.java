package stub;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import java.time.Duration;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's camera, which Robolectric doesn't have: one back camera (Robolectric's
 * camera keeps its parameters and preview callbacks), whose preview surface comes up once it is
 * laid out, and {@link #show} holds a picture in front of it: every frame the preview hands on is
 * the picture's luminance (NV21, at the preview size, the picture centred on white).
 */
@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
    private static CameraStandIn opened;

    @Implementation
    protected static Camera open(int cameraId) {
        Camera camera = ShadowCamera.open(cameraId);
        opened = Shadow.extract(camera);
        return camera;
    }

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    /** The device has one back camera. */
    public static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * Holds the picture in front of the camera until the camera is released or the time is up,
     * running the main looper meanwhile. Returns whether the camera was released.
     */
    public static boolean show(Bitmap picture, Duration timeout) throws InterruptedException {
        long end = System.nanoTime() + timeout.toNanos();
        byte[] frame = null;
        while (System.nanoTime() < end) {
            raiseSurfaces();
            CameraStandIn camera = opened;
            if (camera != null && camera.isReleased()) return true;
            if (camera != null && camera.isPreviewing()) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                if (frame == null || frame.length != size.width * size.height * 3 / 2) {
                    frame = frame(picture, size.width, size.height);
                }
                camera.invokePreviewCallback(frame);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return false;
    }

    /** Each laid-out preview surface (a SurfaceView's or a TextureView's) is created with its size, as the display does. */
    private static void raiseSurfaces() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) raiseSurfaces(root);
    }

    private static void raiseSurfaces(View view) {
        if (view instanceof SurfaceView && view.getWidth() > 0 && view.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            if (!holder.getCallbacks().isEmpty() && view.getTag(RAISED) == null) {
                view.setTag(RAISED, Boolean.TRUE);
                for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
                holder.emitSurfaceChanged(android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof TextureView && view.getWidth() > 0 && view.isShown()) {
            TextureView texture = (TextureView) view;
            if (texture.getSurfaceTextureListener() != null && view.getTag(RAISED) == null) {
                view.setTag(RAISED, Boolean.TRUE);
                SurfaceTexture surface = new SurfaceTexture(0);
                texture.setSurfaceTexture(surface);
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) raiseSurfaces(group.getChildAt(i));
        }
    }

    private static final int RAISED = 0x7f5ca9e0;

    /** The picture's luminance centred on white, half the frame's width, in NV21 (chroma neutral). */
    private static byte[] frame(Bitmap picture, int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) 255);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int w = width / 2;
        int h = Math.max(1, picture.getHeight() * w / picture.getWidth());
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        for (int y = 0; y < h && top + y < height; y++) {
            for (int x = 0; x < w; x++) {
                int c = picture.getPixel(x * picture.getWidth() / w, y * picture.getHeight() / h);
                int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                frame[(top + y) * width + left + x] = (byte) luminance;
            }
        }
        return frame;
    }

    @Resetter
    public static void reset() {
        opened = null;
        ShadowCamera.clearCameraInfo();
    }
}
