/*
 * Loads one parked car's valet ticket through three chained POST requests, shows it on screen,
 * writes it as a PDF, and passes that PDF, or a separate key-tag PDF, to the Android print
 * service. valet parses the first JSON answer into ja1, valet2 parses the second into ja2, and url
 * fetches the car's link and makes its QR bitmap. valet_info then fills the views and starts the
 * optional damage-photo download from Firebase Storage. crearPDF picks one of five templates, and
 * each of them writes the same ticket file under getAppPath. Every failure along this chain ends
 * in errorAlGnerarTicket, which closes the loading view and shows an alert.
 */
package mx.rendadex.valet;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import mx.rendadex.valet.Ubicacion.Ubicacion;
import mx.rendadex.valet.Utils.Archivos;
import mx.rendadex.valet.Utils.PdfDocumentAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each step of the chain stores its result in fields, and later steps read those fields. Volley
 * delivers its responses on the main thread, and Firebase task listeners also run there by
 * default, so these fields are only touched on the main thread. The one exception is the download
 * thread, which hands its bitmap back through onPostExecute.
 */
public class Ticket extends Menu {
    /**
     * Fixed name of the customer ticket file. All five templates write to this one file, so
     * printPDF prints whichever template ran last.
     */
    private static final String FILE_PRINT = "ticekt.pdf";
    /**
     * Name of the key-tag file. crearPDF2 rewrites it on every Llaves click, just before printPDF2
     * prints it.
     */
    private static final String FILE_PRINT2 = "ticekt_key.pdf";

    List<ValetModel> ValetModelList = new ArrayList<>();
    Button Compartir, What, Llaves;
    public static final PdfNumber PORTRAIT = new PdfNumber(0);
    /**
     * The server arrays are read by index. ja1 holds the valet name (0), business (1), plate (2),
     * the date text shown in fechas (3), cost (4), logo file name (5) and the value passed to
     * Conf.setNumber (6). ja2 holds the reported-objects text (0) and the damage photo's file name
     * in Firebase Storage (1), which is empty when no photo exists.
     */
    JSONArray ja1, ja2;
    ProgressDialog pd, pd2, pd3;
    /**
     * Source of the session values read here: plate id, valet id, business id, nip and ticket
     * template code. It also stores the link and the number that come back from the requests.
     */
    Configuracion Conf ;
    /**
     * Shown in onCreate and again on each print click. It is closed by url, valet_info or
     * errorAlGnerarTicket, and after a print click by onResume.
     */
    LoadingProcess loadingProcess;
    String logotipo, qr;
    ImageView  view_foto1 , view_foto2;
    TextView valet,comercio, fechas,folio,placa,costo;
    LinearLayout registrar3;
    ImageButton btnActualizarNumeroTel;
    EditText editTextNumeroTelefono;
    LinearLayout linLayNumeroTelefono;

    String Objetos_v;
    Button Mensaje;
    String link;
    String auto  = "" ;
    /**
     * Set to false by a print click, so that onResume closes the loading view the click opened
     * once the system print screen gives control back. It is set back to true when the damage
     * photo finishes downloading.
     */
    boolean mostrarProgressDialog = true;
    /**
     * Damage photo downloaded by DownloadImageTask. It stays null when ja2 index 1 is empty, and
     * in that case no template reads it.
     */
    private Bitmap imgBitmapGolpesAuto = null;
    /**
     * Local QR image for Conf.getLink(), made in url(). Each template saves it to a file before
     * iText reads it.
     */
    private Bitmap imgBitmapCodigoQR = null;
    /**
     * Decoded in onCreate from logoComercio.png under rutaBaseLocal. BitmapFactory returns null
     * when the file is missing or cannot be decoded, and valet_info then leaves view_foto2
     * unchanged.
     */
    private Bitmap imgBitmapLogoComercio = null;
    /**
     * Root of the app's external files folder. Templates M3 and M5 read the logo from this same
     * folder for the PDF.
     */
    private String rutaBaseLocal = "" ;

    //Inicializando firebase
    FirebaseStorage storage;
    StorageReference storageReference;

    private AlertDialog dialog;
    /**
     * Created by whichever request runs first and reused by the others, so all three requests
     * share one Volley queue. It is stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Creates the dialogs and the loading view, asks for the storage permission that controls when
     * the button listeners are attached, binds the views and starts the chain with valet(). The
     * views must be bound before valet() runs, because valet_info writes to them when the chain
     * finishes.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        Conf = new Configuracion (getApplicationContext ());

        //declaracion de firebase
        storage = FirebaseStorage.getInstance();
        storageReference =  storage.getReference();

        pd = new ProgressDialog(Ticket.this);
        pd.setMessage("Cargando...");

        pd2 = new ProgressDialog(Ticket.this);
        pd2.setMessage("Cargando...");
        Log.e("Ticket.CLASS", "OK");
        Compartir = findViewById(R.id.btnCompartir);
        Llaves = findViewById(R.id.btnLlaves);

        dialog = new AlertDialog.Builder(Ticket.this)
                .setCancelable(false)
                .setMessage("Please Wait")
                .create();

        //progress para la configuracion del numero de telefono
        pd3 = new ProgressDialog(Ticket.this);
        pd3.setMessage("Actualizando número de teléfono...");

        // Created before the permission check, because the click handlers attached inside it call
        // show on this object.
        loadingProcess = new LoadingProcess(Ticket.this);

        // getExternalFilesDir(null) gives the app's own external files root. The logo path is that
        // root plus /logoComercio.png.
        rutaBaseLocal = getApplicationContext().getExternalFilesDir(null).toString();
        imgBitmapLogoComercio = BitmapFactory.decodeFile(rutaBaseLocal + "/"+"logoComercio"+".png");

        // Button listeners are attached once the storage permission is answered. If it is
        // denied (always on Android 13+), a toast shows the permission name and they are attached
        // all the same.
        Dexter.withActivity(this)
                .withPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    // Attaches both print handlers. Compartir only prints the ticket file that
                    // crearPDF wrote at the end of the load chain. Llaves first rebuilds the
                    // key-tag file inside printPDF2, then prints it.
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        Compartir.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tells onResume that the loading view now belongs to this click,
                                // so it is closed when the print screen returns.
                                mostrarProgressDialog = false;
                                loadingProcess.show();
                                OpcionesBotones.botonPresionado(Compartir, 0);
                                printPDF();
                            }
                        });

                        Llaves.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mostrarProgressDialog = false;
                                loadingProcess.show();
                                OpcionesBotones.botonPresionado(Llaves, 0);
                                printPDF2();



                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {

                        //lanza un toast si se negó el permiso
                        ToastValet.mostrarToastIncorrecto(Ticket.this, permissionDeniedResponse.getPermissionName() + "need enable");
                        // The tickets go to getExternalFilesDir, which needs no permission
                        onPermissionGranted(null);
                    }

                    // Dexter calls this when the system suggests explaining the permission.
                    // Continuing the request goes straight to the system prompt without an
                    // explanation screen.
                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();


        // Replaces the instance built above with one that uses the activity as context. Every
        // later Conf read and write goes through this instance, including those in the request
        // callbacks.
        Conf = new Configuracion (Ticket.this);
        view_foto1 = findViewById(R.id.view_foto1);
        view_foto2 =  findViewById(R.id.view_foto2);
        valet =  findViewById(R.id.valet);
        comercio =  findViewById(R.id.comercio);
        fechas =  findViewById(R.id.fechas);
        folio =  findViewById(R.id.folio);
        placa =  findViewById(R.id.placa);
        costo =  findViewById(R.id.costo);

        // The loading view stays up until url(), valet_info or errorAlGnerarTicket closes it.
        loadingProcess.show();
        valet();
    }

    /**
     * Runs on first start and every time the activity comes back to the front, including after the
     * system print screen closes. It passes 1 for both buttons, where their click handlers pass 0.
     */
    @Override
    public void onResume(){
        super.onResume();
        OpcionesBotones.botonPresionado(Compartir, 1);
        OpcionesBotones.botonPresionado(Llaves, 1);
        // The loading view is closed here only after a print click. During the first load the flag
        // is still true, so the view stays until the chain closes it.
        if(!mostrarProgressDialog) {
            loadingProcess.cancel();
        }
    }

    /**
     * Stopping the queue halts its dispatchers, so no pending request of the chain is sent or
     * delivered after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * First step of the chain. It posts the plate id, parses the answer into ja1, stores index 6
     * in Conf and moves on to valet2.
     */
    public void valet() {

        String URL = "https://ticketing.example/app/auto6.php";
        // Makes the shared queue only if no earlier call has made it. valet2 and url check the
        // same field.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Ticket.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Merges arrays written side by side into one array. For example, the body
                // ["a","b" ][ "c"] becomes ["a","b","c"]. Only the exact separator space, ], [,
                // space is matched, so ][ without the spaces is left unchanged.
                String respuesta = response.replace(" ][ ", ",");

                // An empty body does nothing here. No alert is shown, and the loading view from
                // onCreate stays up.
                if (respuesta.length() > 0) {
                    try {
                        Log.e("Ticket",respuesta);
                        ja1 = new JSONArray(respuesta);

                        // ja1 must have at least seven entries. A shorter array throws
                        // JSONException at this call, before valet2 is started.
                        Conf.setNumber(ja1.getString(6));

                        // valet2 reads ja1 index 5, so it starts only after ja1 has parsed. If the
                        // request or the parse fails, the chain stops here and
                        // errorAlGnerarTicket closes the loading view shown in onCreate.
                        valet2();

                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        errorAlGnerarTicket();
                    }
                }

            }

        }, new Response.ErrorListener() {
            // Both network failures and HTTP error codes arrive here. The chain stops and the
            // alert is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error ", "Id: " + error.toString());
                errorAlGnerarTicket();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        // The request runs on a Volley worker thread, and both listeners are called back on the
        // main thread.
        requestQueue.add(stringRequest);
    }


    /**
     * Second step of the chain. It posts the same plate id, parses the answer into ja2, sets the
     * objects text and starts url(). It runs only from valet's success path, so ja1 is always
     * parsed by the time this code reads from it.
     */
    public void valet2() {

        String URL = "https://ticketing.example/app/auto27.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Ticket.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Uses the same array merge as valet, so ja2 can also arrive as two arrays written
                // side by side.
                String respuesta = response.replace(" ][ ", ",");

                if (respuesta.length() > 0) {
                    try {

                        ja2 = new JSONArray(respuesta);

                        // An empty objects entry prints as Ninguno. For example, ja2 = ["",
                        // "car.png"] gives Objetos_v "Ninguno", while ["Lentes", ""] keeps
                        // "Lentes". Index 1 is read later by the damage-photo step and the
                        // templates.
                        if (ja2.getString(0).equals("")) {
                            Objetos_v = "Ninguno";
                        } else {
                            Objetos_v =ja2.getString(0);
                        }

                        // Remote logo address built from ja1 index 5. The logo shown on screen and
                        // in the PDF comes from the local file instead.
                        logotipo="https://ticketing.example/plataforma/man/imagenes/logos/" + ja1.getString(5);
                        // Starts only after ja2 has parsed, so valet_info, the photo step and the
                        // templates can rely on both arrays.
                        url();
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Third step of the chain. It posts the valet id, business id and plate id, and takes the
     * whole response body as the car's link, with no parsing or length check. It builds the QR
     * bitmap and the share text from that link, then calls valet_info.
     */
    public void url() {

        String URL = "https://ticketing.example/app/auto23.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Ticket.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The answer is the car's own link, encoded in the QR.
                loadingProcess.cancel();
                // Stored in Conf and read straight back, so the QR and the text below use whatever
                // Conf returns for it.
                Conf.setLink(response);

                // External QR service address carrying the same link as its data. The QR shown on
                // screen and printed in the PDF is the local bitmap made on the next line.
                qr = "https://api.qrserver.com/v1/create-qr-code/?size=300x300&data=" + Conf.getLink() + "&.png";
                // Both width and height are 300. valet_info shows the result only when it is not
                // null.
                imgBitmapCodigoQR = GenerarImagenQR.generateQRCode(Ticket.this, Conf.getLink(), 300, 300);
                // Share text made of a fixed Spanish greeting, a blank line, and then the link.
                link = "Estimado usuario, puede revisar la informacion correspondiente a su vehiculo, ingresando a la siguiente liga: \n\n" + Conf.getLink();

                valet_info();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("idvalet", Conf.getUsuValet());
                params.put("idcomercio", Conf.getComercio());
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Fills the screen from ja1 and Conf, then starts the damage-photo step. The user can see the
     * ticket on screen while the PDF is still being prepared.
     */
    public void valet_info(){

        loadingProcess.cancel();
        try {

            if(imgBitmapCodigoQR != null)
                view_foto1.setImageBitmap(imgBitmapCodigoQR);

            if(imgBitmapLogoComercio != null)
                view_foto2.setImageBitmap(imgBitmapLogoComercio);

            // Follows ja1's layout: 0 is the valet name and 1 the business, both upper-cased; 2 is
            // the plate, 4 the cost with a dollar prefix ("150" shows as "$ 150"), and 3 the date.
            valet.setText (ja1.getString(0).toUpperCase());
            comercio.setText (ja1.getString(1).toUpperCase());
            folio.setText ("Folio: "+Conf.getUsuPlacas());
            placa.setText (ja1.getString(2));
            costo.setText ("$ "+ja1.getString(4));
            fechas.setText(ja1.getString(3));
            // Runs last, so the PDF built at the end of that step uses the same ja1 values the
            // screen has just shown.
            descargarImagenGolpeAuto();

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            errorAlGnerarTicket();
        }

    }

    /**
     * Finds the damage photo's download URL in Firebase Storage and fetches the image with
     * DownloadImageTask, which then builds the PDF. With no photo it builds the PDF right away. A
     * failed lookup, a failed download or a missing ja2 index 1 ends in the alert instead.
     */
    private void descargarImagenGolpeAuto(){
        try {
            // With no damage file name, nothing is downloaded and the PDF is built straight away.
            if(!ja2.getString(1).isEmpty()) {
                storageReference.child(Conf.getNip() + "/" + "auto" + "/" + ja2.getString(1)).getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                auto = String.valueOf(uri);
                                Log.e("RutaAuto ", "DEMO AUTO: " + auto);
                                // The image is fetched off the main thread, and crearPDF runs
                                // afterwards from onPostExecute, back on the main thread.
                                new DownloadImageTask().execute(auto);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // A missing file or a Storage error ends the chain here, and no
                                // PDF is built.
                                errorAlGnerarTicket();
                            }
                        });
            } else {
                // With no photo, the templates skip the damage image, because they run the same
                // emptiness test on ja2 index 1.
                crearPDF();
            }
        } catch (JSONException e) {
            errorAlGnerarTicket();
            e.printStackTrace();
        }
    }

    // Builds the ticket PDF with the template chosen for the business.
    private void crearPDF() {
        // Maps the template code from Conf in reverse order: "1" builds M5, the fullest layout,
        // and "5" builds M1, the shortest. Any other code, such as "7" or "", also builds M1. A
        // null code throws NullPointerException, because a switch on a String calls hashCode.
        switch (Conf.getTicket()) {
            // Template contents: M1 has name, folio, date, QR, plate and cost. M2 adds reported
            // objects and damages. M3 is M2 plus the logo and business name. M4 is M2 plus the
            // business name and the terms, without the logo. M5 has all of these.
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
     * Downloads one image URL on a background thread and passes the decoded bitmap to the main
     * thread. Each download needs a new instance, because an AsyncTask can run only once.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap>{

        @Override
        protected Bitmap doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try{
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                try (InputStream inputStream = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                }

            }catch (IOException e){
                //el error se muestra en onPostExecute, en el hilo principal
                e.printStackTrace();
                return null;
            } finally {
                // Runs on both success and failure, after the inner try has closed the input
                // stream.
                if (connection != null) connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(bitmap != null) {
                imgBitmapGolpesAuto = bitmap;
                // Reset to true, so onResume leaves the loading view alone until a print click
                // sets the flag to false again.
                mostrarProgressDialog = true;

                crearPDF();
            }else{
                errorAlGnerarTicket();
            }
        }
    }

    /**
     * Shared end point for every failure in the load chain and in the photo download. Both dialog
     * buttons run empty callbacks, so the alert only informs the user. The activity stays on the
     * ticket screen with whatever was filled in so far.
     */
    private void errorAlGnerarTicket(){
        loadingProcess.cancel();
        AlertaValet.showCustomDialog(
                Ticket.this,
                new DialogCallback() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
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

    //ticket template
    private void crearPDFM1() {
        // Declared outside the try so the finally block can close it. It is still null if anything
        // throws before the FileOutputStream constructor, and the finally block then passes null.
        FileOutputStream fos = null;
        try {
            //metodo para guardar documento en memoria del telefono
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Opening the stream without append empties any earlier file with this name, so a
            // rebuild replaces the whole ticket.
            File archivo = new File(dir, FILE_PRINT);
            //meotodo para dejar en el documento fuentes y nuestro diseño
            fos = new FileOutputStream(archivo);
            // new Document() uses iText's default A4 page of 595 x 842 points with 36-point
            // margins, so a table at 100% width is 595 - 72 = 523 points wide.
            Document documento = new Document();
            // The writer must be bound before open(). Content added after open() is written to
            // fos, and close() writes the end of the PDF.
            PdfWriter.getInstance(documento, fos);
            documento.open();

            //----------CONTENIDO-------------

            //ancho de campos en tabla
            float[] fs = {0.15f, 2.25f,0.15f};

            //definimos todos los tipos de letra
            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;

            BaseColor color_negro=BaseColor.BLACK;
            BaseColor color_blanco=BaseColor.WHITE;

            String fuente_negrita="assets/fonts/m_semibold.ttf";
            String fuente_normal="assets/fonts/m_regular.ttf";
            //tamanos de letras
            int ta_35 = 35;//valet y comercio
            // Sizes are in points.
            int ta_25 = 25; // textos
            int ta_17 = 17; //linea para division de datos

            //linea de separacion / grupos
            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);



            //tabla principal
            PdfPTable tablaTicket=new PdfPTable(1);
            // Default cell settings only apply to cells added from a String or Phrase. Those
            // spacer rows therefore get a black top border, which prints as a separator line.
            // Every PdfPCell in this method sets NO_BORDER and draws no line.
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100);

            //datos de documento

            //nombre del valet
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            //Numero de folio
            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            //Fecha
            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            tablaTicket.addCell("\n"+"\n");

            //IMAGEN QR
            String rutaQR = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try{
                imageQR = Image.getInstance(rutaQR);
            }catch (IOException e){
                // The exception is wrapped as unchecked, so it bypasses the catch clauses below
                // and leaves crearPDF as a RuntimeException.
                throw new RuntimeException(e);
            }

            // A PdfPCell built from an Image keeps the image at its own size instead of scaling it
            // to fit the column.
            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);

            tablaTicket.addCell(celdaImgQr);

            //Placa
            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("\n"+"\n"+"Placa:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);

            //Costo
            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);

            // Link
            tablaTicket.addCell(new Phrase("\n" + "\n"));

            // The site address is added as three identical rows, so it prints three times near the
            // bottom of the ticket.
            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            PdfPCell celdaLink2 = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink2.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink2.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink2);

            PdfPCell celdaLink3 = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink3.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink3.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink3);

            // The trailing six-line spacer leaves blank paper after the last line of text.
            tablaTicket.addCell(new Phrase("\n" + "\n" + "\n"+ "\n"+ "\n"+ "\n"));

            //Agregamos tabla a documento
            documento.add(tablaTicket);


            //----------------------------------
            documento.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (DocumentException e) {
            e.printStackTrace();

        } catch (IOException e) {
            // FileNotFoundException, a subtype of IOException, is caught first and only logged.
            // Any other I/O error ends the method with a RuntimeException.
            throw new RuntimeException(e);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream whether or not the document was finished.
            Archivos.cerrar(fos);
        }
    }

    //ticket template
    private void crearPDFM2() {
        // Like M1, but Placa: sits directly under the QR. It is followed by a reported-objects
        // block from Objetos_v and a damages block, which shows the photo when ja2 index 1 names
        // one.
        FileOutputStream fos = null;
        try {
            //metodo para guardar documento en memoria del telefono
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File archivo = new File(dir, FILE_PRINT);
            //meotodo para dejar en el documento fuentes y nuestro diseño
            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);
            documento.open();

            //----------CONTENIDO-------------

            //ancho de campos en tabla
            float[] fs = {0.15f, 2.25f,0.15f};

            //definimos todos los tipos de letra
            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;

            BaseColor color_negro=BaseColor.BLACK;
            BaseColor color_blanco=BaseColor.WHITE;

            String fuente_negrita="assets/fonts/m_semibold.ttf";
            String fuente_normal="assets/fonts/m_regular.ttf";
            //tamanos de letras
            int ta_35 = 35;//valet y comercio
            int ta_25 = 25; // textos
            int ta_17 = 17; //linea para division de datos

            //linea de separacion / grupos
            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);



            //tabla principal
            PdfPTable tablaTicket=new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100);

            //datos de documento

            //nombre del valet
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            //Numero de folio
            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            //Fecha
            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            tablaTicket.addCell("\n"+"\n");

            //IMAGEN QR
            String rutaQR = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try{
                imageQR = Image.getInstance(rutaQR);
            }catch (IOException e){
                throw new RuntimeException(e);
            }

            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);

            tablaTicket.addCell(celdaImgQr);

            //Placa
            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);

            //Costo
            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);

            //OBJETOS REPORTADOS----
            tablaTicket.addCell(new Phrase("\n"+"\n"+"\n"+"\n"+"\n"));
            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados "+"\n"+"\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);


            // Objetos_v is Ninguno when the server sent an empty entry, as set in valet2.
            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);


            //DANOS REPORTADOS---
            tablaTicket.addCell(new Phrase("\n"));
            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados "+"\n"+"\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            // 20 points of padding above the title and 40 below, plus the four-line spacer that
            // follows, separate it from the photo.
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n"+"\n"+"\n"+"\n"));

            // Same test as in descargarImagenGolpeAuto, so the photo is saved here only when that
            // step downloaded it before calling crearPDF.
            if(!ja2.getString(1).isEmpty()) {
                //IMAGEN DEL AUTO
                String rutaAuto = saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(rutaAuto);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                // 80 points of top padding place the photo well below the spacer row.
                celdaImgDanos.setPaddingTop(80);
                tablaTicket.addCell(celdaImgDanos);
            }

            // Link
            tablaTicket.addCell(new Phrase("\n" + "\n"));


            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            PdfPCell celdaLink2 = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink2.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink2.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink2);

            PdfPCell celdaLink3 = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink3.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink3.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink3);

            tablaTicket.addCell(new Phrase("\n" + "\n" + "\n"+ "\n"+ "\n"+ "\n"));

            //Agregamos tabla a documento
            documento.add(tablaTicket);


            //----------------------------------
            documento.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (DocumentException e) {
            e.printStackTrace();

        } catch (IOException e) {
            throw new RuntimeException(e);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            Archivos.cerrar(fos);
        }
    }

    //ticket template
    private void crearPDFM3() {
        // Like M2, with the business logo and the business name placed between the date and the
        // QR.
        FileOutputStream fos = null;
        try {
            //metodo para guardar documento en memoria del telefono
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File archivo = new File(dir, FILE_PRINT);
            //meotodo para dejar en el documento fuentes y nuestro diseño
            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);
            documento.open();

            //----------CONTENIDO-------------

            //ancho de campos en tabla
            float[] fs = {0.15f, 2.25f,0.15f};

            //definimos todos los tipos de letra
            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;

            BaseColor color_negro=BaseColor.BLACK;
            BaseColor color_blanco=BaseColor.WHITE;

            String fuente_negrita="assets/fonts/m_semibold.ttf";
            String fuente_normal="assets/fonts/m_regular.ttf";
            //tamanos de letras
            int ta_35 = 35;//valet y comercio
            int ta_25 = 25; // textos
            int ta_17 = 17; //linea para division de datos

            //linea de separacion / grupos
            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);


            //tabla principal
            PdfPTable tablaTicket=new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100);

            //datos de documento

            //nombre del valet
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            //Numero de folio
            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            //FECHA DEL TICKET--
            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            //IMAGEN LOGO VALET -----------------------------------
            Image imgLogoValet = null;
            try{
                // The logo is read from the same file onCreate decodes for the screen. If the file
                // is absent, Image.getInstance throws and the cell below stays empty.
                // scaleAbsolute fixes it at 300 x 300 pt, whatever its own aspect ratio.
                imgLogoValet = Image.getInstance(rutaBaseLocal + "/"+"logoComercio"+".png");
                imgLogoValet.scaleAbsolute(300, 300);
            }catch (IOException e){
                e.printStackTrace();
            }

            // With no logo file, an empty cell with the same padding still takes up this row.
            PdfPCell celdaImgLogoValet = imgLogoValet != null ? new PdfPCell(imgLogoValet) : new PdfPCell();
            celdaImgLogoValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgLogoValet.setBorder(Rectangle.NO_BORDER);
            celdaImgLogoValet.setPaddingBottom(30);
            tablaTicket.addCell(celdaImgLogoValet);

            //TITULO COMERCIO-----
            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);
            //--------------------

            //Comercio Valet---
            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n"+" \n", FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            celdaComercioTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaComercioTexto);
            //-----------------

            tablaTicket.addCell("\n"+"\n");

            //IMAGEN QR
            String rutaQR = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try{
                imageQR = Image.getInstance(rutaQR);
            }catch (IOException e){
                throw new RuntimeException(e);
            }

            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);

            tablaTicket.addCell(celdaImgQr);

            //Placa
            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);

            //Costo
            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);

            //OBJETOS REPORTADOS----
            tablaTicket.addCell(new Phrase("\n"+"\n"+"\n"+"\n"+"\n"));
            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados "+"\n"+"\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);


            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);


            //DANOS REPORTADOS---
            tablaTicket.addCell(new Phrase("\n"));
            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados "+"\n"+"\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n"+"\n"+"\n"+"\n"));

            if(!ja2.getString(1).isEmpty()) {
                //IMAGEN DEL AUTO
                String rutaAuto = saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(rutaAuto);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80);
                tablaTicket.addCell(celdaImgDanos);
            }

            // Link
            tablaTicket.addCell(new Phrase("\n" + "\n"));


            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            PdfPCell celdaLink2 = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink2.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink2.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink2);

            PdfPCell celdaLink3 = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink3.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink3.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink3);

            tablaTicket.addCell(new Phrase("\n" + "\n" + "\n"+ "\n"+ "\n"+ "\n"));

            //Agregamos tabla a documento
            documento.add(tablaTicket);


            //----------------------------------
            documento.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (DocumentException e) {
            e.printStackTrace();

        } catch (IOException e) {
            throw new RuntimeException(e);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            Archivos.cerrar(fos);
        }
    }

    //ticket template
    private void crearPDFM4() {

        // Like M2, with the business name (but no logo) after the date, and with a
        // terms-and-conditions block in 15-point justified text after the damages block.
        FileOutputStream fos = null;
        try {
            //metodo para guardar documento en memoria del telefono
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File archivo = new File(dir, FILE_PRINT);
            //meotodo para dejar en el documento fuentes y nuestro diseño
            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);
            documento.open();

            //----------CONTENIDO-------------

            //ancho de campos en tabla
            float[] fs = {0.15f, 2.25f,0.15f};

            //definimos todos los tipos de letra
            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;

            BaseColor color_negro=BaseColor.BLACK;
            BaseColor color_blanco=BaseColor.WHITE;

            String fuente_negrita="assets/fonts/m_semibold.ttf";
            String fuente_normal="assets/fonts/m_regular.ttf";
            //tamanos de letras
            int ta_35 = 35;//valet y comercio
            int ta_25 = 25; // textos
            int ta_15 = 15; //terminos y condiciones
            int ta_17 = 17; //linea para division de datos

            //linea de separacion / grupos
            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);


            //tabla principal
            PdfPTable tablaTicket=new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100);

            //datos de documento

            //nombre del valet
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            //Numero de folio
            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            //FECHA DEL TICKET--
            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            //TITULO COMERCIO-----
            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);
            //--------------------

            //Comercio Valet---
            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n"+" \n", FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTexto);
            //-----------------

            tablaTicket.addCell("\n"+"\n");

            //IMAGEN QR
            String rutaQR = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try{
                imageQR = Image.getInstance(rutaQR);
            }catch (IOException e){
                throw new RuntimeException(e);
            }

            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);

            tablaTicket.addCell(celdaImgQr);

            //Placa
            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);

            //Costo
            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);

            //OBJETOS REPORTADOS----
            tablaTicket.addCell(new Phrase("\n"+"\n"+"\n"+"\n"+"\n"));
            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados "+"\n"+"\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);


            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);


            //DANOS REPORTADOS---
            tablaTicket.addCell(new Phrase("\n"));
            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados "+"\n"+"\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n"+"\n"+"\n"+"\n"));
            if(!ja2.getString(1).isEmpty()) {
                //IMAGEN DEL AUTO
                String rutaAuto = saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(rutaAuto);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80);
                tablaTicket.addCell(celdaImgDanos);
            }

            tablaTicket.addCell(new Phrase("\n"+"\n"));

            //TERMINOS Y CONDICIONES---
            PdfPCell celdaTerminosTitulo = new PdfPCell(new Paragraph("Términos y Condiciones "+"\n"+"\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaTerminosTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaTerminosTitulo.setBorder(Rectangle.NO_BORDER);
            celdaTerminosTitulo.setPaddingTop(20);
            celdaTerminosTitulo.setPaddingBottom(20);
            tablaTicket.addCell(celdaTerminosTitulo);

            // Fixed Spanish terms text. ALIGN_JUSTIFIED spreads each wrapped line across the
            // 523-point column.
            PdfPCell celdaTerminosTexto = new PdfPCell(new Paragraph("LA ENTREGA DEL PRESENTE BOLETO, APLICA LA ACEPTACIÓN DE LAS SIGUIENTE \n" +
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
                    "NOTA IMPORTANTE: SI EL USUARIO DEL SERVICIO DE ESTACIONAMIENTO NO ESTA DE ACUERDO CON LAS CLAUSULAS QUE ANTECEDEN DEBERA RETIRAR SU VEHICULO INMEDIATAMENTE ENTERADO QUE SOLAMENTE ESTA PROTEGIDO EL AUTOMOVIL REGISTRADO EN EL REPRESENTANTE CONTRATO.", FontFactory.getFont(fuente_normal, ta_15, estilo_normal, color_negro)));
            celdaTerminosTexto.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            celdaTerminosTexto.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaTerminosTexto);
            //------------------------------------

            tablaTicket.addCell(new Phrase("\n" + "\n"));

            // Link
            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            PdfPCell celdaLink2 = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink2.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink2.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink2);

            PdfPCell celdaLink3 = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink3.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink3.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink3);


            tablaTicket.addCell(new Phrase("\n" + "\n" + "\n"+ "\n"+ "\n"+ "\n"));

            //Agregamos tabla a documento
            documento.add(tablaTicket);


            //----------------------------------
            documento.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (DocumentException e) {
            e.printStackTrace();

        } catch (IOException e) {
            throw new RuntimeException(e);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            Archivos.cerrar(fos);
        }
    }

    //ticket template
    private void crearPDFM5() {
        // The fullest template: the logo and business block from M3, then the damages block, then
        // the terms block from M4, all below the date.
        FileOutputStream fos = null;
        try {
            //metodo para guardar documento en memoria del telefono
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File archivo = new File(dir, FILE_PRINT);
            //meotodo para dejar en el documento fuentes y nuestro diseño
            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);
            documento.open();

            //----------CONTENIDO-------------

            //ancho de campos en tabla
            float[] fs = {0.15f, 2.25f,0.15f};

            //definimos todos los tipos de letra
            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;

            BaseColor color_negro=BaseColor.BLACK;
            BaseColor color_blanco=BaseColor.WHITE;

            String fuente_negrita="assets/fonts/m_semibold.ttf";
            String fuente_normal="assets/fonts/m_regular.ttf";
            //tamanos de letras
            int ta_35 = 35;//valet y comercio
            int ta_25 = 25; // textos
            int ta_15 = 15; //terminos y condiciones
            int ta_17 = 17; //linea para division de datos

            //linea de separacion / grupos
            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);


            //tabla principal
            PdfPTable tablaTicket=new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100);

            //datos de documento

            //nombre del valet
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            //Numero de folio
            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            //FECHA DEL TICKET--
            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            //IMAGEN LOGO VALET -----------------------------------
            Image imgLogoValet = null;
            try{
                // Same local logo file as M3. If it is absent, the cell below stays empty.
                imgLogoValet = Image.getInstance(rutaBaseLocal + "/"+"logoComercio"+".png");
                imgLogoValet.scaleAbsolute(300, 300);
            }catch (IOException e){
                e.printStackTrace();
            }

            PdfPCell celdaImgLogoValet = imgLogoValet != null ? new PdfPCell(imgLogoValet) : new PdfPCell();
            celdaImgLogoValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgLogoValet.setBorder(Rectangle.NO_BORDER);
            celdaImgLogoValet.setPaddingBottom(30);
            tablaTicket.addCell(celdaImgLogoValet);

            //TITULO COMERCIO-----
            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);
            //--------------------

            //Comercio Valet---
            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n"+" \n", FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            celdaComercioTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaComercioTexto);
            //-----------------

            tablaTicket.addCell("\n"+"\n");

            //IMAGEN QR
            String rutaQR = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try{
                imageQR = Image.getInstance(rutaQR);
            }catch (IOException e){
                throw new RuntimeException(e);
            }

            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);

            tablaTicket.addCell(celdaImgQr);

            //Placa
            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);

            //Costo
            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);

            //OBJETOS REPORTADOS----
            tablaTicket.addCell(new Phrase("\n"+"\n"+"\n"+"\n"+"\n"));
            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados "+"\n"+"\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);


            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);


            //DANOS REPORTADOS---
            tablaTicket.addCell(new Phrase("\n"));
            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados "+"\n"+"\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n"+"\n"+"\n"+"\n"));
            if(!ja2.getString(1).isEmpty()) {
                //IMAGEN DEL AUTO
                String rutaAuto = saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(rutaAuto);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80);
                tablaTicket.addCell(celdaImgDanos);
            }

            tablaTicket.addCell(new Phrase("\n"+"\n"));

            //TERMINOS Y CONDICIONES---
            PdfPCell celdaTerminosTitulo = new PdfPCell(new Paragraph("Términos y Condiciones "+"\n"+"\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaTerminosTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaTerminosTitulo.setBorder(Rectangle.NO_BORDER);
            celdaTerminosTitulo.setPaddingTop(20);
            celdaTerminosTitulo.setPaddingBottom(20);
            tablaTicket.addCell(celdaTerminosTitulo);

            // Same terms text as in M4. The two copies are separate literals, so editing one does
            // not change the other.
            PdfPCell celdaTerminosTexto = new PdfPCell(new Paragraph("LA ENTREGA DEL PRESENTE BOLETO, APLICA LA ACEPTACIÓN DE LAS SIGUIENTE \n" +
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
                    "NOTA IMPORTANTE: SI EL USUARIO DEL SERVICIO DE ESTACIONAMIENTO NO ESTA DE ACUERDO CON LAS CLAUSULAS QUE ANTECEDEN DEBERA RETIRAR SU VEHICULO INMEDIATAMENTE ENTERADO QUE SOLAMENTE ESTA PROTEGIDO EL AUTOMOVIL REGISTRADO EN EL REPRESENTANTE CONTRATO.", FontFactory.getFont(fuente_normal, ta_15, estilo_normal, color_negro)));
            celdaTerminosTexto.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            celdaTerminosTexto.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaTerminosTexto);
            //------------------------------------

            tablaTicket.addCell(new Phrase("\n" + "\n"));

            // Link
            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            PdfPCell celdaLink2 = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink2.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink2.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink2);

            PdfPCell celdaLink3 = new PdfPCell(new Paragraph("\n" + " www.ticketing.example "+"\n" + "\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink3.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink3.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink3);


            tablaTicket.addCell(new Phrase("\n" + "\n" + "\n"+ "\n"+ "\n"+ "\n"));

            //Agregamos tabla a documento
            documento.add(tablaTicket);


            //----------------------------------
            documento.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (DocumentException e) {
            e.printStackTrace();

        } catch (IOException e) {
            throw new RuntimeException(e);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            Archivos.cerrar(fos);
        }
    }

    /**
     * Writes a bitmap as PNG to sample_image.png in the internal files folder and returns its
     * absolute path. Every call overwrites the same file. The quality value 100 is ignored for
     * PNG, which is lossless. On an IOException the error is only logged, and the same path is
     * still returned.
     */
    private String saveBitmapToFile(Bitmap bitmap){
        File directory = getApplicationContext().getFilesDir();
        File file = new File(directory, "sample_image" + ".png");

        // try-with-resources closes the stream even if compress or flush throws.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        }catch (IOException e){
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Sends the ticket file to the system print service without rebuilding it, so it prints the
     * PDF from the last crearPDF run. Any exception while building the adapter or starting the job
     * becomes a short toast. A null message shows as the text null.
     */
    private void printPDF(){
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        try{
            PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(
                    this,
                    getAppPath() + FILE_PRINT,
                    FILE_PRINT);
            // The job name is Document. The empty PrintAttributes leave paper size and orientation
            // to the print dialog.
            printManager.print("Document", printDocumentAdapter, new PrintAttributes.Builder().build());
        }catch (Exception ex){
            Toast.makeText(this, ""+ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the key-tag PDF. A two-column table of large dots with the folio twice comes first,
     * then a one-column table with long spacers, the folio in 90-point text and two more dot rows.
     * It reads only the plate id from Conf, so it needs no data from the request chain.
     */
    private void crearPDF2() {
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File archivo = new File(dir, FILE_PRINT2);
            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);
            documento.open();

            //----------CONTENIDO-------------

            //ancho de campos en tabla
            float[] fs = {0f, 0f,0f};

            //definimos todos los tipos de letra
            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;

            BaseColor color_negro=BaseColor.BLACK;
            BaseColor color_blanco=BaseColor.WHITE;

            String fuente_negrita="assets/fonts/m_semibold.ttf";


            // Two columns: cells fill left, then right, so the ten cells below make five full
            // rows. PdfPTable leaves out an incomplete last row, so an odd number of cells would
            // drop the final one.
            PdfPTable valet = new PdfPTable(2);
            valet.getDefaultCell().setBorder(Rectangle.TOP);
            valet.getDefaultCell().setBorderColor(BaseColor.WHITE);
            valet.getDefaultCell().setBackgroundColor(BaseColor.WHITE);

            // 120-point bold dots with a gap between them, followed by three newlines. The same
            // text repeats in the other large dot cells.
            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph(".      ." + "\n" + "\n" +"\n" , FontFactory.getFont(fuente_negrita, 120, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            celdaFolioComercio.setPaddingBottom(30);
            valet.addCell(celdaFolioComercio);

            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(".      ." + "\n"+"\n"+ "\n", FontFactory.getFont(fuente_negrita, 120, estilo_bold, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            valet.addCell(celdaFechaTicket);


            // Six newlines push the folio down inside its row. For example, plate id 1234 prints
            // as F: 1234 at 40 points.
            PdfPCell valet_c =  new PdfPCell(new Paragraph("\n"+"\n"+"\n"+"\n"+"\n"+"\n"+" F: "+Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 40, Font.NORMAL, BaseColor.BLACK) ) );
            // Left here and right in valet_c2 puts the two folios at the outer edges of their
            // columns.
            valet_c.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_c.setBorder(Rectangle.NO_BORDER);

            documento.add(valet_c);
            valet.addCell(valet_c);

            PdfPCell valet_c2 =  new PdfPCell(new Paragraph("\n"+"\n"+"\n"+"\n"+"\n"+"\n"+" F: "+Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 40, Font.NORMAL, BaseColor.BLACK) ) );
            // Right alignment places this copy at the outer edge of the right column, mirroring
            // valet_c.
            valet_c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            valet_c2.setBorder(Rectangle.NO_BORDER);

            documento.add(valet_c2);
            valet.addCell(valet_c2);

            PdfPCell celdaFolioComercio2 = new PdfPCell(new Paragraph(".      ." + "\n"+"\n"+"\n", FontFactory.getFont(fuente_negrita, 120, estilo_bold, color_negro)));
            celdaFolioComercio2.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio2.setBorder(Rectangle.NO_BORDER);
            celdaFolioComercio2.setPaddingBottom(30);
            valet.addCell(celdaFolioComercio2);

            PdfPCell celdaFechaTicket2 = new PdfPCell(new Paragraph(".      ."+"\n"+"\n"+"\n", FontFactory.getFont(fuente_negrita, 120, estilo_bold, color_negro)));
            celdaFechaTicket2.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket2.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket2.setPaddingBottom(30);
            valet.addCell(celdaFechaTicket2);

            // Four single-dot cells with 50 points of top padding make the last two rows of the
            // table.
            PdfPCell valet_a1 =  new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro) ) );
            valet_a1.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a1.setBorder(Rectangle.NO_BORDER);
            valet_a1.setPaddingTop(50);
            valet.addCell(valet_a1);

            PdfPCell valet_a2 =  new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro) ) );
            valet_a2.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a2.setBorder(Rectangle.NO_BORDER);
            valet_a2.setPaddingTop(50);
            valet.addCell(valet_a2);

            PdfPCell valet_a3 =  new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro) ) );
            valet_a3.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a3.setBorder(Rectangle.NO_BORDER);
            valet_a3.setPaddingTop(50);
            valet.addCell(valet_a3);

            PdfPCell valet_a4 =  new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro) ) );
            valet_a4.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a4.setBorder(Rectangle.NO_BORDER);
            valet_a4.setPaddingTop(50);
            valet.addCell(valet_a4);



            // This table is added before folioAuto is built, so it appears first in the document.
            documento.add(valet);

            PdfPTable folioAuto = new PdfPTable(1);
            // Here the spacer rows are added from a Phrase, so they take these defaults: a white
            // top border on a white background, which prints no visible line.
            folioAuto.getDefaultCell().setBorder(Rectangle.TOP);
            folioAuto.getDefaultCell().setBorderColor(color_blanco);
            folioAuto.getDefaultCell().setBackgroundColor(color_blanco);

            // The sixteen-newline and eleven-newline spacers push the folio and dot rows far down
            // the page.
            folioAuto.addCell(new Phrase("\n" +"\n" +"\n"+"\n"+"\n"+"\n"+"\n"+"\n"+"\n"+"\n"+"\n"+"\n"+"\n"+"\n"+"\n"+"\n"));
            folioAuto.addCell(new Phrase("\n" +"\n" +"\n"+"\n"+"\n"+"\n"+"\n"+"\n"+"\n"+"\n"+"\n" ));

            folioAuto.addCell(new Phrase("\n"));
            PdfPCell valet_c3 = new PdfPCell(new Paragraph("F:"+Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, 90, estilo_normal, color_negro)));
            valet_c3.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_c3.setBorder(Rectangle.NO_BORDER);
            // 500 points of top padding is about two thirds of the 842 - 72 = 770 points of text
            // height on a default A4 page.
            valet_c3.setPaddingTop(500);
            folioAuto.addCell(valet_c3);


            PdfPCell celdaFolioComercio3 = new PdfPCell(new Paragraph(".      ." + "\n" + "\n" +"\n" , FontFactory.getFont(fuente_negrita, 120, estilo_bold, color_negro)));
            celdaFolioComercio3.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio3.setBorder(Rectangle.NO_BORDER);
            celdaFolioComercio3.setPaddingBottom(30);
            folioAuto.addCell(celdaFolioComercio3);

            PdfPCell celdaFechaTicket4 = new PdfPCell(new Paragraph(".      ." + "\n"+"\n"+ "\n", FontFactory.getFont(fuente_negrita, 120, estilo_bold, color_negro)));
            celdaFechaTicket4.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket4.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket4.setPaddingBottom(30);
            folioAuto.addCell(celdaFechaTicket4);

            documento.add(folioAuto);
            documento.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (DocumentException e) {
            e.printStackTrace();

        } catch (IOException e) {
            // Handled as in the templates: FileNotFoundException and DocumentException are logged,
            // and other I/O errors end the method as a RuntimeException.
            throw new RuntimeException(e);
        } finally {
            Archivos.cerrar(fos);
        }
    }

    /**
     * Rebuilds the key-tag PDF on the main thread, then prints it the same way printPDF prints the
     * ticket. crearPDF2 only logs its own checked failures, so the print job still starts and gets
     * whatever file is on disk.
     */
    private void printPDF2(){
        crearPDF2();
        pd2.dismiss();

        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        try{
            PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(
                    this,
                    getAppPath() + FILE_PRINT2,
                    FILE_PRINT2);
            printManager.print("Document", printDocumentAdapter, new PrintAttributes.Builder().build());
        }catch (Exception ex){
            Toast.makeText(this, ""+ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the print folder with a trailing separator. getExternalFilesDir(DIRECTORY_PICTURES)
     * already ends in Pictures, so the result is <app external files>/Pictures/Pictures/. mkdirs
     * returns false when the folder already exists, so the mkdir call also runs then, with nothing
     * to create.
     */
    private String getAppPath(){
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"Pictures");
        if(!(dir.mkdirs())){
            dir.mkdir();
        }
        return (dir.getPath()+File.separator);
    }

    /**
     * Adds one model to ValetModelList with the remote logo address, the external QR address and
     * the given bitmap. logotipo and qr are set only after valet2 and url have run.
     */
    private void addDatos(Bitmap imag) {
        ValetModelList.add(new ValetModel(logotipo, qr,imag));
    }

//--------------------------------------------------------------------
    @Override
    public void onBackPressed(){
        // Back always leads to the Ubicacion screen. The default handling closes this activity,
        // Ubicacion is started, and finish() keeps the ticket out of the back stack.
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), Ubicacion.class);
        startActivity(intent);
        finish();

    }
}
