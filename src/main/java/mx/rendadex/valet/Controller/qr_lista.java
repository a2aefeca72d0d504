/*
 * Shows one parking ticket and builds its printable PDFs from a chain of server calls that each
 * start the next only on success: valet() fills ja1 with the ticket data and phone number,
 * valet2() fills ja2 with reported objects and a damage image name, url() stores the ticket link
 * and makes the QR bitmap, and valet_info() fills the screen. descargarImagenGolpeAuto() then
 * downloads the damage image when one is named, and crearPDF() writes the ticket PDF with the
 * template chosen by Conf.getTicket(). Any failure along the chain ends in errorAlGnerarTicket(),
 * which hides the loading indicator and shows an alert. The share buttons print the PDF already on
 * disk, build and print a separate key-tag PDF, open WhatsApp with the link, or ask the server to
 * send the link as a message. The callbacks share state through the activity fields, mainly ja1,
 * ja2, the bitmaps, Conf and the mostrarProgressDialog flag.
 */
package mx.rendadex.valet.Controller;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import mx.rendadex.valet.Configuracion;
import mx.rendadex.valet.Global;
import mx.rendadex.valet.Menu;
import mx.rendadex.valet.Model.ValetModel;
import mx.rendadex.valet.R;
import mx.rendadex.valet.Recibir.PhoneNumberValidator;
import mx.rendadex.valet.Ubicacion.Ubicacion;
import mx.rendadex.valet.Utils.Archivos;
import mx.rendadex.valet.Utils.PdfDocumentAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The ticket screen holds its state in instance fields because each step of the load chain runs in
 * a later callback. Volley listeners, the Firebase task listeners and AsyncTask.onPostExecute all
 * run on the main thread, so these fields are only read and written from one thread, except for
 * getParams and doInBackground.
 */
public class qr_lista extends Menu {
    LinearLayout linLayNumeroTelefono;
    EditText editTextNumeroTelefono;
    ImageButton btnActualizarNumeroTel;
    TextView folio, valet, comercio, costo, placa, fechas;
    ImageView view_foto1, view_foto2;
    List<ValetModel> ValetModelList = new ArrayList<>();
    ProgressDialog pd, pd2, pd3;
    /**
     * link stays empty until url() succeeds, so pressing What earlier sends an empty text.
     * Objetos_v and logotipo are set in valet2(), qr in url(), and auto holds the download URL of
     * the damage image.
     */
    String link = "", qr, logotipo, Objetos_v, auto = "";
    /**
     * Shared settings used by every step: getUsuPlacas() is the ticket id sent to the server and
     * printed as the folio, and getNumber(), getLink(), getTicket() and getNip() feed the phone
     * number, message link, PDF template and storage path.
     */
    Configuracion Conf;
    FirebaseStorage storage;
    /**
     * ja1 is set by valet() and ja2 by valet2(). Both stay null until their response parses, and
     * valet_info(), descargarImagenGolpeAuto() and the crearPDFM methods assume both are already
     * set.
     */
    JSONArray ja1, ja2;
    /**
     * Root of the Firebase Storage bucket. descargarImagenGolpeAuto() builds the damage image path
     * under it.
     */
    StorageReference storageReference;
    Button Compartir, Llaves, What, Mensaje;
    private AlertDialog dialog;
    LinearLayout registrar3;
    /**
     * Shown before each request or share action and cancelled in that action's callbacks, in
     * errorAlGnerarTicket(), or in onResume when mostrarProgressDialog is false.
     */
    LoadingProcess loadingProcess;
    /**
     * Created on first use by whichever request method runs first. All requests of this screen
     * then go through this one queue, which onDestroy stops.
     */
    private RequestQueue requestQueue;
    /**
     * A share button sets this to false before it opens another screen. When the user comes back,
     * onResume then cancels the loading indicator. It stays false until DownloadImageTask sets it
     * back to true.
     */
    boolean mostrarProgressDialog = true;
    /**
     * The logo bitmap is decoded from a local file in onCreate, the QR bitmap is generated in
     * url(), and the damage bitmap comes from DownloadImageTask. Each stays null when its source
     * is missing, and valet_info() skips null ones.
     */
    private Bitmap imgBitmapGolpesAuto = null, imgBitmapCodigoQR = null, imgBitmapLogoComercio = null;
    /**
     * Root of the app's external files directory. The local logo file logoComercio.png is read
     * from here in onCreate, crearPDFM3 and crearPDFM5.
     */
    private String rutaBaseLocal = "";
    /**
     * Both names are resolved inside getAppPath(). crearPDFM1 to crearPDFM5 write FILE_PRINT,
     * which printPDF reads. crearPDF2 writes FILE_PRINT2, which printPDF2 reads. Each build
     * overwrites the previous file of the same name.
     */
    private static final String FILE_PRINT = "ticekt.pdf";
    private static final String FILE_PRINT2 = "ticekt_key.pdf";
    public static final PdfNumber PORTRAIT = new PdfNumber(0);

    /**
     * Binds views, attaches the button handlers, starts the storage permission check, and finally
     * shows the loading indicator and starts the load chain with valet(). The chain therefore
     * begins only after every view field it later fills has been assigned.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_lista);

        Conf = new Configuracion(getApplicationContext());
        linLayNumeroTelefono = findViewById(R.id.linLayNumeroTelefono);
        linLayNumeroTelefono.setVisibility(View.GONE);

        // Root reference kept for descargarImagenGolpeAuto(), which resolves the damage image
        // under it.
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        pd = new ProgressDialog(this);
        pd.setMessage("Cargando...");

        pd2 = new ProgressDialog(this);
        pd2.setMessage("Cargando...");

        Log.e("QR_LISTA.CLASS", "OK");

        Compartir = findViewById(R.id.btnCompartir);
        Llaves = findViewById(R.id.btnLlaves);
        What = findViewById(R.id.btnWha);
        Mensaje = findViewById(R.id.btnMenj);
        dialog =
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("Please Wait")
                        .create();
        registrar3 = findViewById(R.id.registrar3);

        pd3 = new ProgressDialog(this);
        pd3.setMessage("Actualizando número de teléfono...");

        // The phone field is validated in place. actualizarNumeroTelefono() reads the error that
        // the validator leaves on it to decide whether a request is sent.
        editTextNumeroTelefono = findViewById(R.id.editTextNumeroTelefono);
        PhoneNumberValidator.validatePhoneNumber(editTextNumeroTelefono);
        btnActualizarNumeroTel = findViewById(R.id.btnActualizarNumeroTel);
        // This handler uses loadingProcess, which is assigned further down in onCreate. A click
        // can only arrive after onCreate returns, so the field is set by then.
        btnActualizarNumeroTel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The indicator goes up before the number is checked. Each outcome in
                        // actualizarNumeroTelefono() cancels it and puts the image button back in
                        // state 1 when the user dismisses the dialog or the update succeeds.
                        loadingProcess.show();
                        OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 0);
                        actualizarNumeroTelefono();
                    }
                });


        loadingProcess = new LoadingProcess(this);
        // Resolved once here, so the logo file path is the same in onCreate and in the PDF
        // templates that embed it.
        rutaBaseLocal = getApplicationContext().getExternalFilesDir(null).toString();
        // decodeFile returns null when the file is missing or can't be decoded. The screen then
        // shows no logo, because valet_info() checks for null.
        imgBitmapLogoComercio = BitmapFactory.decodeFile(rutaBaseLocal+"/logoComercio.png");
        // The check is asynchronous. The PDFs go to getExternalFilesDir, which needs no
        // permission, so Compartir and Llaves get their click listeners on denial too.
        Dexter.withActivity(this)
                .withPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(
                        new PermissionListener() {
                            // Attaches both print handlers. onPermissionDenied calls this too,
                            // with a null response that the body never reads.
                            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                                // Prints the ticket PDF that the load chain wrote with crearPDF().
                                // Pressed before the chain reaches that step, it prints whatever
                                // file is at that path at the time.
                                Compartir.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // The flag is cleared before the print screen opens, so
                                        // onResume cancels the indicator once the user returns
                                        // from the system print dialog.
                                        mostrarProgressDialog = false;
                                        loadingProcess.show();

                                        OpcionesBotones.botonPresionado(Compartir,0);
                                        printPDF();
                                    } });

                                // Builds the key-tag PDF on the spot with crearPDF2() and then
                                // prints it. Unlike the ticket, it does not depend on the load
                                // chain having finished, only on the folio in Conf.
                                Llaves.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        mostrarProgressDialog = false;
                                        loadingProcess.show();
                                        OpcionesBotones.botonPresionado(Llaves,0);
                                        printPDF2();
                                    } });

                            }

                            // A toast is shown and the print buttons get their handlers all the same.
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                ToastValet.mostrarToastIncorrecto(qr_lista.this, response.getPermissionName() + "need enable");
                                onPermissionGranted(null);
                            }

                            // Lets the system permission dialog appear again without a custom
                            // explanation screen first.
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                                permissionToken.continuePermissionRequest();
                            }
                        })
                .check();

        // From here on Conf refers to an instance created with the activity context. Every later
        // read and write in this class goes through this instance.
        Conf = new Configuracion(this);
        view_foto1 = findViewById(R.id.view_foto1);
        view_foto2 = findViewById(R.id.view_foto2);

        // Text views filled by valet_info() once ja1 has arrived.
        valet = findViewById(R.id.valet);
        comercio = findViewById(R.id.comercio);
        fechas = findViewById(R.id.fechas);
        folio = findViewById(R.id.folio);
        placa = findViewById(R.id.placa);
        costo = findViewById(R.id.costo);

        // Opens WhatsApp through its URI scheme with the ticket link as the prefilled text. The
        // indicator shown here is cancelled by onResume when the user comes back.
        What.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mostrarProgressDialog = false;
                OpcionesBotones.botonPresionado(What,0);
                loadingProcess.show();
                // The country prefix is prepended to a stored number that lacks it. For example,
                // 1234567890 becomes +521234567890; +521234567890 stays as it is.
                String numeroTel = Conf.getNumber().startsWith("+52") ? Conf.getNumber() : "+52" + Conf.getNumber();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.encode escapes the message so the spaces, colon and line breaks in link
                // survive as one query value. For example, a line break becomes %0A, so "\n\n" is
                // sent as %0A%0A.
                String uri = "whatsapp://send?phone=" + numeroTel + "&text=" + Uri.encode(link);
                intent.setData(Uri.parse(uri));
                // The phone number comes from Conf, so it is whatever valet() or a successful
                // update last stored.
                startActivity(intent);
            }
        });

        // Visibility is decided here from the number stored before valet() runs, and again in
        // valet() from this ticket's number. A successful update in actualizarNumeroTelefono()
        // makes it visible.
        if (Conf.getNumber().equals("")) {
            registrar3.setVisibility(View.GONE);
        } else {
            registrar3.setVisibility(View.VISIBLE);
        }

        // Asks the server to send the link to the stored number. mensaje() resets the button and
        // cancels the indicator in each of its outcomes, and mostrarProgressDialog is left
        // unchanged because no other screen opens.
        Mensaje.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpcionesBotones.botonPresionado(Mensaje,0);
                loadingProcess.show();
                mensaje();
            }
        });

        // The indicator stays up through valet(), valet2() and url(). url() cancels it on success
        // and errorAlGnerarTicket() does so on any earlier failure.
        loadingProcess.show();
        valet();
    }

    /**
     * Runs after onCreate as well as on each return to this screen. The three share buttons get
     * their normal look back (state 1) here, while Mensaje is reset inside mensaje()'s callbacks
     * instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        OpcionesBotones.botonPresionado(What, 1);
        OpcionesBotones.botonPresionado(Compartir, 1);
        OpcionesBotones.botonPresionado(Llaves, 1);

        // On the first resume the flag is still true, so the indicator shown in onCreate for the
        // load chain is kept. After a share button cleared the flag, each later resume cancels the
        // indicator.
        if(!mostrarProgressDialog)
            loadingProcess.cancel();
    }

    /**
     * Sends the typed phone number for this ticket to the server and, on success, stores it in
     * Conf and shows the messaging row. An invalid number never reaches the network: the user gets
     * a dialog describing the two accepted formats instead.
     */
    public void actualizarNumeroTelefono(){
        // A non-null error means the validator attached in onCreate rejected the current text.
        if (editTextNumeroTelefono.getError() != null) {
            loadingProcess.cancel();

            AlertaValet.showCustomDialog(this, new DialogCallback() {
                @Override
                public void onPositiveClick() {
                    // The positive button reopens the field for editing, moves the focus to it,
                    // forces the soft keyboard up and resets the update button's look.
                    editTextNumeroTelefono.setEnabled(true);
                    editTextNumeroTelefono.setFocusable(true);
                    editTextNumeroTelefono.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editTextNumeroTelefono, InputMethodManager.SHOW_FORCED);
                    OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 1);
                }
                @Override
                public void onNegativeClick() {
                }
            }, Global.getTituloAlerta(), "Número de teléfono no es valido \n\n"+
                            "Los formatos validos son los siguientes: " +
                            "\n\n1.-    +521234567890 " +
                            "\n\n2.-    1234567890",
                    Global.getTextoBtnModificar(),
                    Global.getTextoBtnNegativo(), true, false);
        }else{
            // The indicator shown by the click handler is cancelled and shown again before the
            // request. The response and error listeners below cancel it.
            loadingProcess.cancel();
            loadingProcess.show();
            String URL = "https://parking.example/app/auto30.php";

            // The queue is created lazily here as in every request method, so whichever method
            // runs first creates the queue that the others reuse.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loadingProcess.cancel();

                            // The server signals failure with the body "error", possibly padded
                            // with whitespace. Any other body, even an empty one, counts as
                            // success.
                            if (response.trim().equals("error")) {

                                AlertaValet.showCustomDialog(qr_lista.this, new DialogCallback() {
                                            @Override
                                            public void onPositiveClick() {
                                                OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 1);
                                            }

                                            @Override
                                            public void onNegativeClick() {

                                            }
                                        }, Global.getTituloAlerta(),
                                        "Ocurrio un error al actualizar número de teléfono, intentelo más tarde",
                                        Global.getTextoBtnPositivo(),
                                        Global.getTextoBtnNegativo(), true, false);
                            }else{
                                // The number is read from the field again when the response
                                // arrives. It matches what was sent unless the text changed while
                                // the request was in flight. It is stored trimmed, e.g. "
                                // 1234567890 " is stored as "1234567890".
                                Conf.setNumber(editTextNumeroTelefono.getText().toString().trim());
                                // A stored number now exists, so the row with the messaging
                                // buttons becomes visible.
                                registrar3.setVisibility(View.VISIBLE);

                                ToastValet.mostrarToastCorrecto(qr_lista.this, "Número de teléfono actualizado correctamente");
                                OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 1);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or HTTP failure leaves Conf unchanged, so the earlier
                            // number stays in use by What and mensaje().
                            loadingProcess.cancel();

                            AlertaValet.showCustomDialog(qr_lista.this, new DialogCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 1);
                                        }

                                        @Override
                                        public void onNegativeClick() {

                                        }
                                    }, Global.getTituloAlerta(),
                                    "Error al actualizar número de teléfono. \n\nIntentelo más tarde por favor" +
                                            " \n\nCódigo de error: \nqrMANT173",
                                    Global.getTextoBtnPositivo(),
                                    Global.getTextoBtnNegativo(), true, false);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", Conf.getUsuPlacas());
                    params.put("telefono", editTextNumeroTelefono.getText().toString().trim());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Asks the server to send the ticket link to the stored phone number. The body "error", after
     * trimming, or a network failure shows a dialog. Any other reply shows a success toast, and
     * every path resets the Mensaje button and cancels the indicator.
     */
    public void mensaje(){
        String URL = "https://parking.example/app/auto21.php";

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is trimmed before comparing, as in actualizarNumeroTelefono(), so
                        // "error" with surrounding whitespace still shows the failure dialog.
                        if (response.trim().equals("error")) {
                            loadingProcess.cancel();

                            AlertaValet.showCustomDialog(qr_lista.this, new DialogCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            OpcionesBotones.botonPresionado(Mensaje, 1);
                                            loadingProcess.cancel();
                                        }

                                        @Override
                                        public void onNegativeClick() {

                                        }
                                    }, Global.getTituloAlerta(), "Mensaje No Enviado",
                                    Global.getTextoBtnPositivo(),
                                    Global.getTextoBtnNegativo(), true, false);
                        }else{
                            ToastValet.mostrarToastCorrecto(qr_lista.this, "Mensaje Enviado");
                            OpcionesBotones.botonPresionado(Mensaje, 1);
                            loadingProcess.cancel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingProcess.cancel();

                        AlertaValet.showCustomDialog(qr_lista.this, new DialogCallback() {
                                    @Override
                                    public void onPositiveClick() {
                                        OpcionesBotones.botonPresionado(Mensaje, 1);
                                        loadingProcess.cancel();
                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                }, Global.getTituloAlerta(), "Error de conexión",
                                Global.getTextoBtnPositivo(),
                                Global.getTextoBtnNegativo(), true, false);

                        Log.e("Error ", "Id: " + error.toString());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Both values are read from Conf when the body is built: the number last stored by
                // valet() or actualizarNumeroTelefono(), and the link stored by url(). Before
                // url() has run, the link is whatever an earlier screen left in Conf.
                params.put("telefono", Conf.getNumber());
                params.put("mensaje", Conf.getLink());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * First step of the chain. It fetches the ticket data into ja1 and stores the phone number.
     * A network error, an empty body or malformed JSON in any step shows errorAlGnerarTicket().
     */
    public void valet() {
        String URL = "https://parking.example/app/auto6.php";

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server can return several JSON arrays glued with " ][ ". The
                        // replacement merges them into one array, e.g. the body ["a","b" ][ "c"]
                        // becomes ["a","b","c"].
                        String res = response.replace(" ][ ", ",");
                        // On an empty body or a JSON error, valet2() is never called and
                        // errorAlGnerarTicket() cancels the loading indicator shown in onCreate.
                        if (res.length() > 0) {
                            try {
                                Log.e("qr_lista", res);
                                ja1 = new JSONArray(res);
                                // ja1 layout used in this class: 0 = valet name, 1 = comercio, 2 =
                                // plate, 3 = dates, 4 = cost, 5 = logo file name, 6 = phone
                                // number. A shorter array throws JSONException here, and the chain
                                // stops with the error dialog.
                                Conf.setNumber(ja1.getString(6));
                                // The number stored here comes from this ticket, so this replaces
                                // the visibility chosen earlier from the number left in Conf.
                                registrar3.setVisibility(Conf.getNumber().equals("") ? View.GONE : View.VISIBLE);
                                // The field is prefilled with this ticket's number so the user can
                                // correct it and send it with the update button.
                                editTextNumeroTelefono.setText(ja1.getString(6).trim());
                                // valet2() starts only after ja1 parsed, because url(),
                                // valet_info() and the PDF templates all read ja1.
                                valet2();

                            } catch (JSONException e) {
                                errorAlGnerarTicket();
                                e.printStackTrace();
                            }
                        } else {
                            errorAlGnerarTicket();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorAlGnerarTicket();
                        Log.e("Error ", "Id: " + error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The ticket id from Conf identifies which ticket the server returns.
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Second step of the chain: fetches the reported objects and the damage image name into ja2,
     * then calls url(). An empty body, malformed JSON or a network error ends the chain in
     * errorAlGnerarTicket().
     */
    public void valet2() {
        String URL = "https://parking.example/app/auto27.php";

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Same merge of glued arrays as in valet().
                        String res = response.replace(" ][ ", ",");
                        if (res.length() > 0) {
                            try {
                                ja2 = new JSONArray(res);
                                // ja2 layout used in this class: index 0 is the reported objects
                                // text, index 1 the damage image file name. An empty objects text
                                // is replaced by "Ninguno", which the templates with an objects
                                // section print.
                                if (ja2.getString(0).equals("")) {
                                    Objetos_v = "Ninguno";
                                } else {
                                    Objetos_v = ja2.getString(0);
                                }
                                // Built from the logo file name at ja1 index 5. The screen and the
                                // PDFs use the local logo file instead, and this value is only
                                // read by addDatos().
                                logotipo = "https://parking.example/plataforma/man/imagenes/logos/" + ja1.getString(5);
                                url();
                            } catch (JSONException e) {
                                errorAlGnerarTicket();
                                e.printStackTrace();
                            }
                        } else {
                            errorAlGnerarTicket();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorAlGnerarTicket();
                        Log.e("Error ", "Id: " + error.toString());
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
     * Third step: gets the public link of the ticket, stores it in Conf, makes the QR bitmap and
     * the WhatsApp text from it, and calls valet_info(). Any response body is taken as the link,
     * as this step checks neither for "error" nor for an empty body.
     */
    public void url() {
        String URL = "https://parking.example/app/auto23.php";

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The indicator is cancelled here, so the damage image download and the
                        // PDF build that follow run with no indicator on screen.
                        loadingProcess.cancel();
                        Conf.setLink(response);
                        // Kept only in the qr field, which addDatos() reads. Uri.encode escapes
                        // the link so it can travel as the data query value.
                        qr = "https://api.qrserver.com/v1/create-qr-code/?size=300x300&data=" + Uri.encode(Conf.getLink()) + "&.png";

                        // The QR code is generated locally at 300 by 300 pixels from the link.
                        // This bitmap is the one shown on screen and embedded in every ticket
                        // template.
                        imgBitmapCodigoQR = GenerarImagenQR.generateQRCode(qr_lista.this, Conf.getLink(), 300, 300);

                        // Message text sent by the What button, which encodes it into its URI.
                        link = "Estimado usuario, puede revisar la informacion correspondiente a su vehiculo, ingresando a la siguiente liga: \n\n" + Conf.getLink();
                        valet_info();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorAlGnerarTicket();
                        Log.e("Error ", "Id: " + error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // idvalet and idcomercio come from Conf, and id is the ticket id also sent in the
                // two earlier steps.
                params.put("idvalet", Conf.getUsuValet());
                params.put("idcomercio", Conf.getComercio());
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Fourth step: fills the screen from ja1 and the bitmaps, then hands over to
     * descargarImagenGolpeAuto(). valet() has already read ja1 index 6, so indices 0 to 4 are
     * present when this runs.
     */
    public void valet_info() {
        try {
            // Null bitmaps are skipped, so a missing QR or logo leaves its image view as the
            // layout defines it.
            if(imgBitmapCodigoQR != null)
                view_foto1.setImageBitmap(imgBitmapCodigoQR);
            if(imgBitmapLogoComercio != null)
                view_foto2.setImageBitmap(imgBitmapLogoComercio);
            valet.setText(ja1.getString(0).toUpperCase());
            comercio.setText(ja1.getString(1).toUpperCase());
            // The folio shown is the ticket id from Conf rather than a value from ja1.
            folio.setText("Folio: " + Conf.getUsuPlacas());
            placa.setText(ja1.getString(2));
            // The cost is shown with a "$ " prefix, e.g. a cost of 150 becomes "$ 150". The PDF
            // templates use the same format.
            costo.setText("$ " + ja1.getString(4));
            fechas.setText(ja1.getString(3));
            // descargarImagenGolpeAuto() builds the PDF, after the damage image download when ja2
            // names one.
            descargarImagenGolpeAuto();


        } catch (JSONException e) {
            // A JSON error here is only printed, so the chain stops without building the PDF and
            // without the error dialog.
            e.printStackTrace();
        }
    }

    /**
     * Fifth step: when ja2 names a damage image, resolves its download URL in Firebase Storage and
     * downloads it with DownloadImageTask, which builds the PDF afterwards. A failure to resolve
     * the URL shows the error dialog and no PDF is built.
     */
    private void descargarImagenGolpeAuto(){
        try {
            // ja2[1] is the damage image file name. When it is empty, no download starts and the
            // PDF is built straight away.
            if(!ja2.getString(1).isEmpty()) {
                // The storage path is the nip from Conf, then "auto", then the file name. For
                // example, nip 1234 and file a.png give 1234/auto/a.png.
                StorageReference ref_auto = storageReference.child(Conf.getNip() + "/auto/" + ja2.getString(1));
                ref_auto
                        .getDownloadUrl()
                        .addOnSuccessListener(
                                new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        // The download URL is kept in the auto field and also
                                        // passed on to the background download.
                                        auto = String.valueOf(uri);
                                        Log.e("RutaAuto ", "ACME AUTO: " + auto);
                                        // The download runs off the main thread; onPostExecute
                                        // continues the chain back on the main thread.
                                        new DownloadImageTask().execute(auto);
                                    }
                                })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception exception) {
                                        errorAlGnerarTicket();
                                    }
                                });
            } else {
                crearPDF();
            }
        }catch (JSONException e) {
            errorAlGnerarTicket();
            e.printStackTrace();
        }
    }

    // Builds the ticket PDF with the template chosen for the business.
    private void crearPDF() {
        // The ticket type maps to the templates in reverse order: "1" gives M5, "2" M4, "3" M3,
        // "4" M2, and "5" or any other value, such as "" or "7", gives M1. M1 has no objects or
        // damage section, M2 adds them, M3 adds the commerce name and a scaled logo, M4 has the
        // commerce name and the terms without a logo, and M5 has the logo, commerce name and
        // terms.
        switch (Conf.getTicket()) {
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
     * Downloads one image URL to a Bitmap on a background thread and continues the chain on the
     * main thread with the result.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            URL url;
            Bitmap image = null;
            HttpURLConnection connection = null;
            try {
                // Only urls[0] is read. The connection is opened for input and the whole body is
                // decoded as an image.
                url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    // decodeStream returns null for data that is not an image, which leads to the
                    // same error dialog as a failed connection.
                    image = BitmapFactory.decodeStream(input);
                }
            } catch (IOException e) {
                // The error dialog is shown from onPostExecute, which receives null.
                e.printStackTrace();
            } finally {
                // The connection is released in every case, including after an IOException.
                if (connection != null) connection.disconnect();
            }
            return image;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result, whether from an IOException or from undecodable data, ends the chain
            // with the error dialog and no PDF.
            if(result != null) {
                // The damage bitmap must be set before crearPDF(), because templates M2 to M5
                // embed it whenever ja2 index 1 is non-empty.
                imgBitmapGolpesAuto = result;
                mostrarProgressDialog = true;
                // El tipo de ticket configurado decide la plantilla del PDF
                crearPDF();
            }else{
                errorAlGnerarTicket();
            }
        }
    }

    /**
     * Common failure end of the load chain. It cancels the indicator and shows an alert whose two
     * buttons do nothing further, so the ticket PDF is not rebuilt until the screen is opened
     * again.
     */
    private void errorAlGnerarTicket(){
        loadingProcess.cancel();

        AlertaValet.showCustomDialog(this, new DialogCallback() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }, Global.getTituloAlerta(),
                "Error al generar ticket, intentelo más tarde",
                Global.getTextoBtnPositivo(),
                Global.getTextoBtnNegativo(), true, false);
    }

    /**
     * Writes the simplest ticket, M1: valet name, folio, date, QR code, plate, cost and the site
     * line, in one column. It neither reads ja2 nor embeds the logo or the damage image.
     */
    private void crearPDFM1(){
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            // getAppPath() already creates the folder. This check only calls mkdirs again when the
            // folder is still missing.
            if (!dir.exists())
                dir.mkdirs();

            File archivo = new File(dir, FILE_PRINT);
            // Opening the stream truncates any earlier ticket file of the same name, so only the
            // latest build is printed.
            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            // The writer must be bound to the document before open(), or the added content has
            // nowhere to go.
            PdfWriter.getInstance(documento, fos);
            documento.open();

            float medidasCeldas[] = {0.15f, 2.25f, 0.15f};

            //Tamaño de letra
            final int ta_17 = 17;
            final int ta_25 = 25;
            final int ta_35 = 35;

            //Estilo de letra
            final int estilo_normal = Font.NORMAL;
            final int estilo_bold = Font.BOLD;

            //Color de letra y fondo de celdas
            final BaseColor color_negro = BaseColor.BLACK;
            final BaseColor color_blanco = BaseColor.WHITE;

            //Tipografía
            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            Paragraph pTextoEnmedio = new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro));

            PdfPCell linea_separacion = new PdfPCell(pTextoEnmedio);
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);

            // One full-width column. Every cell built here as a PdfPCell sets NO_BORDER, while the
            // spacer cells added from a String or Phrase take this default cell's black top
            // border, so those spacers draw the separator lines.
            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100f);

            // The leading " \n" adds a blank line above the name inside the same cell.
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30f);
            tablaTicket.addCell(celdaFechaTicket);

            // A spacer from the default cell, so it carries the black top rule between the header
            // block and the QR code.
            tablaTicket.addCell("\n\n");

            //AQUI SE GUARDA LA IMAGEN COMO BITMAP EN LA CARPETA
            String img_patch_local = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try {
                // An IOException is rethrown unchecked. The outer catches don't cover
                // RuntimeException, so only the finally block runs before it leaves this method.
                imageQR = Image.getInstance(img_patch_local);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaImgQr);

            // M1 puts two extra line breaks before the plate label, unlike the other templates.
            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("\n\nPlaca:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaPlacaTexto);

            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaCostoTexto);

            // Spacer with the default top border, placed before the site line.
            Phrase spaces = new Phrase("\n\n");
            tablaTicket.addCell(spaces);

            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.parking.example \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            Phrase spaces_f = new Phrase("\n\n\n\n\n\n");
            tablaTicket.addCell(spaces_f);


            // The whole table is added in one step, and rows that don't fit are carried onto
            // following pages.
            documento.add(tablaTicket);
            //Agregar al informacion a la tabla y a su vez esta al documento pdf
            documento.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // An IOException from this block is rethrown unchecked to the caller, while the other
            // checked exceptions are only printed.
            throw new RuntimeException(e);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The stream is handed to Archivos.cerrar in every case, also when it is still null
            // because opening the file failed.
            Archivos.cerrar(fos);
        }
    }

    /**
     * Writes template M2: the M1 layout plus the reported objects text and, when ja2 names one,
     * the damage image. The plate label has no extra line breaks here.
     */
    private void crearPDFM2(){
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            File archivo = new File(dir, FILE_PRINT);
            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);
            documento.open();

            float medidasCeldas[] = {0.15f, 2.25f, 0.15f};

            //Tamaño de letra
            final int ta_17 = 17;
            final int ta_25 = 25;
            final int ta_35 = 35;

            //Estilo de letra
            final int estilo_normal = Font.NORMAL;
            final int estilo_bold = Font.BOLD;

            //Color de letra y fondo de celdas
            final BaseColor color_negro = BaseColor.BLACK;
            final BaseColor color_blanco = BaseColor.WHITE;

            //Tipografía
            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            Paragraph pTextoEnmedio = new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro));

            PdfPCell linea_separacion = new PdfPCell(pTextoEnmedio);
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100f);

            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30f);
            tablaTicket.addCell(celdaFechaTicket);

            tablaTicket.addCell("\n\n");

            //AQUI SE GUARDA LA IMAGEN COMO BITMAP EN LA CARPETA
            String img_patch_local = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try {
                imageQR = Image.getInstance(img_patch_local);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaImgQr);

            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaPlacaTexto);

            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaCostoTexto);

            Phrase spaces = new Phrase("\n\n\n\n\n");
            tablaTicket.addCell(spaces);

            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);

            // Objetos_v was set in valet2() and is "Ninguno" when the server sent an empty text.
            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40f);
            tablaTicket.addCell(celdaObjetosValorTexto);

            Phrase spaces_a = new Phrase("\n");
            tablaTicket.addCell(spaces_a);

            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20f);
            celdaDanosAutoTitulo.setPaddingBottom(40f);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            Phrase spaces_b = new Phrase("\n\n\n\n");
            tablaTicket.addCell(spaces_b);

            // A non-empty name here is the same condition that made descargarImagenGolpeAuto()
            // download the bitmap, so imgBitmapGolpesAuto is set when this branch runs.
            if(!ja2.getString(1).isEmpty()){
                // This writes to the same temporary file as the QR code. The QR image was already
                // read by Image.getInstance, which loads the file when called, so overwriting it
                // now does not change the QR in the PDF.
                String img_patch_Golpes= saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(img_patch_Golpes);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                // The 80-point top padding separates the damage image from the heading above it.
                celdaImgDanos.setPaddingTop(80f);
                tablaTicket.addCell(celdaImgDanos);
            }

            Phrase spaces_c = new Phrase("\n\n");
            tablaTicket.addCell(spaces_c);

            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.parking.example \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            Phrase spaces_f = new Phrase("\n\n\n\n\n\n");
            tablaTicket.addCell(spaces_f);


            documento.add(tablaTicket);
            //Agregar al informacion a la tabla y a su vez esta al documento pdf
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
     * Writes template M3: the M2 layout plus the commerce logo scaled to 250 by 250 points and the
     * commerce name after the date.
     */
    private void crearPDFM3() {
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            File archivo = new File(dir, FILE_PRINT);
            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);
            documento.open();

            float medidasCeldas[] = {0.15f, 2.25f, 0.15f};

            //Tamaño de letra
            final int ta_17 = 17;
            final int ta_25 = 25;
            final int ta_35 = 35;

            //Estilo de letra
            final int estilo_normal = Font.NORMAL;
            final int estilo_bold = Font.BOLD;

            //Color de letra y fondo de celdas
            final BaseColor color_negro = BaseColor.BLACK;
            final BaseColor color_blanco = BaseColor.WHITE;

            //Tipografía
            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            Paragraph pTextoEnmedio = new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro));

            PdfPCell linea_separacion = new PdfPCell(pTextoEnmedio);
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100f);

            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30f);
            tablaTicket.addCell(celdaFechaTicket);

            Image imgLogoValet = null;
            try {
                // The logo is read from the file used in onCreate. If it is missing, the ticket
                // is built with an empty logo cell, as onCreate skips it too.
                imgLogoValet = Image.getInstance(rutaBaseLocal + "/logoComercio.png");
                // Both sides are forced to 250 points whatever the source shape, e.g. a 500 by 250
                // logo is drawn 250 by 250.
                imgLogoValet.scaleAbsolute(250f, 250f);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // An empty cell keeps the row count the same whether or not the logo loaded.
            PdfPCell celdaImgLogoValet = imgLogoValet != null ? new PdfPCell(imgLogoValet) : new PdfPCell();
            celdaImgLogoValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgLogoValet.setBorder(Rectangle.NO_BORDER);
            celdaImgLogoValet.setPaddingBottom(30f);
            tablaTicket.addCell(celdaImgLogoValet);

            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);

            // The commerce name is uppercased and followed by two line breaks, on top of the
            // 30-point bottom padding.
            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n", FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            celdaComercioTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaComercioTexto);

            tablaTicket.addCell("\n\n");

            //AQUI SE GUARDA LA IMAGEN COMO BITMAP EN LA CARPETA
            String img_patch_local = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try {
                imageQR = Image.getInstance(img_patch_local);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaImgQr);

            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaPlacaTexto);

            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaCostoTexto);

            Phrase spaces = new Phrase("\n\n\n\n\n");
            tablaTicket.addCell(spaces);

            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);

            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40f);
            tablaTicket.addCell(celdaObjetosValorTexto);

            Phrase spaces_a = new Phrase("\n");
            tablaTicket.addCell(spaces_a);

            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20f);
            celdaDanosAutoTitulo.setPaddingBottom(40f);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            Phrase spaces_b = new Phrase("\n\n\n\n");
            tablaTicket.addCell(spaces_b);

            if(!ja2.getString(1).isEmpty()){
                String img_patch_Golpes= saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(img_patch_Golpes);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80f);
                tablaTicket.addCell(celdaImgDanos);
            }

            Phrase spaces_c = new Phrase("\n\n");
            tablaTicket.addCell(spaces_c);

            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.parking.example \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            Phrase spaces_f = new Phrase("\n\n\n\n\n\n");
            tablaTicket.addCell(spaces_f);


            documento.add(tablaTicket);
            //Agregar al informacion a la tabla y a su vez esta al documento pdf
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
     * Writes template M4: the commerce name after the date, no logo, the objects and damage
     * sections, and a fixed terms block before the site line.
     */
    private void crearPDFM4(){
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            File archivo = new File(dir, FILE_PRINT);
            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);
            documento.open();

            float medidasCeldas[] = {0.15f, 2.25f, 0.15f};

            //Tamaño de letra
            final int ta_17 = 17;
            // ta_15 is used only for the terms text.
            final int ta_15 = 15;
            final int ta_25 = 25;
            final int ta_35 = 35;

            //Estilo de letra
            final int estilo_normal = Font.NORMAL;
            final int estilo_bold = Font.BOLD;

            //Color de letra y fondo de celdas
            final BaseColor color_negro = BaseColor.BLACK;
            final BaseColor color_blanco = BaseColor.WHITE;

            //Tipografía
            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            Paragraph pTextoEnmedio = new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro));

            PdfPCell linea_separacion = new PdfPCell(pTextoEnmedio);
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100f);

            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30f);
            tablaTicket.addCell(celdaFechaTicket);

            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);

            // Unlike in M3, this cell has no bottom padding, so the trailing line breaks alone
            // space it from the QR code.
            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n", FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTexto);

            tablaTicket.addCell("\n\n");

            //AQUI SE GUARDA LA IMAGEN COMO BITMAP EN LA CARPETA
            String img_patch_local = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try {
                imageQR = Image.getInstance(img_patch_local);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaImgQr);

            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaPlacaTexto);

            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaCostoTexto);

            Phrase spaces = new Phrase("\n\n\n\n\n");
            tablaTicket.addCell(spaces);

            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);

            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40f);
            tablaTicket.addCell(celdaObjetosValorTexto);

            Phrase spaces_a = new Phrase("\n");
            tablaTicket.addCell(spaces_a);

            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20f);
            celdaDanosAutoTitulo.setPaddingBottom(40f);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            Phrase spaces_b = new Phrase("\n\n\n\n");
            tablaTicket.addCell(spaces_b);

            if(!ja2.getString(1).isEmpty()){
                String img_patch_Golpes= saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(img_patch_Golpes);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80f);
                tablaTicket.addCell(celdaImgDanos);
            }

            Phrase spaces_c = new Phrase("\n\n");
            tablaTicket.addCell(spaces_c);

            // Heading for the fixed terms text, padded 20 points above and below.
            PdfPCell celdaTerminosTitulo = new PdfPCell(new Paragraph("Términos y Condiciones \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaTerminosTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaTerminosTitulo.setBorder(Rectangle.NO_BORDER);
            celdaTerminosTitulo.setPaddingTop(20f);
            celdaTerminosTitulo.setPaddingBottom(20f);
            tablaTicket.addCell(celdaTerminosTitulo);

            // The terms are a fixed text in 15-point type, the smallest size in this template, so
            // the long clauses take fewer lines.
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
                    "NOTA IMPORTANTE: SI EL USUARIO DEL SERVICIO DE ESTACIONAMIENTO NO ESTA DE ACUERDO CON LAS CLAUSULAS QUE ANTECEDEN DEBERA RETIRAR SU VEHICULO INMEDIATAMENTE ENTERADO QUE SOLAMENTE ESTA PROTEGIDO EL AUTOMOVIL REGISTRADO EN EL REPRESENTANTE CONTRATO.",
                    FontFactory.getFont(fuente_normal, ta_15, estilo_normal, color_negro)));
            // Justified so the block of clauses fills the column width.
            celdaTerminosTexto.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            celdaTerminosTexto.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaTerminosTexto);

            // Spacer with the default top border between the terms and the site line.
            Phrase spaces_d = new Phrase("\n\n");
            tablaTicket.addCell(spaces_d);

            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.parking.example \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            Phrase spaces_f = new Phrase("\n\n\n\n\n\n");
            tablaTicket.addCell(spaces_f);


            documento.add(tablaTicket);
            //Agregar al informacion a la tabla y a su vez esta al documento pdf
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
     * Writes template M5: the M4 layout plus the commerce logo after the date, at its own size.
     */
    private void crearPDFM5() {
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            File archivo = new File(dir, FILE_PRINT);
            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);
            documento.open();

            float medidasCeldas[] = {0.15f, 2.25f, 0.15f};

            //Tamaño de letra
            final int ta_17 = 17;
            // Used only for the terms text, as in M4.
            final int ta_15 = 15;
            final int ta_25 = 25;
            final int ta_35 = 35;

            //Estilo de letra
            final int estilo_normal = Font.NORMAL;
            final int estilo_bold = Font.BOLD;

            //Color de letra y fondo de celdas
            final BaseColor color_negro = BaseColor.BLACK;
            final BaseColor color_blanco = BaseColor.WHITE;

            //Tipografía
            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            Paragraph pTextoEnmedio = new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro));

            PdfPCell linea_separacion = new PdfPCell(pTextoEnmedio);
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100f);

            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30f);
            tablaTicket.addCell(celdaFechaTicket);

            Image imgLogoValet = null;
            try {
                // Not scaled here, so a large logo takes its full size on the page. A missing logo
                // leaves the cell empty.
                imgLogoValet = Image.getInstance(rutaBaseLocal + "/logoComercio.png");
            } catch (IOException e) {
                e.printStackTrace();
            }

            // As in M3, an empty cell stands in when the logo file couldn't be read.
            PdfPCell celdaImgLogoValet = imgLogoValet != null ? new PdfPCell(imgLogoValet) : new PdfPCell();
            celdaImgLogoValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgLogoValet.setBorder(Rectangle.NO_BORDER);
            celdaImgLogoValet.setPaddingBottom(30f);
            tablaTicket.addCell(celdaImgLogoValet);

            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);

            // Commerce name in uppercase, set off by line breaks and 30 points of bottom padding.
            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n", FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            celdaComercioTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaComercioTexto);

            tablaTicket.addCell("\n\n");

            //AQUI SE GUARDA LA IMAGEN COMO BITMAP EN LA CARPETA
            String img_patch_local = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try {
                imageQR = Image.getInstance(img_patch_local);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaImgQr);

            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaPlacaTexto);

            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30f);
            tablaTicket.addCell(celdaCostoTexto);

            Phrase spaces = new Phrase("\n\n\n\n\n");
            tablaTicket.addCell(spaces);

            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);

            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40f);
            tablaTicket.addCell(celdaObjetosValorTexto);

            Phrase spaces_a = new Phrase("\n");
            tablaTicket.addCell(spaces_a);

            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20f);
            celdaDanosAutoTitulo.setPaddingBottom(40f);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            Phrase spaces_b = new Phrase("\n\n\n\n");
            tablaTicket.addCell(spaces_b);

            // The damage bitmap was downloaded before this template ran whenever this condition
            // holds.
            if(!ja2.getString(1).isEmpty()){
                String img_patch_Golpes= saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(img_patch_Golpes);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80f);
                tablaTicket.addCell(celdaImgDanos);
            }

            Phrase spaces_c = new Phrase("\n\n");
            tablaTicket.addCell(spaces_c);

            PdfPCell celdaTerminosTitulo = new PdfPCell(new Paragraph("Términos y Condiciones \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaTerminosTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaTerminosTitulo.setBorder(Rectangle.NO_BORDER);
            celdaTerminosTitulo.setPaddingTop(20f);
            celdaTerminosTitulo.setPaddingBottom(20f);
            tablaTicket.addCell(celdaTerminosTitulo);

            // The terms block is the same text as in M4.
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
                    "NOTA IMPORTANTE: SI EL USUARIO DEL SERVICIO DE ESTACIONAMIENTO NO ESTA DE ACUERDO CON LAS CLAUSULAS QUE ANTECEDEN DEBERA RETIRAR SU VEHICULO INMEDIATAMENTE ENTERADO QUE SOLAMENTE ESTA PROTEGIDO EL AUTOMOVIL REGISTRADO EN EL REPRESENTANTE CONTRATO.",
                    FontFactory.getFont(fuente_normal, ta_15, estilo_normal, color_negro)));
            celdaTerminosTexto.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            celdaTerminosTexto.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaTerminosTexto);

            Phrase spaces_d = new Phrase("\n\n");
            tablaTicket.addCell(spaces_d);

            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.parking.example \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            Phrase spaces_f = new Phrase("\n\n\n\n\n\n");
            tablaTicket.addCell(spaces_f);


            // All rows go into the document in one add, and iText splits them across pages as
            // needed.
            documento.add(tablaTicket);
            //Agregar al informacion a la tabla y a su vez esta al documento pdf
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
     * Writes the bitmap as PNG to <internal files dir>/sample_image.png and returns its absolute
     * path. The name is fixed, so every call replaces the previous image. The bitmap must be
     * non-null, or compress throws NullPointerException. The stream is closed in every case; a write
     * failure is only printed, and the path is still returned.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        // Obtén el directorio de archivos de tu aplicación
        File directory = getApplicationContext().getFilesDir();

        // Crea un nuevo archivo en el directorio de archivos
        File file = new File(directory, "sample_image.png");

        // The stream is closed by the try-with-resources even when compress or flush fails.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Obtén la ruta absoluta del archivo

        return file.getAbsolutePath();
    }

    /**
     * Sends the ticket PDF to the system print dialog. getAppPath() ends with a separator, so the
     * path is the folder plus "ticekt.pdf". Any exception while starting the job is shown as a
     * toast with its message, which shows as "null" when there is none.
     */
    private void printPDF() {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        try {
            PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(this, getAppPath() + FILE_PRINT, FILE_PRINT);
            // The job is named "Document", and default print attributes let the user choose paper
            // and printer in the system dialog.
            printManager.print("Document", printDocumentAdapter, new PrintAttributes.Builder().build());
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the key-tag PDF that the Llaves button prints. It shows only the folio from Conf, so
     * it needs neither ja1 nor ja2, and it overwrites FILE_PRINT2 on each call.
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

            float medidasCeldas[] = {0, 0, 0};

            //Estilo de letra
            final int estilo_normal = Font.NORMAL;

            //Color de letra y fondo de celdas
            final BaseColor color_negro = BaseColor.BLACK;
            final BaseColor color_blanco = BaseColor.WHITE;

            //Tipografía
            String fuente_negrita = "assets/fonts/m_semibold.ttf";

            // Two columns. This local name hides the valet TextView field inside this method.
            PdfPTable valet = new PdfPTable(2);
            valet.getDefaultCell().setBorder(Rectangle.TOP);
            valet.getDefaultCell().setBorderColor(BaseColor.WHITE);
            valet.getDefaultCell().setBackgroundColor(BaseColor.WHITE);

            // The four folio cells fill the first two rows of the table: a 65-point pair, then a
            // 40-point pair, each preceded by six line breaks. Each is also passed to
            // documento.add on its own.
            PdfPCell valet_cc = new PdfPCell(new Paragraph("F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 65, Font.NORMAL, BaseColor.BLACK)));
            valet_cc.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_cc.setBorder(Rectangle.NO_BORDER);
            documento.add(valet_cc);
            valet.addCell(valet_cc);

            PdfPCell valet_cc2 = new PdfPCell(new Paragraph("F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 65, Font.NORMAL, BaseColor.BLACK)));
            valet_cc2.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_cc2.setBorder(Rectangle.NO_BORDER);
            documento.add(valet_cc2);
            valet.addCell(valet_cc2);

            PdfPCell valet_c = new PdfPCell(new Paragraph("\n\n\n\n\n\n" + " F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 40, Font.NORMAL, BaseColor.BLACK)));
            valet_c.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_c.setBorder(Rectangle.NO_BORDER);
            documento.add(valet_c);
            valet.addCell(valet_c);

            PdfPCell valet_c2 = new PdfPCell(new Paragraph("\n\n\n\n\n\n" + " F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 40, Font.NORMAL, BaseColor.BLACK)));
            valet_c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            valet_c2.setBorder(Rectangle.NO_BORDER);
            documento.add(valet_c2);
            valet.addCell(valet_c2);

            // The four dot cells, each padded 50 points on top, form the third and fourth rows of
            // the table.
            PdfPCell valet_a1 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro)));
            valet_a1.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a1.setBorder(Rectangle.NO_BORDER);
            valet_a1.setPaddingTop(50f);
            valet.addCell(valet_a1);

            PdfPCell valet_a2 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro)));
            valet_a2.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a2.setBorder(Rectangle.NO_BORDER);
            valet_a2.setPaddingTop(50f);
            valet.addCell(valet_a2);

            PdfPCell valet_a3 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro)));
            valet_a3.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a3.setBorder(Rectangle.NO_BORDER);
            valet_a3.setPaddingTop(50f);
            valet.addCell(valet_a3);

            PdfPCell valet_a4 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro)));
            valet_a4.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a4.setBorder(Rectangle.NO_BORDER);
            valet_a4.setPaddingTop(50f);
            valet.addCell(valet_a4);

            // The two-column table is added once all of its cells are in, so it has exactly four
            // full rows.
            documento.add(valet);

            // One column with white borders and background, so its spacer cells add vertical space
            // but draw no lines.
            PdfPTable folioAuto = new PdfPTable(1);
            folioAuto.getDefaultCell().setBorder(Rectangle.TOP);
            folioAuto.getDefaultCell().setBorderColor(color_blanco);
            folioAuto.getDefaultCell().setBackgroundColor(color_blanco);

            // This local name hides the folio TextView field inside this method.
            Phrase folio = new Phrase("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" );
            folioAuto.addCell(folio);

            Phrase espacio = new Phrase("\n\n\n\n\n\n\n\n\n\n\n");
            folioAuto.addCell(espacio);

            Phrase salto = new Phrase("\n");
            folioAuto.addCell(salto);

            // The last folio is the largest text in the document, at 90 points, and sits under 500
            // points of top padding.
            PdfPCell valet_c3 = new PdfPCell(new Paragraph("F:" + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, 90, estilo_normal, color_negro)));
            valet_c3.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_c3.setBorder(Rectangle.NO_BORDER);
            valet_c3.setPaddingTop(500f);
            folioAuto.addCell(valet_c3);

            documento.add(folioAuto);

            documento.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // There is no JSON catch here, because this method reads only Conf.
            throw new RuntimeException(e);
        } finally {
            Archivos.cerrar(fos);
        }
    }

    /**
     * The key-tag PDF is built synchronously on the main thread right before printing, so the
     * printed file always holds the current folio.
     */
    private void printPDF2() {
        crearPDF2();
        // Dismisses pd2 in case it is showing; the visible indicator for this action is
        // loadingProcess, which onResume cancels afterwards.
        pd2.dismiss();
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        try {
            PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(this, getAppPath() + FILE_PRINT2, FILE_PRINT2);
            printManager.print("Document", printDocumentAdapter, new PrintAttributes.Builder().build());
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the app's external Pictures directory plus a "Pictures" subfolder, with a trailing
     * separator so callers can append a file name directly. mkdirs returns false when the folder
     * already exists, and the mkdir call after it also fails then, so the path is returned either
     * way.
     */
    private String getAppPath() {
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Pictures");
        if (!dir.mkdirs()) {
            dir.mkdir();
        }
        return dir.getPath() + File.separator;
    }

    /**
     * Appends a model built from the current logotipo and qr values and the given bitmap to
     * ValetModelList.
     */
    private void addDatos(Bitmap imag) {
        ValetModelList.add(new ValetModel(logotipo, qr, imag));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen goes away. The check covers the case where
        // no request was ever made.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Back goes to the Ubicacion screen instead of the previous one. The intent is started after
     * super.onBackPressed(), and finish() closes this screen so it is not left on the back stack.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Ubicacion.class);
        startActivity(intent);
        finish();
    }
}
