/*
 * Opens MainActivity under Robolectric, prints the text Escenario.textos collects from the
 * window's view tree, then draws that tree into a bitmap and saves it as a PNG; native graphics
 * mode is what lets draw() put real pixels into the bitmap.
 */
package mx.rendadex.valet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the back-end stand-in, then MainActivity under Robolectric. Prints what
 * the screen shows and saves a screenshot as target/screenshot.png. Not one of the tests (surefire
 * runs it only when named with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Runs before abrir, so whatever it prepares is in place when MainActivity starts.
        Escenario.nuevo();
        Activity pantalla = Escenario.abrir(MainActivity.class);
        View raiz = pantalla.getWindow().getDecorView();
        System.out.println("=== " + pantalla.getClass().getSimpleName() + " ===");
        System.out.print(Escenario.textos(raiz));
        // Sized from the decor view's laid-out size; createBitmap throws IllegalArgumentException
        // when either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException when the target folder does not exist.
        File archivo = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(archivo)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + archivo.getAbsolutePath());
    }
}
