/*
 * Turns a text into a QR bitmap of the requested size. ZXing encodes the text into a BitMatrix,
 * each module is copied into a row-major int array, and that array becomes an ARGB_8888 bitmap.
 */
package mx.rendadex.valet.Componentes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class GenerarImagenQR {

    /**
     * Black on white QR code of texto, ancho × alto pixels. Returns null when texto is null or
     * empty or cannot be encoded.
     */
    public static Bitmap generateQRCode(Context context, String texto, int ancho, int alto) {
        if (texto == null || texto.isEmpty()) {
            return null;
        }
        BitMatrix matriz;
        try {
            matriz = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, ancho, alto);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixeles = new int[ancho * alto];
        for (int y = 0; y < alto; y++) {
            for (int x = 0; x < ancho; x++) {
                // The row-major index is y*ancho+x: with ancho=3, point x=1, y=2 lands at index 7.
                // setPixels reads back with the same stride.
                pixeles[y * ancho + x] = matriz.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
        return bitmap;
    }
}
