/*
 * Hands the print framework a PDF that already exists at path. onLayout reports only a name and an
 * unknown page count, and onWrite then copies the file byte for byte into the destination
 * descriptor, so the framework, not this class, works out the pages.
 */
package mx.rendadex.valet.Utils;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints an existing PDF file as it is.
 */
public class PdfDocumentAdapter extends PrintDocumentAdapter {

    private final String path;
    private final String name;

    /** path is the PDF file; name is the document name shown by the print screen. */
    public PdfDocumentAdapter(Context context, String path, String name) {
        this.path = path;
        this.name = name;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(name)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // The second argument tells the framework the layout changed; it is true whenever the
        // attributes differ from the previous call, e.g. a new paper size, which makes the
        // framework ask for a fresh write.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[16384];
            int leidos;
            // Copies in 16 KB chunks and checks for cancellation before each write, so a cancelled
            // job stops within one chunk; try-with-resources closes both streams on every exit,
            // the early return included.
            while ((leidos = in.read(buffer)) > 0) {
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buffer, 0, leidos);
            }
            // Reports all pages whatever range was asked for, because the whole file is always
            // copied.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            callback.onWriteFailed(e.getMessage());
        }
    }
}
