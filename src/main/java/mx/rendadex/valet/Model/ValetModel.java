/*
 * The constructor sets the three final fields once. The Bitmap is held by reference, so it shares
 * state with the caller's bitmap.
 */
package mx.rendadex.valet.Model;

import android.graphics.Bitmap;

/**
 * One ticket's images: the business logo URL, the QR image URL and the car photo.
 */
public class ValetModel {

    private final String logotipo;
    private final String qr;
    private final Bitmap imag;

    public ValetModel(String logotipo, String qr, Bitmap imag) {
        this.logotipo = logotipo;
        this.qr = qr;
        this.imag = imag;
    }
}
