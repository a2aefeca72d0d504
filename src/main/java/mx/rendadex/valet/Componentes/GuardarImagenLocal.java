/*
 * Writes a bitmap as a PNG file into the app's external files directory and returns that file's
 * absolute path.
 */
package mx.rendadex.valet.Componentes;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GuardarImagenLocal {

    public static String saveBitmapToFile (Bitmap bitmap, Context context, String nombreArchivo){
        // A file that already exists under the same name is overwritten by the FileOutputStream
        // below.
        File file = new File(context.getApplicationContext().getExternalFilesDir(null), nombreArchivo);

        try {

            OutputStream os = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
            Log.e("CREARARCHIVO", "OK" + file.getAbsolutePath());
        } catch (IOException e) {
            Log.e("CREARARCHIVO", "ERROR: " + e.toString());
            e.printStackTrace();
        }
        // The path is returned even when the write threw, so the file at it may be missing or
        // partial.
        return file.getAbsolutePath();
    }
}
