/*
 * Fetches a valet ticket by its folio, shows it on screen and turns it into printable PDFs.
 * onCreate starts a chain of callbacks: a Volley POST fills ja1, a second POST fills ja2 and
 * Objetos_v, and valet_info fills the views and calls descargarImagenGolpeAuto. That method
 * resolves the damage photo through Firebase Storage and downloads it in an AsyncTask, after which
 * crearPDF writes the ticket with one of five iText templates chosen by Conf.getTicket(). The
 * shared fields carry data between these steps, so each step may run only after the previous one
 * has stored its result. The two print buttons send either the stored ticket PDF or a key tag PDF
 * built on the spot from the folio to the Android print framework.
 */
package mx.rendadex.valet;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mx.rendadex.valet.Componentes.AlertaValet;
import mx.rendadex.valet.Componentes.DialogCallback;
import mx.rendadex.valet.Componentes.GenerarImagenQR;
import mx.rendadex.valet.Componentes.LoadingProcess;
import mx.rendadex.valet.Componentes.OpcionesBotones;
import mx.rendadex.valet.Componentes.ToastValet;
import mx.rendadex.valet.Model.ValetModel;
import mx.rendadex.valet.Utils.Archivos;
import mx.rendadex.valet.Utils.PdfDocumentAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every Volley, Firebase Storage and AsyncTask callback in this class is delivered on the main
 * thread and writes the shared fields declared below, so ja1, ja2 and the bitmaps are only touched
 * from that one thread and need no locking. A new instance starts over from valet() in onCreate.
 */
public class TicketEntregaActivity extends Menu {
    /**
     * Settings object read by every step. getUsuPlacas supplies the folio sent to both requests
     * and printed on every PDF, getNip the storage folder of the damage photo, getTicket the
     * template number and getLink the QR content. onCreate replaces it partway through, so code
     * after that point reads the second instance.
     */
    Configuracion Conf;
    /**
     * Filled once by valet_info from ja1 and Conf. fechas gets the device clock at that moment,
     * while the PDFs print the date text that came in ja1.
     */
    TextView valet, comercio, folio, fechas, placa, costo;
    ImageView view_foto1, view_foto2;
    String qr;
    List<ValetModel> ValetModelList = new ArrayList<>();
    /**
     * ja1 is the first response after joining: index 0 fills the valet name, 1 the business, 2 the
     * plate, 3 the date printed on the PDF and 4 the cost. ja2 is the second response: index 0 is
     * the reported objects text and index 1 the damage photo file name, empty when there is no
     * photo. Both stay null until their request parses, and every reader runs later in the chain.
     */
    JSONArray ja1, ja2;
    /**
     * Objetos_v is ja2[0], with an empty value replaced by "Ninguno"; templates M2 to M5 print it.
     * auto keeps the resolved download URL of the damage photo as text, the same string handed to
     * DownloadImageTask.
     */
    String Objetos_v, auto = "";
    LinearLayout registrar3;
    ProgressDialog pd, pd2;
    FirebaseStorage storage;
    LoadingProcess loadingProcess;
    /**
     * Cleared by either print click so that onResume, which runs when the system print screen
     * closes, cancels the loading indicator shown by the click. onPostExecute sets it back to
     * true. It starts true so the first onResume after onCreate leaves the request chain's
     * indicator visible.
     */
    boolean mostrarProgressDialog = true;
    Button Compartir, Llaves;
    //region Variables: Globales
    private static final String FILE_PRINT = "ticekt.pdf";
    /**
     * FILE_PRINT and FILE_PRINT2 are the file names of the ticket PDF and the key tag PDF inside
     * getAppPath(). Each build opens a new FileOutputStream on the same name, which truncates the
     * earlier file, so only the latest ticket and the latest key tag exist on disk.
     */
    private static final String FILE_PRINT2 = "ticekt_key.pdf";
    public static final PdfNumber PORTRAIT = new PdfNumber(0);

    /**
     * Damage photo, assigned only in onPostExecute and only with a non-null bitmap. The templates
     * read it only when ja2[1] is non-empty, and with a non-empty name crearPDF is reached solely
     * through that onPostExecute, so it is set whenever it is read.
     */
    private Bitmap imgBitmapGolpesAuto = null;
    /**
     * Built in onCreate and built again in valet_info. Every template writes it to a PNG file with
     * saveBitmapToFile before embedding it.
     */
    private Bitmap imgBitmapCodigoQR = null;
    /**
     * BitmapFactory.decodeFile returns null when logoComercio.png is missing or not an image, and
     * valet_info then leaves view_foto2 as the layout defines it. Templates M3 and M5 load the
     * same file again through iText instead of using this bitmap.
     */
    private Bitmap imgBitmapLogoComercio = null;
    /**
     * Root of the app-specific external files directory, set in onCreate before any use; the logo
     * path is built from it.
     */
    private String rutaBaseLocal = "";
    //endregion

    StorageReference storageReference;
    Bitmap imagen4;

    private AlertDialog dialog;
    /**
     * Created on first use by valet or valet2 and then shared, so both requests of one chain go
     * through the same queue. onDestroy stops it.
     */
    private RequestQueue requestQueue;

    /**
     * Wires up storage, the loading indicators and the QR bitmap, asks for the storage permission,
     * binds the views, then starts the request chain. The indicator shown at the end stays up
     * until valet2 parses, errorAlGnerarTicket runs, or onResume cancels it after a print click.
     */
    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ticketentrega);
        // This first instance uses the application context. It only serves setLink and the QR
        // generated a few lines down before it is replaced.
        Conf = new Configuracion(getApplicationContext());

        storage = FirebaseStorage.getInstance();
        // Root reference; descargarImagenGolpeAuto resolves the damage photo path under it with
        // child().
        storageReference = storage.getReference();


        pd = new ProgressDialog(this);
        pd.setMessage("Cargando...");

        pd2 = new ProgressDialog(this);
        pd2.setMessage("Cargando...");

        //Botones de impresion
        Compartir = findViewById(R.id.btnCompartir);
        // Both buttons stay without a click listener until a Dexter callback below runs, so taps
        // made before the permission answer do nothing.
        Llaves = findViewById(R.id.btnLlaves);

        //Espera
        dialog = new AlertDialog.Builder(this).setCancelable(false).setMessage("Please Wait").create();
        // The one indicator that valet2, valet_info, errorAlGnerarTicket, printPDF2 and onResume
        // cancel.
        loadingProcess = new LoadingProcess(this);

        imagen4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.fondo_espacio2) ;

        //Obtenemos la ruta base de nuestro almacenamiento local
        rutaBaseLocal = getApplicationContext().getExternalFilesDir(null).toString() ;
        //Obtenemos de disco local el "logo" de la empresa (comercio)
        imgBitmapLogoComercio = BitmapFactory.decodeFile(rutaBaseLocal + "/logoComercio.png") ;
        //Generamos la imagen del QR
        this.Conf.setLink("https://valet.example");
        // setLink must come first because generateQRCode encodes whatever getLink returns at the
        // moment of the call.
        imgBitmapCodigoQR = GenerarImagenQR.generateQRCode(this, Conf.getLink(),300,300);

        // The print buttons get their click listeners once WRITE_EXTERNAL_STORAGE is answered. When
        // the permission is denied (always on Android 13+), a toast is shown and they get them too.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    // Attaches the two print listeners. It is also reached with a null argument
                    // from onPermissionDenied; the argument is never read, so that call works the
                    // same way.
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        //Impresion
                        Compartir.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the flag lets onResume hide the indicator when the
                                // print screen closes; printPDF itself never cancels it.
                                mostrarProgressDialog = false;
                                loadingProcess.show();
                                OpcionesBotones.botonPresionado(Compartir,0);
                                // printPDF prints the ticket file as it stands on disk and does
                                // not rebuild it, so the result is whatever the last crearPDF run
                                // wrote.
                                printPDF();
                            }
                        });

                        Llaves.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mostrarProgressDialog = false;
                                loadingProcess.show();
                                OpcionesBotones.botonPresionado(Llaves,0);
                                // printPDF2 first rebuilds the key tag from the folio alone, so
                                // this button does not depend on the network responses.
                                printPDF2();
                            }
                        });

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        ToastValet.mostrarToastIncorrecto(TicketEntregaActivity.this,
                                permissionDeniedResponse.getPermissionName()+"need enable");
                        // The tickets go to getExternalFilesDir, which needs no permission
                        onPermissionGranted(null);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        // Continuing the request shows the system permission dialog without a
                        // custom rationale first.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();


        // From here on Conf is a new instance built with the activity context. All later reads
        // go through this instance.
        Conf = new Configuracion(this);


        //Imagenes
        view_foto1 = findViewById(R.id.view_foto1);
        view_foto2 = findViewById(R.id.view_foto2);

        //TextViews
        valet = findViewById(R.id.valet);
        comercio = findViewById(R.id.comercio);
        fechas = findViewById(R.id.fechas);
        folio = findViewById(R.id.folio);
        placa = findViewById(R.id.placa);
        costo = findViewById(R.id.costo);
        //region Get Autos N1
        loadingProcess.show();
        // First link of the chain valet, valet2, valet_info, descargarImagenGolpeAuto, crearPDF;
        // each later step starts from the callback of the step before it.
        valet();
        //endregion

    }

    /**
     * Runs after onCreate and again each time the screen returns, including when the print screen
     * closes. Both buttons get botonPresionado with 1 here, the counterpart of the 0 passed on
     * click.
     */
    @Override
    public void onResume() {
        super.onResume();
        OpcionesBotones.botonPresionado(Compartir,1);
        OpcionesBotones.botonPresionado(Llaves,1);
        // Only a print click clears the flag, so the first resume after onCreate keeps the chain's
        // indicator showing.
        if(!mostrarProgressDialog){
            loadingProcess.cancel();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is null when no request was ever queued. Stopping it halts the queue's
        // dispatchers, so no further request from this screen is processed after destroy.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Sends the folio, stores the parsed array in ja1, then starts valet2. This method only queues
     * the request on the main thread; Volley does the network work off the main thread and
     * delivers onResponse back on it.
     */
    public void valet() {


        String URL = "https://valet.example/app/auto6.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Joins arrays that the server writes one after another with " ][ ": the body
                // ["A","B" ][ "C"] becomes ["A","B","C"], one flat array. Only that exact spaced
                // separator is joined; ][ without spaces is left as is, fails to parse and reaches
                // the catch.
                String res = response.replace(" ][ ", ",");
                if (res.length() > 0) {
                    try {
                        // Logs the joined body at error level under the tag qr.
                        Log.e("qr", res);
                        ja1 = new JSONArray(res);
                        // valet2 is chained only after ja1 has parsed. valet_info and the PDF
                        // templates read ja1 and the values derived from ja2, so both must be set
                        // before the screen is filled. An empty body stops the chain here and leaves
                        // ja1 unset; a JSONException also shows the error alert.
                        valet2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorAlGnerarTicket();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Network errors show the error alert, and valet2 is not reached.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error ", "Id: " + error.toString());
                errorAlGnerarTicket();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body. Only the id field is sent, and
                // valet2 sends the same folio.
                Map<String, String> params = new HashMap<>();
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Second link: posts the same folio to the second script, parses ja2, derives Objetos_v and
     * hands over to valet_info. It is only reached after ja1 has parsed, so valet_info can read
     * both arrays.
     */
    public void valet2() {


        String URL = "https://valet.example/app/auto27.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Same join of " ][ "-separated arrays as in valet.
                String res = response.replace(" ][ ", ",");
                if (res.length() > 0) {
                    try {
                        Log.e("Ja2", res);
                        ja2 = new JSONArray(res);

                        // An empty array makes getString(0) throw, which shows the error alert and
                        // stops the chain. An empty first entry becomes "Ninguno", so the objects
                        // section of the templates always has text.
                        if (ja2.getString(0).equals("")) {
                            Objetos_v = "Ninguno";
                        } else {
                            Objetos_v = ja2.getString(0);
                        }

                        // The indicator is hidden here, before valet_info starts the photo
                        // download and the PDF build, so those steps run without it.
                        loadingProcess.cancel();

                        valet_info();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorAlGnerarTicket();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error ", "Id: " + error.toString());
                errorAlGnerarTicket();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Third step, called from valet_info. Every path ends in crearPDF or errorAlGnerarTicket: an
     * empty name builds the PDF at once, a found photo goes through DownloadImageTask, and a
     * failed lookup or an unreadable ja2 shows the alert.
     */
    private void descargarImagenGolpeAuto()
    {
        try
        {
            // An empty file name skips the download and builds the PDF straight away. The
            // template's damage cell is also skipped for an empty ja2[1].
            if (!ja2.getString(1).isEmpty())
            {
                // The object path joins the Conf.getNip() folder, "/auto/" and the file name; a
                // folder N1 and a name golpe.png give N1/auto/golpe.png. getDownloadUrl resolves
                // it asynchronously, and only then does a listener below run.
                storageReference.child(Conf.getNip()+"/auto/"+ja2.getString(1)).getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                // The URI is kept as text in auto and passed unchanged to the
                                // task.
                                auto = String.valueOf(uri);
                                Log.e("RutaAuto ","NORTEX AUTO: "+auto);

                                // The download uses a blocking HttpURLConnection, which Android
                                // does not allow on the main thread. It therefore runs in an
                                // AsyncTask, whose onPostExecute continues on the main thread with
                                // crearPDF.
                                new TicketEntregaActivity.DownloadImageTask().execute(auto);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Covers a missing object or a storage error. No PDF is written in this
                        // run.
                        errorAlGnerarTicket();
                    }
                });
            } else {
                crearPDF();
            }
        }
        catch (JSONException ex)
        {
            errorAlGnerarTicket();
            ex.printStackTrace();
        }
    }

    // Builds the ticket PDF with the template chosen for the business.
    private void crearPDF() {
        // The numbering is reversed: "1" runs M5, "2" M4, "3" M3, "4" M2, and both "5" and any
        // other value run M1. For example, a ticket value of "2" gives the layout with the
        // business name and the terms but without the logo. A switch on a String throws
        // NullPointerException when getTicket returns null.
        switch (Conf.getTicket())
        {
            case "1":
                crearPDFM5();
                break;
            case "2":
                crearPDFM4();
                break;
            case "3":
                crearPDFM3();
                break;
            case "4":
                crearPDFM2();
                break;
            case "5":
                crearPDFM1();
                break;
            default:
                crearPDFM1();
                break;
        }
    }

    /**
     * Runs only from valet2, after both arrays have parsed. A missing index in ja1 throws
     * JSONException, which shows the alert and skips descargarImagenGolpeAuto, so no PDF is built
     * in that case.
     */
    public void valet_info() {
        try {
            loadingProcess.cancel();

            //Fecha y Hora
            LocalDateTime hoy = LocalDateTime.now();

            valet.setText(ja1.getString(0).toUpperCase());
            comercio.setText(ja1.getString(1).toUpperCase());
            folio.setText("Folio: " + Conf.getUsuPlacas());
            placa.setText(ja1.getString(2));
            costo.setText("$ " + ja1.getString(4));
            // The parts are not zero-padded: day 5, month 3, hour 9 and minute 7 give 5-3-<year>
            // 9:7. The text comes from the device clock, not from ja1[3].
            fechas.setText(hoy.getDayOfMonth()+"-"+hoy.getMonthValue()+"-"+hoy.getYear()+" "+hoy.getHour()+":"+hoy.getMinute());

            qr = "https://api.qrserver.com/v1/create-qr-code/?size=300x300&data="+Conf.getLink()+"&.png";

            // Generated again from Conf.getLink(), read through the instance current at this
            // point, the one built with the activity context.
            imgBitmapCodigoQR = GenerarImagenQR.generateQRCode(this, Conf.getLink(),300,300);

            // With a null bitmap, view_foto1 keeps its layout image.
            if (imgBitmapCodigoQR != null)
            {
                view_foto1.setImageBitmap(imgBitmapCodigoQR);
            }


            if (imgBitmapLogoComercio != null)
            {
                view_foto2.setImageBitmap(imgBitmapLogoComercio);
            } //logo
            // Called after the views are filled, so the screen shows the ticket data even if the
            // photo download or the PDF fails later.
            descargarImagenGolpeAuto();


        } catch (JSONException e) {
            e.printStackTrace();
            errorAlGnerarTicket();
        }
    }

    /**
     * Hides the indicator and shows one alert. Both callbacks are empty, so the dialog triggers no
     * further step and nothing is retried.
     */
    private void errorAlGnerarTicket()
    {
        loadingProcess.cancel();

        AlertaValet.showCustomDialog(this, new DialogCallback() {
                    public void onPositiveClick() {
                    }
                    public void onNegativeClick() {
                    }

                },
                Global.getTituloAlerta(),
                "Error al generar ticket, intentelo más tarde",
                Global.getTextoBtnPositivo(),
                Global.getTextoBtnNegativo(),
                true,
                false);
    }


    //region MODELOS DE TICKET

    //Molde 1
    private void crearPDFM1()
    {
        // Template M1, used for ticket value "5" and for any unknown value. It prints the name,
        // folio, date, QR, plate, cost and the site line, with no business, logo, objects, damage
        // or terms, and writes FILE_PRINT under getAppPath().
        FileOutputStream ficheroPDF = null;
        try {
            String rutaDestino = getAppPath();
            File file = new File(rutaDestino);

            // getAppPath has already tried to create this folder. The check is repeated because
            // FileOutputStream throws FileNotFoundException when the parent folder does not exist.
            if (!file.exists())
                file.mkdirs();

            File archivo = new File(file, FILE_PRINT);
            // Opening the stream truncates the earlier ticket file, so an aborted build leaves no
            // previous ticket behind.
            ficheroPDF = new FileOutputStream(archivo);
            // The no-argument Document uses iText's default A4 page, which sets the space that the
            // 35-point text and the spacer rows fill.
            Document document = new Document();
            // The writer must be attached before open, or the content added later is not written
            // to the stream.
            PdfWriter.getInstance(document, ficheroPDF);
            document.open();


            //Linea decorativa
            float[] columnWidths3 = new float[]{0.15f, 2.25f, 0.15f};
            int normal = Font.NORMAL;
            int bold = Font.BOLD;
            var colorLetras = BaseColor.BLACK;
            var colorCeldas = BaseColor.WHITE;
            var fuenteNegritas = "assets/fonts/m_semibold.ttf";
            var fuenteNormal = "assets/fonts/m_regular.ttf";
            // Sizes in points: tf is 35 for values and titles, tf2 is 25 for labels and the site
            // line, and tf3 is 17 for the decorative line. pb is the 30-point bottom padding under
            // value cells.
            var tf = 35;
            var tf2 = 25;
            var tf3 = 17;
            var pb = 30;
            PdfPCell linea1Cell = new PdfPCell(new Paragraph("___________________________________",FontFactory.getFont(fuenteNegritas, tf3, normal, colorLetras)));
            linea1Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea1Cell.setBorder(Rectangle.NO_BORDER);

            //Tickect tabla
            PdfPTable ticketPDF = new PdfPTable(1);
            // A one-column table makes each added cell a full-width row. These defaults apply only
            // to cells added as a String or Phrase, so every spacer row draws a black top border
            // and acts as a separator line; the explicit PdfPCell cells set NO_BORDER themselves.
            ticketPDF.getDefaultCell().setBorder(Rectangle.TOP);
            ticketPDF.getDefaultCell().setBorderColor(colorLetras);
            ticketPDF.getDefaultCell().setBackgroundColor(colorCeldas);
            ticketPDF.setWidthPercentage(100);

            //Titulo valet
            PdfPCell valetNombreCell = new PdfPCell(new Paragraph(" \n"+ja1.getString(0).toUpperCase(),FontFactory.getFont(fuenteNegritas, tf, normal, colorLetras)));
            // The name cell starts with " \n", which pushes the uppercased valet name one line
            // down from the top of the table.
            valetNombreCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetNombreCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetNombreCell);

            //Folio
            PdfPCell valetFolioCell = new PdfPCell(new Paragraph("FOLIO: "+ Conf.getUsuPlacas(),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetFolioCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetFolioCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetFolioCell);

            //Fecha
            PdfPCell valetFechaCell = new PdfPCell(new Paragraph(ja1.getString(3)+"\n",FontFactory.getFont(fuenteNegritas, tf, normal, colorLetras)));
            valetFechaCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetFechaCell.setBorder(Rectangle.NO_BORDER);
            valetFechaCell.setPaddingBottom(pb);
            // The date comes from ja1[3] as sent by the server, unlike the date shown on screen.
            ticketPDF.addCell(valetFechaCell);

            ticketPDF.addCell("\n\n");

            Image imageQR;
            try
            {
                // Every embedded image goes through the single sample_image.png, so each
                // Image.getInstance must read the file before the next saveBitmapToFile call
                // overwrites it.
                String rutaImagen = saveBitmapToFile(imgBitmapCodigoQR);
                imageQR = Image.getInstance(rutaImagen);
            }
            catch (IOException ex)
            {
                // Once wrapped as unchecked, this exception escapes every catch below and leaves
                // the method; the finally block still closes the stream.
                throw new RuntimeException(ex);
            }
            PdfPCell valetImgQRCell = new PdfPCell(imageQR);
            valetImgQRCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetImgQRCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetImgQRCell);

            //Placas
            PdfPCell valetPlacaTituloCell = new PdfPCell(new Paragraph("\n\nPlaca:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetPlacaTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetPlacaTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetPlacaTituloCell);

            PdfPCell valetPlacaTextoCell = new PdfPCell(new Paragraph(ja1.getString(2),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetPlacaTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetPlacaTextoCell.setBorder(Rectangle.NO_BORDER);
            valetPlacaTextoCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetPlacaTextoCell);

            //Costo
            PdfPCell valetCostoTituloCell = new PdfPCell(new Paragraph("Costo:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetCostoTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetCostoTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetCostoTituloCell);

            PdfPCell valetCostoTextoCell = new PdfPCell(new Paragraph("$ "+ja1.getString(4),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetCostoTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetCostoTextoCell.setBorder(Rectangle.NO_BORDER);
            valetCostoTextoCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetCostoTextoCell);

            //link
            ticketPDF.addCell(new Phrase("\n\n"));
            PdfPCell valetLinkTextoCell = new PdfPCell(new Paragraph("\n www.valet.example \n\n",FontFactory.getFont(fuenteNegritas, tf2, bold, colorLetras)));
            valetLinkTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetLinkTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetLinkTextoCell);

            //salto
            ticketPDF.addCell(new Phrase("\n\n\n\n\n\n"));
            // Together with the row above, five spacer rows of six line breaks each add blank
            // space at the end of the ticket, and each one carries the black top border.
            ticketPDF.addCell(new Phrase("\n\n\n\n\n\n"));
            ticketPDF.addCell(new Phrase("\n\n\n\n\n\n"));
            ticketPDF.addCell(new Phrase("\n\n\n\n\n\n"));
            ticketPDF.addCell(new Phrase("\n\n\n\n\n\n"));

            // The whole table is added at once. Only after close is the file a complete PDF that
            // printPDF can send.
            document.add(ticketPDF);
            document.close();
        } catch (FileNotFoundException e) {
            // FileNotFoundException has to come before IOException, its superclass, or the
            // compiler rejects the later clause as already caught. Document and file errors are
            // only logged, with no alert, while a JSON error shows the alert.
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            errorAlGnerarTicket();
        } finally {
            // Runs on every path: after close on success, and after the failed step otherwise.
            Archivos.cerrar(ficheroPDF);
        }
    }

    //Molde 2
    private void crearPDFM2()
    {
        // Template M2, used for ticket value "4". It is M1's layout with a single trailing spacer
        // row, plus the reported objects, the damage heading and, when ja2[1] names a photo, the
        // damage image.
        FileOutputStream ficheroPDF = null;
        try {
            String rutaDestino = getAppPath();
            File file = new File(rutaDestino);

            if (!file.exists())
                file.mkdirs();

            File archivo = new File(file, FILE_PRINT);
            ficheroPDF = new FileOutputStream(archivo);
            Document document = new Document();
            PdfWriter.getInstance(document, ficheroPDF);
            document.open();


            //Linea decorativa
            float[] columnWidths3 = new float[]{0.15f, 2.25f, 0.15f};
            int normal = Font.NORMAL;
            int bold = Font.BOLD;
            var colorLetras = BaseColor.BLACK;
            var colorCeldas = BaseColor.WHITE;
            var fuenteNegritas = "assets/fonts/m_semibold.ttf";
            var fuenteNormal = "assets/fonts/m_regular.ttf";
            var tf = 35;
            var tf2 = 25;
            var tf3 = 17;
            var pb = 30;
            var pb2 = 40;
            PdfPCell linea1Cell = new PdfPCell(new Paragraph("___________________________________",FontFactory.getFont(fuenteNegritas, tf3, normal, colorLetras)));
            linea1Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea1Cell.setBorder(Rectangle.NO_BORDER);

            //Tickect tabla
            PdfPTable ticketPDF = new PdfPTable(1);
            ticketPDF.getDefaultCell().setBorder(Rectangle.TOP);
            ticketPDF.getDefaultCell().setBorderColor(colorLetras);
            ticketPDF.getDefaultCell().setBackgroundColor(colorCeldas);
            ticketPDF.setWidthPercentage(100);

            //Titulo valet
            PdfPCell valetNombreCell = new PdfPCell(new Paragraph(" \n"+ja1.getString(0).toUpperCase(),FontFactory.getFont(fuenteNegritas, tf, normal, colorLetras)));
            valetNombreCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetNombreCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetNombreCell);

            //Folio
            PdfPCell valetFolioCell = new PdfPCell(new Paragraph("FOLIO: "+ Conf.getUsuPlacas(),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetFolioCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetFolioCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetFolioCell);

            //Fecha
            PdfPCell valetFechaCell = new PdfPCell(new Paragraph(ja1.getString(3)+"\n",FontFactory.getFont(fuenteNegritas, tf, normal, colorLetras)));
            valetFechaCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetFechaCell.setBorder(Rectangle.NO_BORDER);
            valetFechaCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetFechaCell);

            ticketPDF.addCell("\n\n");

            Image imageQR;
            try
            {
                String rutaImagen = saveBitmapToFile(imgBitmapCodigoQR);
                imageQR = Image.getInstance(rutaImagen);
            }
            catch (IOException ex)
            {
                throw new RuntimeException(ex);
            }
            PdfPCell valetImgQRCell = new PdfPCell(imageQR);
            valetImgQRCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetImgQRCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetImgQRCell);

            //Placas
            PdfPCell valetPlacaTituloCell = new PdfPCell(new Paragraph("Placa:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetPlacaTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetPlacaTituloCell.setBorder(Rectangle.NO_BORDER);
            // Unlike M1, the plate label here has no leading blank lines.
            ticketPDF.addCell(valetPlacaTituloCell);

            PdfPCell valetPlacaTextoCell = new PdfPCell(new Paragraph(ja1.getString(2),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetPlacaTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetPlacaTextoCell.setBorder(Rectangle.NO_BORDER);
            valetPlacaTextoCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetPlacaTextoCell);

            //Costo
            PdfPCell valetCostoTituloCell = new PdfPCell(new Paragraph("Costo:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetCostoTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetCostoTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetCostoTituloCell);

            PdfPCell valetCostoTextoCell = new PdfPCell(new Paragraph("$ "+ja1.getString(4),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetCostoTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetCostoTextoCell.setBorder(Rectangle.NO_BORDER);
            valetCostoTextoCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetCostoTextoCell);

            //objetos
            ticketPDF.addCell(new Phrase("\n\n\n\n\n"));
            // The objects section begins after a bordered spacer row that separates it from the
            // cost.
            PdfPCell valetObjetosTextoCell = new PdfPCell(new Paragraph("Objetos Reportados \n\n",FontFactory.getFont(fuenteNegritas, tf2, normal, colorLetras)));
            valetObjetosTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetObjetosTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetObjetosTextoCell);

            // Objetos_v never holds an empty value, because valet2 replaces one with "Ninguno".
            PdfPCell valetObjetos2Cell = new PdfPCell(new Paragraph(Objetos_v,FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetObjetos2Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetObjetos2Cell.setBorder(Rectangle.NO_BORDER);
            valetObjetos2Cell.setPaddingBottom(pb2);
            ticketPDF.addCell(valetObjetos2Cell);

            //Daños
            ticketPDF.addCell(new Phrase("\n"));
            // The damage heading is printed even when there is no photo.
            PdfPCell valetDañosTextoCell = new PdfPCell(new Paragraph("Daños Registrados \n\n",FontFactory.getFont(fuenteNegritas, tf2, normal, colorLetras)));
            valetDañosTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetDañosTextoCell.setBorder(Rectangle.NO_BORDER);
            valetDañosTextoCell.setPaddingTop(20);
            valetDañosTextoCell.setPaddingBottom(pb2);
            ticketPDF.addCell(valetDañosTextoCell);
            //salto
            ticketPDF.addCell(new Phrase("\n\n\n\n"));
            //Imagen dañada
            if(!ja2.getString(1).isEmpty()){
                // Same test as in descargarImagenGolpeAuto: a non-empty name means crearPDF came
                // through the download, so imgBitmapGolpesAuto is set.
                Image imageDA;
                try
                {
                    // Overwrites sample_image.png, which the QR step above has already read.
                    String rutaImagen = saveBitmapToFile(imgBitmapGolpesAuto);
                    imageDA = Image.getInstance(rutaImagen);
                }
                catch (IOException ex)
                {
                    throw new RuntimeException(ex);
                }
                PdfPCell valetImgDAnosCell = new PdfPCell(imageDA);
                valetImgDAnosCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                valetImgDAnosCell.setBorder(Rectangle.NO_BORDER);
                // Leaves 80 points of space above the photo.
                valetImgDAnosCell.setPaddingTop(80);
                ticketPDF.addCell(valetImgDAnosCell);
            }

            //link
            ticketPDF.addCell(new Phrase("\n\n"));
            PdfPCell valetLinkTextoCell = new PdfPCell(new Paragraph("\n www.valet.example \n\n",FontFactory.getFont(fuenteNegritas, tf2, bold, colorLetras)));
            valetLinkTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetLinkTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetLinkTextoCell);

            //salto
            ticketPDF.addCell(new Phrase("\n\n\n\n\n\n"));

            document.add(ticketPDF);
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            errorAlGnerarTicket();
        } finally {
            Archivos.cerrar(ficheroPDF);
        }
    }

    //Molde 3
    private void crearPDFM3()
    {
        // Template M3, used for ticket value "3". It is M2's layout plus the business logo and the
        // uppercased business name after the date, without terms.
        FileOutputStream ficheroPDF = null;
        try {
            String rutaDestino = getAppPath();
            File file = new File(rutaDestino);

            if (!file.exists())
                file.mkdirs();

            File archivo = new File(file, FILE_PRINT);
            ficheroPDF = new FileOutputStream(archivo);
            Document document = new Document();
            PdfWriter.getInstance(document, ficheroPDF);
            document.open();


            //Linea decorativa
            float[] columnWidths3 = new float[]{0.15f, 2.25f, 0.15f};
            int normal = Font.NORMAL;
            int bold = Font.BOLD;
            var colorLetras = BaseColor.BLACK;
            var colorCeldas = BaseColor.WHITE;
            var fuenteNegritas = "assets/fonts/m_semibold.ttf";
            var fuenteNormal = "assets/fonts/m_regular.ttf";
            var tf = 35;
            var tf2 = 25;
            var tf3 = 17;
            var pb = 30;
            var pb2 = 40;
            PdfPCell linea1Cell = new PdfPCell(new Paragraph("___________________________________",FontFactory.getFont(fuenteNegritas, tf3, normal, colorLetras)));
            linea1Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea1Cell.setBorder(Rectangle.NO_BORDER);

            //Tickect tabla
            PdfPTable ticketPDF = new PdfPTable(1);
            ticketPDF.getDefaultCell().setBorder(Rectangle.TOP);
            ticketPDF.getDefaultCell().setBorderColor(colorLetras);
            ticketPDF.getDefaultCell().setBackgroundColor(colorCeldas);
            ticketPDF.setWidthPercentage(100);

            //Titulo valet
            PdfPCell valetNombreCell = new PdfPCell(new Paragraph(" \n"+ja1.getString(0).toUpperCase(),FontFactory.getFont(fuenteNegritas, tf, normal, colorLetras)));
            valetNombreCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetNombreCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetNombreCell);

            //Folio
            PdfPCell valetFolioCell = new PdfPCell(new Paragraph("FOLIO: "+ Conf.getUsuPlacas(),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetFolioCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetFolioCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetFolioCell);

            //Fecha
            PdfPCell valetFechaCell = new PdfPCell(new Paragraph(ja1.getString(3)+"\n",FontFactory.getFont(fuenteNegritas, tf, normal, colorLetras)));
            valetFechaCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetFechaCell.setBorder(Rectangle.NO_BORDER);
            valetFechaCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetFechaCell);

            //Logo
            Image imgLogoValet = null;
            try {
                // The logo is read straight from logoComercio.png in the external files dir and
                // scaled to a fixed 300x300 points. If the file is absent, the cell stays empty.
                imgLogoValet = Image.getInstance(rutaBaseLocal + "/logoComercio.png");
                imgLogoValet.scaleAbsolute(300f, 300f);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // Without a logo an empty cell is added in its place, keeping the same sequence of
            // rows.
            PdfPCell valetImgLogoValetCell = imgLogoValet != null ? new PdfPCell(imgLogoValet) : new PdfPCell();
            valetImgLogoValetCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetImgLogoValetCell.setBorder(Rectangle.NO_BORDER);
            valetImgLogoValetCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetImgLogoValetCell);

            //Comerciotitulo
            PdfPCell comercioTituloCell = new PdfPCell(new Paragraph("Comercio:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            comercioTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            comercioTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(comercioTituloCell);
            //Comercio
            PdfPCell comercioTextoCell = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n",FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            // The business name comes from ja1[1], uppercased and followed by two line breaks.
            comercioTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            comercioTextoCell.setBorder(Rectangle.NO_BORDER);
            valetImgLogoValetCell.setPaddingBottom(pb);
            ticketPDF.addCell(comercioTextoCell);

            // Separator row before the QR.
            ticketPDF.addCell("\n\n");

            //Imagen QR
            Image imageQR;
            try
            {
                String rutaImagen = saveBitmapToFile(imgBitmapCodigoQR);
                imageQR = Image.getInstance(rutaImagen);
            }
            catch (IOException ex)
            {
                throw new RuntimeException(ex);
            }
            PdfPCell valetImgQRCell = new PdfPCell(imageQR);
            valetImgQRCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetImgQRCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetImgQRCell);

            //Placas
            PdfPCell valetPlacaTituloCell = new PdfPCell(new Paragraph("Placa:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetPlacaTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetPlacaTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetPlacaTituloCell);

            PdfPCell valetPlacaTextoCell = new PdfPCell(new Paragraph(ja1.getString(2),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetPlacaTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetPlacaTextoCell.setBorder(Rectangle.NO_BORDER);
            valetPlacaTextoCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetPlacaTextoCell);

            //Costo
            PdfPCell valetCostoTituloCell = new PdfPCell(new Paragraph("Costo:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetCostoTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetCostoTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetCostoTituloCell);

            PdfPCell valetCostoTextoCell = new PdfPCell(new Paragraph("$ "+ja1.getString(4),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetCostoTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetCostoTextoCell.setBorder(Rectangle.NO_BORDER);
            valetCostoTextoCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetCostoTextoCell);

            //objetos
            ticketPDF.addCell(new Phrase("\n\n\n\n\n"));
            PdfPCell valetObjetosTextoCell = new PdfPCell(new Paragraph("Objetos Reportados \n\n",FontFactory.getFont(fuenteNegritas, tf2, normal, colorLetras)));
            valetObjetosTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetObjetosTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetObjetosTextoCell);

            PdfPCell valetObjetos2Cell = new PdfPCell(new Paragraph(Objetos_v,FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetObjetos2Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetObjetos2Cell.setBorder(Rectangle.NO_BORDER);
            valetObjetos2Cell.setPaddingBottom(pb2);
            ticketPDF.addCell(valetObjetos2Cell);

            //Daños
            ticketPDF.addCell(new Phrase("\n"));
            PdfPCell valetDañosTextoCell = new PdfPCell(new Paragraph("Daños Registrados \n\n",FontFactory.getFont(fuenteNegritas, tf2, normal, colorLetras)));
            valetDañosTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetDañosTextoCell.setBorder(Rectangle.NO_BORDER);
            valetDañosTextoCell.setPaddingTop(20);
            valetDañosTextoCell.setPaddingBottom(pb2);
            ticketPDF.addCell(valetDañosTextoCell);
            //salto
            ticketPDF.addCell(new Phrase("\n\n\n\n"));
            //Imagen dañada
            if(!ja2.getString(1).isEmpty()){
                Image imageDA;
                try
                {
                    String rutaImagen = saveBitmapToFile(imgBitmapGolpesAuto);
                    imageDA = Image.getInstance(rutaImagen);
                }
                catch (IOException ex)
                {
                    throw new RuntimeException(ex);
                }
                PdfPCell valetImgDAnosCell = new PdfPCell(imageDA);
                valetImgDAnosCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                valetImgDAnosCell.setBorder(Rectangle.NO_BORDER);
                valetImgDAnosCell.setPaddingTop(80);
                ticketPDF.addCell(valetImgDAnosCell);
            }
            //link
            ticketPDF.addCell(new Phrase("\n\n"));
            PdfPCell valetLinkTextoCell = new PdfPCell(new Paragraph("\n www.valet.example \n\n",FontFactory.getFont(fuenteNegritas, tf2, bold, colorLetras)));
            valetLinkTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetLinkTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetLinkTextoCell);

            //salto
            ticketPDF.addCell(new Phrase("\n\n\n\n\n\n"));

            document.add(ticketPDF);
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            errorAlGnerarTicket();
        } finally {
            Archivos.cerrar(ficheroPDF);
        }
    }

    //Molde 4
    private void crearPDFM4()
    {
        // Template M4, used for ticket value "2". It is M2's layout plus the uppercased business
        // name, without the logo, and the terms block in 15-point justified text.
        FileOutputStream ficheroPDF = null;
        try {
            String rutaDestino = getAppPath();
            File file = new File(rutaDestino);

            if (!file.exists())
                file.mkdirs();

            File archivo = new File(file, FILE_PRINT);
            ficheroPDF = new FileOutputStream(archivo);
            Document document = new Document();
            PdfWriter.getInstance(document, ficheroPDF);
            document.open();


            //Linea decorativa
            float[] columnWidths3 = new float[]{0.15f, 2.25f, 0.15f};
            int normal = Font.NORMAL;
            int bold = Font.BOLD;
            var colorLetras = BaseColor.BLACK;
            var colorCeldas = BaseColor.WHITE;
            var fuenteNegritas = "assets/fonts/m_semibold.ttf";
            var fuenteNormal = "assets/fonts/m_regular.ttf";
            var tf = 35;
            var tf2 = 25;
            var tf3 = 17;
            // tf4, 15 points, is used only for the terms text.
            var tf4 = 15;
            var pb = 30;
            var pb2 = 40;
            PdfPCell linea1Cell = new PdfPCell(new Paragraph("___________________________________",FontFactory.getFont(fuenteNegritas, tf3, normal, colorLetras)));
            linea1Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea1Cell.setBorder(Rectangle.NO_BORDER);

            //Tickect tabla
            PdfPTable ticketPDF = new PdfPTable(1);
            ticketPDF.getDefaultCell().setBorder(Rectangle.TOP);
            ticketPDF.getDefaultCell().setBorderColor(colorLetras);
            ticketPDF.getDefaultCell().setBackgroundColor(colorCeldas);
            ticketPDF.setWidthPercentage(100);

            //Titulo valet
            PdfPCell valetNombreCell = new PdfPCell(new Paragraph(" \n"+ja1.getString(0).toUpperCase(),FontFactory.getFont(fuenteNegritas, tf, normal, colorLetras)));
            valetNombreCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetNombreCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetNombreCell);

            //Folio
            PdfPCell valetFolioCell = new PdfPCell(new Paragraph("FOLIO: "+ Conf.getUsuPlacas(),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetFolioCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetFolioCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetFolioCell);

            //Fecha
            PdfPCell valetFechaCell = new PdfPCell(new Paragraph(ja1.getString(3)+"\n",FontFactory.getFont(fuenteNegritas, tf, normal, colorLetras)));
            valetFechaCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetFechaCell.setBorder(Rectangle.NO_BORDER);
            valetFechaCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetFechaCell);

            //Comerciotitulo
            PdfPCell comercioTituloCell = new PdfPCell(new Paragraph("Comercio:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            comercioTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            comercioTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(comercioTituloCell);
            //Comercio
            PdfPCell comercioTextoCell = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n",FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            comercioTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            comercioTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(comercioTextoCell);

            ticketPDF.addCell("\n\n");

            //Imagen QR
            Image imageQR;
            try
            {
                String rutaImagen = saveBitmapToFile(imgBitmapCodigoQR);
                imageQR = Image.getInstance(rutaImagen);
            }
            catch (IOException ex)
            {
                throw new RuntimeException(ex);
            }
            PdfPCell valetImgQRCell = new PdfPCell(imageQR);
            valetImgQRCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetImgQRCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetImgQRCell);

            //Placas
            PdfPCell valetPlacaTituloCell = new PdfPCell(new Paragraph("Placa:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetPlacaTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetPlacaTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetPlacaTituloCell);

            PdfPCell valetPlacaTextoCell = new PdfPCell(new Paragraph(ja1.getString(2),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetPlacaTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetPlacaTextoCell.setBorder(Rectangle.NO_BORDER);
            valetPlacaTextoCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetPlacaTextoCell);

            //Costo
            PdfPCell valetCostoTituloCell = new PdfPCell(new Paragraph("Costo:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetCostoTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetCostoTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetCostoTituloCell);

            PdfPCell valetCostoTextoCell = new PdfPCell(new Paragraph("$ "+ja1.getString(4),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetCostoTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetCostoTextoCell.setBorder(Rectangle.NO_BORDER);
            valetCostoTextoCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetCostoTextoCell);

            //objetos
            ticketPDF.addCell(new Phrase("\n\n\n\n\n"));
            PdfPCell valetObjetosTextoCell = new PdfPCell(new Paragraph("Objetos Reportados \n\n",FontFactory.getFont(fuenteNegritas, tf2, normal, colorLetras)));
            valetObjetosTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetObjetosTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetObjetosTextoCell);

            PdfPCell valetObjetos2Cell = new PdfPCell(new Paragraph(Objetos_v,FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetObjetos2Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetObjetos2Cell.setBorder(Rectangle.NO_BORDER);
            valetObjetos2Cell.setPaddingBottom(pb2);
            ticketPDF.addCell(valetObjetos2Cell);

            //Daños
            ticketPDF.addCell(new Phrase("\n"));
            PdfPCell valetDañosTextoCell = new PdfPCell(new Paragraph("Daños Registrados \n\n",FontFactory.getFont(fuenteNegritas, tf2, normal, colorLetras)));
            valetDañosTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetDañosTextoCell.setBorder(Rectangle.NO_BORDER);
            valetDañosTextoCell.setPaddingTop(20);
            valetDañosTextoCell.setPaddingBottom(pb2);
            ticketPDF.addCell(valetDañosTextoCell);
            //salto
            ticketPDF.addCell(new Phrase("\n\n\n\n"));
            //Imagen dañada
            if(!ja2.getString(1).isEmpty()){
                Image imageDA;
                try
                {
                    String rutaImagen = saveBitmapToFile(imgBitmapGolpesAuto);
                    imageDA = Image.getInstance(rutaImagen);
                }
                catch (IOException ex)
                {
                    throw new RuntimeException(ex);
                }
                PdfPCell valetImgDAnosCell = new PdfPCell(imageDA);
                valetImgDAnosCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                valetImgDAnosCell.setBorder(Rectangle.NO_BORDER);
                valetImgDAnosCell.setPaddingTop(80);
                ticketPDF.addCell(valetImgDAnosCell);
            }
            //Terminos y condicion
            ticketPDF.addCell(new Phrase("\n\n"));
            // Terms heading, with 20 points of padding above and below.
            PdfPCell valetTerminosTituloCell = new PdfPCell(new Paragraph("Términos y Condiciones \n\n",FontFactory.getFont(fuenteNegritas, tf2, normal, colorLetras)));
            valetTerminosTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetTerminosTituloCell.setBorder(Rectangle.NO_BORDER);
            valetTerminosTituloCell.setPaddingTop(20);
            valetTerminosTituloCell.setPaddingBottom(20);
            ticketPDF.addCell(valetTerminosTituloCell);

            // Fixed contract text printed as written. The same text is repeated in M5, so a change
            // must be made in both templates.
            PdfPCell vallletTerminosTextoCell = new PdfPCell(new Paragraph("LA ENTREGA DEL PRESENTE BOLETO, APLICA LA ACEPTACIÓN DE LAS SIGUIENTE \n" +
                    "CLAUSULAS \n" +
                    "PRIMERA.- El USUARIO DEL SERVICIO ACEPTA QUE LOS DAÑOS OCASIONADOS A SU VEHICULO POR EL PERSONAL DEL PRESTADOR DEL SERVICIO SERÁN REPARADOS EN LOS TALLERES DE NUESTRA EMPRESA A TOTAL SATISFACCIÓN DEL CLIENTE. \n" +
                    "SEGUNDA.- LA EMPRESA ASUME LA RESPONSABILIDAD UNICAMENTE POR EL VEHICULO REGISTRADO Y DETALLADO AL FRENTE DE ESTE CONTRATO Y SOLO AL PORTADOR DEL MISMO SE LE HARÁ ENTREGA  DE LA UNIDAD EN CASO DE EXTRAVÍO SE HARÁ ENTREGA A QUIEN ACREDITE SU PROPIEDAD. \n" +
                    "TERCERA.- EL PRESTADOR DEL SERVICIO RESPONDERÁ POR LOS OBJETOS DEJADOS EN EL INTERIOR DE SU VEHICULO COMO SON TELÉFONOS, COMPUTADORAS, LENTES, ETC. SIEMPRE Y CUANDO EXISTA CONSTANCIA POR ESCRITO DE HABERLOS REPORTADO AL PERSONAL DEL VALET PARKING. \n" +
                    "CUARTA.-  EL PRESTADOR DEL SERVICIO CUENTA CON UNA PÓLIZA DE SEGURO  DE RESPOSIBILIDAD  CIVIL POR ROBO TOTAL HASTA POR LA CANTIDAD DE $300,000.00 M.N POR PARTE DE SEGUROS ATLAS, ACEPTADO EL USUARIO DEL SERVICIO QUE SI EL VEHICULO DESCRITO EN EL PRESENTE CONTRATO VALE MAS DE DICHA CANTIDAD SU DEMASÍA ASÍ COMO EL DEDUCIBLE CORRERA POR SU CUENTA. \n" +
                    "QUINTA.- EL PRESTADOR DEL SERVICIO NO SE HACE RESPONSABLE POR: \n" +
                    "A) INCENDIO MOTIVADO POR DEFICIENCIAS DE INSTALACIÓN ELÉCTRICA O FALLAS DEL CARBURADOR. \n" +
                    "B) DESPERFECTOS MECÁNICAS NO IMPUTABLES AL PERSONAL DEL PRESTADOR DEL SERVICIO DE ESTACIONAMIENTO. \n" +
                    "C) SINIESTRO A CAUSA DE INUNDACIONES, INCENDIOS, TERREMOTOS,ALBOROTOS POLULARES O DE ESTUDIANTES , O CUALQUIER OTRO QUE NO LEA SEA IMPUTABLE AL PERSONAL DEL PRESTADOR DE SERVICIO DE ESTACIONMIENTO. \n" +
                    "SEXTA.- EL PRESTADOR DE SERVICIO SE DESLINDA DE CUALQUIER RESPONSABILIDAD PENAL O CIVIL O DE CUALQUIER OTRA ÍNDOLE CUANDO EL VEHICULO SEA IRREGULAR O ESTE REPORTADO COMO ROBADO. \n" +
                    "NOTA IMPORTANTE: SI EL USUARIO DEL SERVICIO DE ESTACIONAMIENTO NO ESTA DE ACUERDO CON LAS CLAUSULAS QUE ANTECEDEN DEBERA RETIRAR SU VEHICULO INMEDIATAMENTE ENTERADO QUE SOLAMENTE ESTA PROTEGIDO EL AUTOMOVIL REGISTRADO EN EL REPRESENTANTE CONTRATO.",FontFactory.getFont(fuenteNormal, tf4, normal, colorLetras)));
            // Justified alignment stretches each full line of the terms to both cell edges.
            vallletTerminosTextoCell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            vallletTerminosTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(vallletTerminosTextoCell);

            //link
            ticketPDF.addCell(new Phrase("\n\n"));
            PdfPCell valetLinkTextoCell = new PdfPCell(new Paragraph("\n www.valet.example \n\n",FontFactory.getFont(fuenteNegritas, tf2, bold, colorLetras)));
            valetLinkTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetLinkTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetLinkTextoCell);

            //salto
            ticketPDF.addCell(new Phrase("\n\n\n\n\n\n"));

            document.add(ticketPDF);
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            errorAlGnerarTicket();
        } finally {
            Archivos.cerrar(ficheroPDF);
        }
    }

    //Molde 5
    private void crearPDFM5()
    {
        // Template M5, used for ticket value "1", and the fullest layout: logo, business name,
        // objects, damage and terms. It is M3's layout followed by M4's terms block.
        FileOutputStream ficheroPDF = null;
        try {
            String rutaDestino = getAppPath();
            File file = new File(rutaDestino);

            if (!file.exists())
                file.mkdirs();

            File archivo = new File(file, FILE_PRINT);
            ficheroPDF = new FileOutputStream(archivo);
            Document document = new Document();
            PdfWriter.getInstance(document, ficheroPDF);
            document.open();


            //Linea decorativa
            float[] columnWidths3 = new float[]{0.15f, 2.25f, 0.15f};
            int normal = Font.NORMAL;
            int bold = Font.BOLD;
            var colorLetras = BaseColor.BLACK;
            var colorCeldas = BaseColor.WHITE;
            var fuenteNegritas = "assets/fonts/m_semibold.ttf";
            var fuenteNormal = "assets/fonts/m_regular.ttf";
            var tf = 35;
            var tf2 = 25;
            var tf3 = 17;
            var tf4 = 15;
            var pb = 30;
            var pb2 = 40;
            PdfPCell linea1Cell = new PdfPCell(new Paragraph("___________________________________",FontFactory.getFont(fuenteNegritas, tf3, normal, colorLetras)));
            linea1Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea1Cell.setBorder(Rectangle.NO_BORDER);

            //Tickect tabla
            PdfPTable ticketPDF = new PdfPTable(1);
            ticketPDF.getDefaultCell().setBorder(Rectangle.TOP);
            ticketPDF.getDefaultCell().setBorderColor(colorLetras);
            ticketPDF.getDefaultCell().setBackgroundColor(colorCeldas);
            ticketPDF.setWidthPercentage(100);

            //Titulo valet
            PdfPCell valetNombreCell = new PdfPCell(new Paragraph(" \n"+ja1.getString(0).toUpperCase(),FontFactory.getFont(fuenteNegritas, tf, normal, colorLetras)));
            valetNombreCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetNombreCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetNombreCell);

            //Folio
            PdfPCell valetFolioCell = new PdfPCell(new Paragraph("FOLIO: "+ Conf.getUsuPlacas(),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetFolioCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetFolioCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetFolioCell);

            //Fecha
            PdfPCell valetFechaCell = new PdfPCell(new Paragraph(ja1.getString(3)+"\n",FontFactory.getFont(fuenteNegritas, tf, normal, colorLetras)));
            valetFechaCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetFechaCell.setBorder(Rectangle.NO_BORDER);
            valetFechaCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetFechaCell);

            //Logo
            Image imgLogoValet = null;
            try {
                // Same fixed 300x300-point logo from logoComercio.png as in template M3. A missing
                // file leaves the cell empty the same way.
                imgLogoValet = Image.getInstance(rutaBaseLocal + "/logoComercio.png");
                imgLogoValet.scaleAbsolute(300f, 300f);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            PdfPCell valetImgLogoValetCell = imgLogoValet != null ? new PdfPCell(imgLogoValet) : new PdfPCell();
            valetImgLogoValetCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetImgLogoValetCell.setBorder(Rectangle.NO_BORDER);
            valetImgLogoValetCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetImgLogoValetCell);



            //Comerciotitulo
            PdfPCell comercioTituloCell = new PdfPCell(new Paragraph("Comercio:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            comercioTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            comercioTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(comercioTituloCell);
            //Comercio
            PdfPCell comercioTextoCell = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n",FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            comercioTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            comercioTextoCell.setBorder(Rectangle.NO_BORDER);
            valetImgLogoValetCell.setPaddingBottom(pb);
            ticketPDF.addCell(comercioTextoCell);

            ticketPDF.addCell("\n\n");

            //Imagen QR
            Image imageQR;
            try
            {
                String rutaImagen = saveBitmapToFile(imgBitmapCodigoQR);
                imageQR = Image.getInstance(rutaImagen);
            }
            catch (IOException ex)
            {
                throw new RuntimeException(ex);
            }
            PdfPCell valetImgQRCell = new PdfPCell(imageQR);
            valetImgQRCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetImgQRCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetImgQRCell);

            //Placas
            PdfPCell valetPlacaTituloCell = new PdfPCell(new Paragraph("Placa:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetPlacaTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetPlacaTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetPlacaTituloCell);

            PdfPCell valetPlacaTextoCell = new PdfPCell(new Paragraph(ja1.getString(2),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetPlacaTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetPlacaTextoCell.setBorder(Rectangle.NO_BORDER);
            valetPlacaTextoCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetPlacaTextoCell);

            //Costo
            PdfPCell valetCostoTituloCell = new PdfPCell(new Paragraph("Costo:",FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetCostoTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetCostoTituloCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetCostoTituloCell);

            PdfPCell valetCostoTextoCell = new PdfPCell(new Paragraph("$ "+ja1.getString(4),FontFactory.getFont(fuenteNegritas, tf, bold, colorLetras)));
            valetCostoTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetCostoTextoCell.setBorder(Rectangle.NO_BORDER);
            valetCostoTextoCell.setPaddingBottom(pb);
            ticketPDF.addCell(valetCostoTextoCell);

            //objetos
            ticketPDF.addCell(new Phrase("\n\n\n\n\n"));
            PdfPCell valetObjetosTextoCell = new PdfPCell(new Paragraph("Objetos Reportados \n\n",FontFactory.getFont(fuenteNegritas, tf2, normal, colorLetras)));
            valetObjetosTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetObjetosTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetObjetosTextoCell);

            PdfPCell valetObjetos2Cell = new PdfPCell(new Paragraph(Objetos_v,FontFactory.getFont(fuenteNormal, tf2, normal, colorLetras)));
            valetObjetos2Cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetObjetos2Cell.setBorder(Rectangle.NO_BORDER);
            valetObjetos2Cell.setPaddingBottom(pb2);
            ticketPDF.addCell(valetObjetos2Cell);

            //Daños
            ticketPDF.addCell(new Phrase("\n"));
            PdfPCell valetDañosTextoCell = new PdfPCell(new Paragraph("Daños Registrados \n\n",FontFactory.getFont(fuenteNegritas, tf2, normal, colorLetras)));
            valetDañosTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetDañosTextoCell.setBorder(Rectangle.NO_BORDER);
            valetDañosTextoCell.setPaddingTop(20);
            valetDañosTextoCell.setPaddingBottom(pb2);
            ticketPDF.addCell(valetDañosTextoCell);
            //salto
            ticketPDF.addCell(new Phrase("\n\n\n\n"));
            //Imagen dañada

            Log.e("CAMPOIMGAUTO",ja2.getString(1));
            // Diagnostic log only. Whether the photo is embedded depends on the ja2[1] test below,
            // not on this check.
            if(imgBitmapGolpesAuto != null){
                Log.e("CAMPOIMGAUTO","Imagen ok");
            }
            if(!ja2.getString(1).isEmpty()){
                Image imageDA;
                try
                {
                    String rutaImagen = saveBitmapToFile(imgBitmapGolpesAuto);
                    imageDA = Image.getInstance(rutaImagen);
                }
                catch (IOException ex)
                {
                    throw new RuntimeException(ex);
                }
                PdfPCell valetImgDAnosCell = new PdfPCell(imageDA);
                valetImgDAnosCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                valetImgDAnosCell.setBorder(Rectangle.NO_BORDER);
                valetImgDAnosCell.setPaddingTop(80);
                ticketPDF.addCell(valetImgDAnosCell);
            }
            //Terminos y condicion
            ticketPDF.addCell(new Phrase("\n\n"));
            PdfPCell valetTerminosTituloCell = new PdfPCell(new Paragraph("Términos y Condiciones \n\n",FontFactory.getFont(fuenteNegritas, tf2, normal, colorLetras)));
            valetTerminosTituloCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetTerminosTituloCell.setBorder(Rectangle.NO_BORDER);
            valetTerminosTituloCell.setPaddingTop(20);
            valetTerminosTituloCell.setPaddingBottom(20);
            ticketPDF.addCell(valetTerminosTituloCell);

            PdfPCell vallletTerminosTextoCell = new PdfPCell(new Paragraph("LA ENTREGA DEL PRESENTE BOLETO, APLICA LA ACEPTACIÓN DE LAS SIGUIENTE \n" +
                    "CLAUSULAS \n" +
                    "PRIMERA.- El USUARIO DEL SERVICIO ACEPTA QUE LOS DAÑOS OCASIONADOS A SU VEHICULO POR EL PERSONAL DEL PRESTADOR DEL SERVICIO SERÁN REPARADOS EN LOS TALLERES DE NUESTRA EMPRESA A TOTAL SATISFACCIÓN DEL CLIENTE. \n" +
                    "SEGUNDA.- LA EMPRESA ASUME LA RESPONSABILIDAD UNICAMENTE POR EL VEHICULO REGISTRADO Y DETALLADO AL FRENTE DE ESTE CONTRATO Y SOLO AL PORTADOR DEL MISMO SE LE HARÁ ENTREGA  DE LA UNIDAD EN CASO DE EXTRAVÍO SE HARÁ ENTREGA A QUIEN ACREDITE SU PROPIEDAD. \n" +
                    "TERCERA.- EL PRESTADOR DEL SERVICIO RESPONDERÁ POR LOS OBJETOS DEJADOS EN EL INTERIOR DE SU VEHICULO COMO SON TELÉFONOS, COMPUTADORAS, LENTES, ETC. SIEMPRE Y CUANDO EXISTA CONSTANCIA POR ESCRITO DE HABERLOS REPORTADO AL PERSONAL DEL VALET PARKING. \n" +
                    "CUARTA.-  EL PRESTADOR DEL SERVICIO CUENTA CON UNA PÓLIZA DE SEGURO  DE RESPOSIBILIDAD  CIVIL POR ROBO TOTAL HASTA POR LA CANTIDAD DE $300,000.00 M.N POR PARTE DE SEGUROS ATLAS, ACEPTADO EL USUARIO DEL SERVICIO QUE SI EL VEHICULO DESCRITO EN EL PRESENTE CONTRATO VALE MAS DE DICHA CANTIDAD SU DEMASÍA ASÍ COMO EL DEDUCIBLE CORRERA POR SU CUENTA. \n" +
                    "QUINTA.- EL PRESTADOR DEL SERVICIO NO SE HACE RESPONSABLE POR: \n" +
                    "A) INCENDIO MOTIVADO POR DEFICIENCIAS DE INSTALACIÓN ELÉCTRICA O FALLAS DEL CARBURADOR. \n" +
                    "B) DESPERFECTOS MECÁNICAS NO IMPUTABLES AL PERSONAL DEL PRESTADOR DEL SERVICIO DE ESTACIONAMIENTO. \n" +
                    "C) SINIESTRO A CAUSA DE INUNDACIONES, INCENDIOS, TERREMOTOS,ALBOROTOS POLULARES O DE ESTUDIANTES , O CUALQUIER OTRO QUE NO LEA SEA IMPUTABLE AL PERSONAL DEL PRESTADOR DE SERVICIO DE ESTACIONMIENTO. \n" +
                    "SEXTA.- EL PRESTADOR DE SERVICIO SE DESLINDA DE CUALQUIER RESPONSABILIDAD PENAL O CIVIL O DE CUALQUIER OTRA ÍNDOLE CUANDO EL VEHICULO SEA IRREGULAR O ESTE REPORTADO COMO ROBADO. \n" +
                    "NOTA IMPORTANTE: SI EL USUARIO DEL SERVICIO DE ESTACIONAMIENTO NO ESTA DE ACUERDO CON LAS CLAUSULAS QUE ANTECEDEN DEBERA RETIRAR SU VEHICULO INMEDIATAMENTE ENTERADO QUE SOLAMENTE ESTA PROTEGIDO EL AUTOMOVIL REGISTRADO EN EL REPRESENTANTE CONTRATO.",FontFactory.getFont(fuenteNormal, tf4, normal, colorLetras)));
            vallletTerminosTextoCell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            vallletTerminosTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(vallletTerminosTextoCell);

            //link
            ticketPDF.addCell(new Phrase("\n\n"));
            PdfPCell valetLinkTextoCell = new PdfPCell(new Paragraph("\n www.valet.example \n\n",FontFactory.getFont(fuenteNegritas, tf2, bold, colorLetras)));
            valetLinkTextoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            valetLinkTextoCell.setBorder(Rectangle.NO_BORDER);
            ticketPDF.addCell(valetLinkTextoCell);

            //salto
            ticketPDF.addCell(new Phrase("\n\n\n\n\n\n"));

            document.add(ticketPDF);
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            errorAlGnerarTicket();
        } finally {
            Archivos.cerrar(ficheroPDF);
        }
    }
    //endregion


    private void crearPDF2()
    {
        // Builds the key tag PDF into FILE_PRINT2 from the folio alone. It reads neither ja1 nor
        // ja2, so it has no JSONException clause and works before, or without, the network
        // responses.
        FileOutputStream ficheroPDF = null;
       try {
            String rutaDestino = getAppPath();
            File file = new File(rutaDestino);

            if (!file.exists())
                file.mkdirs();

            File archivo = new File(file, FILE_PRINT2);
            ficheroPDF = new FileOutputStream(archivo);
            Document document = new Document();
            PdfWriter.getInstance(document, ficheroPDF);
            document.open();


            float[] columnWidths3 = new float[]{0.15f, 2.25f, 0.15f};
            int normal = Font.NORMAL;
            var colorLetras = BaseColor.BLACK;
            var colorCeldas = BaseColor.WHITE;
            var fuenteNegritas = "assets/fonts/m_semibold.ttf";

            //Titulo valet
            PdfPTable valet = new PdfPTable(2);
            // Two-column table whose local name valet hides the TextView field of the same name
            // inside this method. The white border and background make its default cells
            // invisible.
            valet.getDefaultCell().setBorder(Rectangle.TOP);
            valet.getDefaultCell().setBorderColor(BaseColor.WHITE);
            valet.getDefaultCell().setBackgroundColor(BaseColor.WHITE);

            //Valor
            PdfPCell valet_cc = new PdfPCell(new Paragraph("F: "+ Conf.getUsuPlacas(),FontFactory.getFont("assets/fonts/m_semibold.ttf",65, Font.NORMAL, BaseColor.BLACK)));
            // The folio, prefixed with "F: ", at 65 points and left aligned. The four folio cells
            // fill the first two rows of the table.
            valet_cc.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_cc.setBorder(Rectangle.NO_BORDER);
            document.add(valet_cc);
            valet.addCell(valet_cc);

            //Valor2
            PdfPCell valet_cc2 = new PdfPCell(new Paragraph("F: "+ Conf.getUsuPlacas(),FontFactory.getFont("assets/fonts/m_semibold.ttf",65, Font.NORMAL, BaseColor.BLACK)));
            valet_cc2.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_cc2.setBorder(Rectangle.NO_BORDER);
            document.add(valet_cc2);
            valet.addCell(valet_cc2);

            //Valor3
            PdfPCell valet_c = new PdfPCell(new Paragraph("\n\n\n\n\n\n F: "+ Conf.getUsuPlacas(),FontFactory.getFont("assets/fonts/m_semibold.ttf",40, Font.NORMAL, BaseColor.BLACK)));
            // The same folio at 40 points, preceded by six line breaks that push it down within
            // its row.
            valet_c.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_c.setBorder(Rectangle.NO_BORDER);
            document.add(valet_c);
            valet.addCell(valet_c);

            //Valor4
            PdfPCell valet_c2 = new PdfPCell(new Paragraph("\n\n\n\n\n\n F: "+ Conf.getUsuPlacas(),FontFactory.getFont("assets/fonts/m_semibold.ttf",40, Font.NORMAL, BaseColor.BLACK)));
            // The second cell of this pair is right aligned, placing the two copies on opposite
            // sides.
            valet_c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            valet_c2.setBorder(Rectangle.NO_BORDER);
            document.add(valet_c2);
            valet.addCell(valet_c2);

            // The four dot cells fill two more rows. Keeping the cell count even matters, since
            // PdfPTable leaves out a last row that is not complete.
            PdfPCell valet_a1 = new PdfPCell(new Paragraph(".",FontFactory.getFont(fuenteNegritas, 30, normal, colorLetras)));
            valet_a1.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a1.setBorder(Rectangle.NO_BORDER);
            valet_a1.setPaddingTop(50);
            valet.addCell(valet_a1);

            PdfPCell valet_a2 = new PdfPCell(new Paragraph(".",FontFactory.getFont(fuenteNegritas, 30, normal, colorLetras)));
            valet_a2.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a2.setBorder(Rectangle.NO_BORDER);
            valet_a2.setPaddingTop(50);
            valet.addCell(valet_a2);

            PdfPCell valet_a3 = new PdfPCell(new Paragraph(".",FontFactory.getFont(fuenteNegritas, 30, normal, colorLetras)));
            valet_a3.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a3.setBorder(Rectangle.NO_BORDER);
            valet_a3.setPaddingTop(50);
            valet.addCell(valet_a3);

            PdfPCell valet_a4 = new PdfPCell(new Paragraph(".",FontFactory.getFont(fuenteNegritas, 30, normal, colorLetras)));
            valet_a4.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a4.setBorder(Rectangle.NO_BORDER);
            valet_a4.setPaddingTop(50);
            valet.addCell(valet_a4);

            document.add(valet);


            //Folios por Auto
            PdfPTable folioAuto = new PdfPTable(1);
            // One column, with white default border and background, so the spacer rows added as
            // Phrase are invisible.
            folioAuto.getDefaultCell().setBorder(Rectangle.TOP);
            folioAuto.getDefaultCell().setBorderColor(colorCeldas);
            folioAuto.getDefaultCell().setBackgroundColor(colorCeldas);

            // Spacer rows of 16, 11 and 1 line breaks place the large folio well below the first
            // table.
            folioAuto.addCell(new Phrase("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n"));
            folioAuto.addCell(new Phrase("\n\n\n\n\n\n\n\n\n\n\n"));
            folioAuto.addCell(new Phrase("\n"));

            //Folio por Auto
            PdfPCell valetFolioAutoCell = new PdfPCell(new Paragraph("F:"+ Conf.getUsuPlacas(),FontFactory.getFont(fuenteNegritas,90, normal, colorLetras)));
            // The largest copy of the folio, at 90 points, written after "F:" with no space.
            valetFolioAutoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            valetFolioAutoCell.setBorder(Rectangle.NO_BORDER);
            // Adds 500 points of padding above the large folio.
            valetFolioAutoCell.setPaddingTop(500);
            folioAuto.addCell(valetFolioAutoCell);

            // The same three spacer rows that precede the folio also follow it.
            folioAuto.addCell(new Phrase("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n"));
            folioAuto.addCell(new Phrase("\n\n\n\n\n\n\n\n\n\n\n"));
            folioAuto.addCell(new Phrase("\n"));

            document.add(folioAuto);
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            Archivos.cerrar(ficheroPDF);
        }
    }

    /**
     * Writes the bitmap as PNG to sample_image.png in the internal files directory and returns its
     * path; each call overwrites the same file. The quality value of 100 is ignored for PNG, which
     * is lossless. A write failure is only logged and the path is still returned, so the caller's
     * Image.getInstance is the step that then fails. A null bitmap throws NullPointerException at
     * compress, which the IOException clause does not catch.
     */
    private String saveBitmapToFile(Bitmap bitmap)
    {
        File directory = getApplicationContext().getFilesDir();
        File file = new File(directory, "sample_image.png");
        try (FileOutputStream fos = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        }
        catch (IOException ex)
        {
          ex.printStackTrace();
        }

        return file.getAbsolutePath();
    }
    /**
     * Downloads the damage photo from its resolved URL on a background thread. Back on the main
     * thread, it either stores the photo and builds the PDF or shows the error alert.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap>
    {
        @Override
        protected Bitmap doInBackground(String... urls)
        {
            HttpURLConnection connection = null;
            try
            {
                // Only the first URL passed to execute is used.
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();

                try (InputStream inputStream = connection.getInputStream())
                {
                    // decodeStream returns null when the data is not a decodable image, and
                    // onPostExecute treats that like a failed download. For an HTTP error status,
                    // getInputStream throws an IOException and the catch also returns null.
                    return BitmapFactory.decodeStream(inputStream);
                }
            }
            catch (IOException e)
            {
                // The error dialog is shown from onPostExecute on the UI thread
                e.printStackTrace();
                return null;
            }
            finally
            {
                // Runs after try-with-resources has closed the stream, releasing the connection on
                // both success and failure.
                if (connection != null) connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            // A null bitmap covers both an I/O failure and undecodable data.
            if (bitmap != null)
            {
                imgBitmapGolpesAuto = bitmap;

                // Restores the flag that a print click clears.
                mostrarProgressDialog = true;

                crearPDF();
            }
            else
            {
                errorAlGnerarTicket();
            }
        }
    }

    /**
     * Hands the stored ticket PDF at getAppPath() + FILE_PRINT to the system print service through
     * PdfDocumentAdapter, under the job name "Document". Default attributes let the user pick the
     * printer and paper in the print screen.
     */
    private void printPDF()
    {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        try
        {
            PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(TicketEntregaActivity.this, getAppPath() + FILE_PRINT, FILE_PRINT);
            printManager.print("Document", printDocumentAdapter, new PrintAttributes.Builder().build());
        }
        catch (Exception ex)
        {
            // "" + message turns a null message into the text null instead of throwing.
            Toast.makeText(TicketEntregaActivity.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the key tag synchronously on the main thread, hides the indicator, then opens the
     * print screen for FILE_PRINT2.
     */
    private void printPDF2()
    {
        crearPDF2();
        // The indicator is cancelled before printing, so it is gone even if printing fails;
        // onResume cancels it again later because the click cleared the flag.
        loadingProcess.cancel();

        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        try
        {
            PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(TicketEntregaActivity.this, getAppPath() + FILE_PRINT2, FILE_PRINT2);
            printManager.print("Document", printDocumentAdapter, new PrintAttributes.Builder().build());
        }
        catch (Exception ex)
        {
            Toast.makeText(TicketEntregaActivity.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the Pictures subfolder of the app's external Pictures directory with a trailing
     * separator, for example .../files/Pictures/Pictures/, so callers can append a file name
     * directly. mkdirs returns false when the folder already exists, and mkdir is then tried as a
     * fallback.
     */
    private String getAppPath() {
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"Pictures");
        if(!dir.mkdirs())
        {
            dir.mkdir();
        }
        return dir.getPath() + File.separator;
    }

    /**
     * After the default back handling, starts DashBoardActivity and finishes this activity, so
     * Back leads to a newly started dashboard.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent =new Intent(getApplicationContext(),DashBoardActivity.class);
        startActivity(intent);
        finish();
    }
}
