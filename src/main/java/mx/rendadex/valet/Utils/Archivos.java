/*
 * Closes any Closeable without throwing: null is skipped, and an IOException from close is printed
 * and swallowed, so callers can use it freely in finally.
 */
package mx.rendadex.valet.Utils;

import java.io.Closeable;
import java.io.IOException;

/** Closes the ticket screens' PDF file streams in their finally blocks, whatever ended the template. */
public class Archivos {
    public static void cerrar(Closeable archivo) {
        if (archivo == null) {
            return;
        }
        try {
            archivo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
