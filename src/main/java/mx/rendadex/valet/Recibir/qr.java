package mx.rendadex.valet.Recibir;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import mx.rendadex.valet.DashBoardActivity;
import mx.rendadex.valet.Global;
import mx.rendadex.valet.Menu;
import mx.rendadex.valet.Model.ValetModel;
import mx.rendadex.valet.R;
import mx.rendadex.valet.Utils.Archivos;
import mx.rendadex.valet.Utils.PdfDocumentAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity whose state lives in its fields. ja1 and ja2 are filled by the request chain and are
 * read by valet_info and every PDF builder, so those methods only work once both arrays are
 * parsed.
 */
public class qr  extends Menu {

    Button Compartir, Llaves, What, Mensaje;
    public static final PdfNumber PORTRAIT = new PdfNumber(0);
    private AlertDialog dialog;
    Bitmap imagen4;
    LinearLayout registrar3;
    TextView comercio, costo, fechas, folio, valet, placa;
    ImageView view_foto1, view_foto2;
    List<ValetModel> ValetModelList = new ArrayList<>();
    Configuracion Conf;
    /**
     * link holds the full message text built in onCreate and is used only by the What button.
     * Objetos_v is set by valet2 before valet_info runs, and the PDF layouts read it.
     */
    String link, auto = "", link_codigo_qr, Objetos_v, link_logotipo_comercio;
    ProgressDialog pd, pd2, pd3;
    FirebaseStorage storage;
    StorageReference storageReference;
    LoadingProcess loadingProcess;
    /**
     * Starts true, so the first onResume after onCreate leaves up the indicator shown for the
     * initial requests. The share, key and What buttons set it to false, and nothing here sets it
     * back, so from then on every onResume cancels the indicator.
     */
    boolean mostrarProgressDialog = true;
    /**
     * Name of the main ticket file under getAppPath(). All five crearPDFM layouts write to this
     * same name, so each run replaces the previous ticket, and printPDF prints whichever was
     * written last.
     */
    private static final String FILE_PRINT = "ticekt.pdf";
    /**
     * Name of the key ticket file. Only crearPDF2 writes it and only printPDF2 prints it.
     */
    private static final String FILE_PRINT2 = "ticekt_key.pdf";
    EditText editTextNumeroTelefono;
    ImageButton btnActualizarNumeroTel;
    LinearLayout linLayNumeroTelefono;
    RadioGroup rdgGrupo;
    RadioButton radioBtnSi;
    RadioButton radioBtnNo;

    /**
     * Server arrays for the current folio. In ja1, index 0 is shown uppercased in the valet view,
     * 1 in comercio, 2 in placa, 3 in fechas, 4 in costo after "$ ", and 6 fills the phone field.
     * In ja2, index 0 gives Objetos_v, and a non-empty index 1 adds the damage image to the PDFs.
     */
    JSONArray ja1, ja2;
    /**
     * Decoded in onCreate from rutaBaseLocal, and null when the file is missing or cannot be
     * decoded. Only crearPDFM5 reads it, and only for a log line; the damage cells load the PNG
     * file from disk instead.
     */
    private Bitmap imgBitmapGolpesAuto = null;
    /**
     * The bitmap from GenerarImagenQR for Conf.getLink(). It is shown in view_foto1 when not null,
     * and every crearPDFM layout writes it to a file through saveBitmapToFile to embed it.
     */
    private Bitmap imgBitmapCodigoQR = null;
    /**
     * Decoded from logoComercio.png under rutaBaseLocal. When it is null, valet_info leaves
     * view_foto2 unchanged.
     */
    private Bitmap imgBitmapLogoComercio = null;

    /**
     * The app's external files directory, set in onCreate. imgGolpesAuto.png and logoComercio.png
     * are read from it here, and the layouts that embed them go to these same paths.
     */
    private String rutaBaseLocal = "";
    /**
     * Created by whichever request method runs first and reused by the others. onDestroy stops it
     * only when it exists.
     */
    private RequestQueue requestQueue;

    /**
     * Sets up the screen and starts loading. The steps run in this order: views and helpers, the
     * local bitmaps, the permission check that attaches the print listeners, the remaining
     * listeners, and finally the indicator and valet(), which begins the request chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        Conf = new Configuracion(getApplicationContext());
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        pd = new ProgressDialog(this);
        pd.setMessage("Cargando...");

        pd2 = new ProgressDialog(this);
        pd2.setMessage("Cargando...");

        Compartir = findViewById(R.id.btnCompartir);
        Llaves = findViewById(R.id.btnLlaves);
        What = findViewById(R.id.btnWha);
        Mensaje = findViewById(R.id.btnMenj);

        dialog = new AlertDialog.Builder(qr.this)
                .setCancelable(false)
                .setMessage("Please Wait")
                .create();
        registrar3 = findViewById(R.id.registrar3);

        loadingProcess = new LoadingProcess(this);
        editTextNumeroTelefono = findViewById(R.id.editTextNumeroTelefono);
        // actualizarNumeroTelefono later treats a non-null getError() on this field as invalid
        // input, so the validation state must be present on this EditText when the update button
        // is pressed.
        PhoneNumberValidator.validatePhoneNumber(editTextNumeroTelefono);
        btnActualizarNumeroTel = findViewById(R.id.btnActualizarNumeroTel);
        btnActualizarNumeroTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator is shown before the call, and actualizarNumeroTelefono cancels it
                // on each of its paths: the invalid-input dialog, the server reply and the network
                // error.
                loadingProcess.show();
                // The button is passed 0 on press, and the dialog and response paths pass 1 back
                // once the update ends.
                OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 0);
                actualizarNumeroTelefono();
            }
        });
        linLayNumeroTelefono = findViewById(R.id.linLayNumeroTelefono);
        // Hidden at start, and nothing in this class makes it visible again.
        linLayNumeroTelefono.setVisibility(View.GONE);

        pd3 = new ProgressDialog(this);
        pd3.setMessage("Actualizando número de teléfono...");
        imagen4 = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_espacio2);

        // The two image files and the PDF damage and logo cells all use this base path.
        // getAppPath, by contrast, uses the Pictures subdirectory.
        rutaBaseLocal = getApplicationContext().getExternalFilesDir(null).toString();

        // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded, so
        // this field may be null for the rest of the activity's life.
        imgBitmapGolpesAuto = BitmapFactory.decodeFile(rutaBaseLocal + "/imgGolpesAuto.png");

        imgBitmapLogoComercio = BitmapFactory.decodeFile(rutaBaseLocal + "/logoComercio.png");

        // Built once from Conf.getLink(). If the link changes while the activity lives, the screen
        // and the PDFs keep the old image.
        imgBitmapCodigoQR = GenerarImagenQR.generateQRCode(this, Conf.getLink(), 300, 300
        );

        // The share and key buttons get their click listeners once WRITE_EXTERNAL_STORAGE is
        // granted, and also when it is denied (always so on Android 13 and later): the tickets go
        // to getExternalFilesDir, which needs no permission.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        // Prints the ticket file that valet_info wrote. Pressing it before the
                        // request chain finishes prints whatever FILE_PRINT already holds, or goes
                        // to the error toast in printPDF when no file exists. The indicator shown
                        // here is cancelled in onResume, because mostrarProgressDialog is now
                        // false.
                        Compartir.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingProcess.show();
                                OpcionesBotones.botonPresionado(Compartir, 0);
                                mostrarProgressDialog = false;
                                printPDF();
                            }
                        });
                        // Unlike Compartir, this path rebuilds its file on every press, because
                        // printPDF2 calls crearPDF2 before printing.
                        Llaves.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingProcess.show();
                                OpcionesBotones.botonPresionado(Llaves, 0);
                                mostrarProgressDialog = false;
                                printPDF2();
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Shown before the listeners are attached, so the buttons still work after
                        // a denial.
                        ToastValet.mostrarToastIncorrecto(qr.this,response.getPermissionName() + "need enable");
                        onPermissionGranted(null);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        // Lets Dexter go on to the system permission prompt instead of stopping at
                        // the rationale step.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();

        // From here on, Conf is the activity-context instance, and the request parameters, the
        // link and the folio texts all read through it.
        Conf = new Configuracion(this);

        view_foto1 = findViewById(R.id.view_foto1);
        view_foto2 = findViewById(R.id.view_foto2);
        valet = findViewById(R.id.valet);
        comercio = findViewById(R.id.comercio);
        fechas = findViewById(R.id.fechas);
        folio = findViewById(R.id.folio);
        placa = findViewById(R.id.placa);
        costo = findViewById(R.id.costo);

        // Used only by the What button. mensaje() sends Conf.getLink() alone, without this
        // introductory text.
        link = "Estimado usuario, puede revisar la informacion correspondiente a su vehiculo, ingresando a la siguiente liga (copiar y pegar en su navegador web): \n\n" + Conf.getLink();

        //WHATSAPP -------------------------
        What.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpcionesBotones.botonPresionado(What, 0);
                loadingProcess.show();
                mostrarProgressDialog = false;
                // The stored number is sent with "+52" put in front of it unless it already starts
                // with it, and the message text is encoded into the URL.
                String numeroTel = Conf.getNumber().startsWith("+52") ? Conf.getNumber() : "+52" + Conf.getNumber();
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                // Uri.encode escapes spaces, newlines and the link's own characters, so the whole
                // text travels as the single text query value instead of breaking the URL.
                String url = "whatsapp://send?phone=" + numeroTel + "&text=" + Uri.encode(link);
                whatsappIntent.setData(Uri.parse(url));
                startActivity(whatsappIntent);
            }


        });

        //Validar si ya se ha pedido el numero
        if (Conf.getNumber().equals("")) {
            registrar3.setVisibility(View.GONE);
        } else {
            registrar3.setVisibility(View.VISIBLE);
        }

        // Unlike the print and What buttons, this does not touch mostrarProgressDialog. The
        // indicator is cancelled inside mensaje()'s callbacks instead.
        Mensaje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpcionesBotones.botonPresionado(Mensaje, 0);
                loadingProcess.show();
                mensaje();
            }
        });
        // The indicator stays up until valet_info cancels it, after both requests have succeeded,
        // or errorAlGnerarTicket does when one fails.
        loadingProcess.show();
        valet();
    }

    /**
     * Stops the shared queue that the request methods created. When no request was ever made, the
     * field is still null and nothing is stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Runs on first display and on every return, for example from the print dialog or the whatsapp
     * intent. Each of What, Compartir and Llaves is passed 1, the value the click handlers replace
     * with 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        OpcionesBotones.botonPresionado(What, 1);
        OpcionesBotones.botonPresionado(Compartir, 1);
        OpcionesBotones.botonPresionado(Llaves, 1);
        if (!mostrarProgressDialog) {
            loadingProcess.cancel();
        }
    }

    /**
     * Validates the phone field, then POSTs the folio and the new number to the endpoint at URL.
     * On success it stores the number in Conf. Each branch ends by cancelling the indicator that
     * the button's click handler showed.
     */
    public void actualizarNumeroTelefono() {
        // A field that carries an error stops here: no request is sent, and a dialog lists the two
        // accepted formats.
        if (editTextNumeroTelefono.getError() != null) {
            loadingProcess.cancel();
            AlertaValet.showCustomDialog(this, new DialogCallback() {
                @Override
                public void onPositiveClick() {
                    // The positive button enables the field, focuses it and forces the soft
                    // keyboard open so the number can be corrected at once. It then passes 1 back
                    // to the update button.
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
            }, Global.getTituloAlerta(), "Número de teléfono no es valido \n\n" +
                    "Los formatos validos son los siguientes: \n\n" +
                    "1.-    +521234567890 \n\n" +
                    "2.-    1234567890", Global.getTextoBtnModificar(), Global.getTextoBtnNegativo(), true, false);

        } else {
            // The indicator from the click handler is cancelled and shown again before the
            // request. The reply and error callbacks below each cancel it once.
            loadingProcess.cancel();
            loadingProcess.show();
            String URL = "https://servidor.example/app/auto30.php";
            // Reuses the queue when valet() or another request already created it.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loadingProcess.cancel();
                    // A body of exactly "error", after trimming, counts as failure. Any other
                    // body, including an empty one, counts as success, and the number is stored.
                    if (response.trim().equals("error")) {
                        AlertaValet.showCustomDialog(qr.this, new DialogCallback() {
                            @Override
                            public void onPositiveClick() {
                                OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 1);
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        }, Global.getTituloAlerta(), "Ocurrio un error al actualizar número de teléfono, intentelo más tarde",
                                Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);
                    } else {
                        // The same trimmed text is sent in getParams, so the stored number matches
                        // what the server received.
                        Conf.setNumber(editTextNumeroTelefono.getText().toString().trim());
                        registrar3.setVisibility(View.VISIBLE);
                        ToastValet.mostrarToastCorrecto(qr.this, "Número de teléfono actualizado correctamente");
                        OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 1);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingProcess.cancel();
                    AlertaValet.showCustomDialog(qr.this, new DialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 1);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    }, Global.getTituloAlerta(), "Error al actualizar número de teléfono. \n\nIntentelo más tarde por favor \n\nCódigo de error: \nqrMANT173", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The folio from Conf.getUsuPlacas() identifies the record. The same value is
                    // sent by valet(), valet2() and here.
                    params.put("id", Conf.getUsuPlacas());
                    params.put("telefono", editTextNumeroTelefono.getText().toString().trim());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        }

    }

    //Send the message ------------------------------------------------------------------------------------
    public void mensaje() {
        // POSTs the stored phone number and Conf.getLink() to the endpoint at URL. The reply
        // decides between a success toast and a failure dialog, and each branch cancels the
        // indicator shown by the Mensaje click handler.
        String URL = "https://servidor.example/app/auto21.php";
        // Created here only when no earlier request has already set up the shared queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is trimmed before comparing, as in actualizarNumeroTelefono(), so
                // "error" with surrounding whitespace still shows the failure dialog.
                if (response.trim().equals("error")) {
                    loadingProcess.cancel();
                    AlertaValet.showCustomDialog(qr.this, new DialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            // The Mensaje button is passed 1 again after the user acknowledges the
                            // failure. The success branch below does the same without a dialog.
                            OpcionesBotones.botonPresionado(Mensaje, 1);
                            loadingProcess.cancel();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    }, Global.getTituloAlerta(), "Mensaje No Enviado", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);

                } else {
                    ToastValet.mostrarToastCorrecto(qr.this, "Mensaje Enviado");
                    OpcionesBotones.botonPresionado(Mensaje, 1);
                    loadingProcess.cancel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProcess.cancel();
                AlertaValet.showCustomDialog(qr.this, new DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        OpcionesBotones.botonPresionado(Mensaje, 1);
                        loadingProcess.cancel();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }, Global.getTituloAlerta(), "Error de conexión", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);
                // Logged after the dialog is built, and this log is the only place the
                // VolleyError's details appear.
                Log.e("Error ", "Id: " + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Conf.getNumber() is sent as stored, without the "+52" prefixing that the What
                // button applies.
                params.put("telefono", Conf.getNumber());
                params.put("mensaje", Conf.getLink());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    //Retrive the data
    public void valet() {
        // Loads the main ticket data for the current folio into ja1. A failed request or an
        // unreadable reply shows the ticket error.
        String URL = "https://servidor.example/app/auto6.php";
        // Usually the first request of the activity, so this is normally where the shared queue is
        // created.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply may hold two JSON arrays back to back. Example: ["a","b" ][ "c"]
                // becomes ["a","b","c"], one array that JSONArray can parse. Only the exact
                // sequence space, ], [, space is joined.
                String  nuevoCadena= response.replace(" ][ ",",");
                if (nuevoCadena.length() > 0) {
                    try {
                        // The whole reply is logged at error level on every load.
                        Log.e("qr", nuevoCadena);
                        ja1 = new JSONArray(nuevoCadena);
                        // A reply shorter than seven elements makes getString(6) throw a
                        // JSONException, so valet2 never runs and the ticket error dialog is
                        // shown.
                        editTextNumeroTelefono.setText(ja1.getString(6).trim());
                        // valet2 starts only after ja1 is parsed, and valet_info only after ja2 is
                        // parsed, because both read the two arrays. An empty body stops the
                        // chain here, and a JSONException shows the ticket error, before any
                        // screen text or PDF is produced.
                        valet2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached for malformed JSON or missing indexes. errorAlGnerarTicket also
                        // cancels the indicator shown in onCreate.
                        errorAlGnerarTicket();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Error ", "Id: " + error.toString());
                // A network or HTTP failure takes the same error dialog as a parse failure, so the
                // two look the same to the user.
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
     * Second step of the chain. It fetches the objects text and the damage marker for the same
     * folio into ja2, and then calls valet_info. A failed request or parse shows the ticket error,
     * as in valet().
     */
    public void valet2() {
        String URL = "https://servidor.example/app/auto27.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Joins back-to-back arrays the same way valet() does.
                String  nuevoCadena= response.replace(" ][ ",",");
                if (nuevoCadena.length() > 0) {
                    try {
                        Log.e("Ja2", nuevoCadena);
                        ja2 = new JSONArray(nuevoCadena);
                        // Example: ja2 = ["", "x"] gives Objetos_v "Ninguno", so the PDFs never
                        // print an empty objects cell. ja2 = ["Lentes", ""] gives "Lentes".
                        if (ja2.getString(0).equals("")) {
                            Objetos_v = "Ninguno";
                        } else {
                            Objetos_v = ja2.getString(0);
                        }
                        // Runs only after both ja1 and ja2 are set, which valet_info and the PDF
                        // builders depend on.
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Writes the ja1 values into the views and shows the two bitmaps when they exist. It then
     * cancels the indicator and writes FILE_PRINT with the layout chosen by Conf.getTicket(). The
     * PDF is written on the main thread, inside the Volley reply callback.
     */
    public void valet_info() {
        try {
            valet.setText(ja1.getString(0).toUpperCase());
            comercio.setText(ja1.getString(1).toUpperCase());
            // The folio comes from Conf, not from ja1, so it matches the id sent in every request.
            folio.setText("Folio: " + Conf.getUsuPlacas());
            placa.setText(ja1.getString(2));
            // Example: ja1[4] = "50.00" shows "$ 50.00". The value is not parsed or formatted.
            costo.setText("$ " + ja1.getString(4));
            fechas.setText(ja1.getString(3));

            // A null bitmap leaves the ImageView's layout image in place instead of clearing it.
            if(imgBitmapCodigoQR != null){
                view_foto1.setImageBitmap(imgBitmapCodigoQR);
            }

            if(imgBitmapLogoComercio != null){
                view_foto2.setImageBitmap(imgBitmapLogoComercio);
            }

            // Cancelled before the PDF is built, so the indicator is gone while the file is
            // written.
            loadingProcess.cancel();

            // El tipo de ticket configurado elige la plantilla del PDF
            switch (Conf.getTicket()) {
                // Ticket types map as follows: "5" to crearPDFM1, "4" to M2, "3" to M3, "2" to M4
                // and "1" to M5. Each later layout adds sections to the basic one.
                case "5":
                    crearPDFM1();
                    break;
                case "4":
                    crearPDFM2();
                    break;
                case "3":
                    crearPDFM3();
                    break;
                case "2":
                    crearPDFM4();
                    break;
                case "1":
                    crearPDFM5();
                    break;
                // Any other value, including an empty string, falls back to the simplest layout,
                // crearPDFM1.
                default:
                    crearPDFM1();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared failure path for valet() and valet2(). It cancels the onCreate indicator and shows a
     * dialog whose buttons do nothing further.
     */
    private void errorAlGnerarTicket() {
        loadingProcess.cancel();
        AlertaValet.showCustomDialog(qr.this, new DialogCallback() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {

            }
        }, Global.getTituloAlerta(), "Error al generar ticket, intentelo más tarde", Global.getTextoBtnPositivo(), Global.getTextoBtnNegativo(), true, false);
    }

    /**
     * Simplest ticket layout: valet name, folio, date, QR image, placa, costo and the site line,
     * in one full-width column. It overwrites FILE_PRINT, and it is used for type "5" and for
     * unknown types.
     */
    private void crearPDFM1() {
        FileOutputStream fos = null;
        try {
            // getAppPath has already created the directory; the exists check here only repeats it.
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            // new FileOutputStream truncates any earlier ticket, so a failure part-way leaves a
            // partial file in place of the old one.
            File archivo = new File(dir, FILE_PRINT);

            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            // The writer must be bound to the document before open(). Otherwise the document has
            // no output, and add() writes nothing to fos.
            PdfWriter.getInstance(documento, fos);

            documento.open();


            float[] columnWidths = {0.15f, 2.25f, 0.15f};

            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;
            BaseColor color_negro = BaseColor.BLACK;
            BaseColor color_blanco = BaseColor.WHITE;
            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            // Point sizes: 35 for the main values, 25 for titles and the site line, and 17 for the
            // separator paragraph.
            int ta_35 = 35;
            int ta_25 = 25;
            int ta_17 = 17;

            // ____________________________ LINEA SEPARADORA ____________________________000

            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________",
                    FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);


            // ____________________________ TABL TICKET ____________________________000

            PdfPTable tablaTicket = new PdfPTable(1);
            // Every cell added with addCell(String) or addCell(Phrase) copies this default cell and
            // draws a black line above it. Cells built as PdfPCell set NO_BORDER and draw none.
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);

            // Width 100 makes the one column span the full page width between the document's
            // default margins.
            tablaTicket.setWidthPercentage(100);


            // The leading " \n" puts a blank line above the name inside the first cell.
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n",
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            // The newlines make this default-style cell two lines tall, so its top rule sits in a
            // blank band between the date and the QR image.
            tablaTicket.addCell("\n\n");

            // The QR bitmap is written to a PNG file first, because Image.getInstance is given a
            // file path here.
            String filePath = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try {
                imageQR = Image.getInstance(filePath);
            } catch (IOException e) {
                // Wrapped in a RuntimeException, which none of the catches below handle. It
                // escapes crearPDFM1 and valet_info into the Volley reply callback, and only the
                // finally block runs.
                throw new RuntimeException(e);
            }
            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaImgQr);

            // Only this layout starts the Placa title with two blank lines. The other four put
            // "Placa:" straight after the QR cell.
            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("\n\nPlaca:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);


            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);

            // A ruled blank cell that separates the costo block from the site line.
            tablaTicket.addCell(new Phrase("\n\n"));

            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.servidor.example \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            // The last default-style cell leaves six blank lines, with a top rule, below the site
            // line.
            tablaTicket.addCell(new Phrase("\n\n\n\n\n\n"));

            // The table is added in one call, so none of its cells reach the PDF until this point.
            documento.add(tablaTicket);

            // close() finishes the PDF. The finally block still hands fos to Archivos.cerrar, even
            // on paths where an exception skipped close().
            documento.close();

        } catch (FileNotFoundException e) {
            // FileNotFoundException, DocumentException and JSONException are only printed, so
            // valet_info returns normally and any earlier file content is gone or partial. An
            // IOException below is rethrown unchecked instead.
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
     * Type "4" layout. It is crearPDFM1 without the blank lines before "Placa:", followed by the
     * reported objects, the damage title and, when ja2[1] is not empty, the damage image from
     * rutaBaseLocal.
     */
    private void crearPDFM2() {
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            // Same file name as the other layouts, so this replaces any ticket written before.
            File archivo = new File(dir, FILE_PRINT);

            fos = new FileOutputStream(archivo);
            Document documento = new Document();

            PdfWriter.getInstance(documento, fos);

            documento.open();

            float[] columnWidths = {0.15f, 2.25f, 0.15f};

            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;
            BaseColor color_negro = BaseColor.BLACK;
            BaseColor color_blanco = BaseColor.WHITE;
            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            int ta_35 = 35;
            int ta_25 = 25;
            int ta_17 = 17;

            // ____________________________ LINEA SEPARADORA ____________________________000

            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________",
                    FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);


            // ____________________________ TABL TICKET ____________________________000

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);

            tablaTicket.setWidthPercentage(100);


            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n",
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            // Ruled blank band between the date and the QR image, as in crearPDFM1.
            tablaTicket.addCell("\n\n");

            String filePath = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try {
                imageQR = Image.getInstance(filePath);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaImgQr);

            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);


            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);

            // Five blank lines with a top rule separate the costo block from the objects section.
            tablaTicket.addCell(new Phrase("\n\n\n\n\n"));

            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);

            // Objetos_v is never empty at this point, because valet2 replaces an empty ja2[0] with
            // "Ninguno".
            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v,
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);

            tablaTicket.addCell(new Phrase("\n"));

            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            // Padding of 20 above and 40 below sets the title apart from the ruled blank cell that
            // follows.
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n\n\n\n"));

            // Only the emptiness of ja2[1] is checked; its text is not used. The image comes from
            // imgGolpesAuto.png under rutaBaseLocal, and a missing file throws an IOException,
            // which is rethrown unchecked as in the QR cell.
            if (!ja2.getString(1).isEmpty()) {
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(rutaBaseLocal + "/imgGolpesAuto.png");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                // 80 points of top padding add space between the ruled blank cell and the damage
                // image.
                celdaImgDanos.setPaddingTop(80);
                tablaTicket.addCell(celdaImgDanos);
            }

            tablaTicket.addCell(new Phrase("\n\n"));

            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.servidor.example \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            // Trailing blank ruled cell, matching the end of crearPDFM1.
            tablaTicket.addCell(new Phrase("\n\n\n\n\n\n"));

            documento.add(tablaTicket);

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
     * Type "3" layout. It is crearPDFM2 with a logo cell and a "Comercio:" block inserted after
     * the date, before the QR image.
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

            float[] columnWidths = {0.15f, 2.25f, 0.15f};

            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;
            BaseColor color_negro = BaseColor.BLACK;
            BaseColor color_blanco = BaseColor.WHITE;

            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            int ta_35 = 35;
            int ta_25 = 25;
            int ta_17 = 17;

            // ____________________________ LINEA SEPARADORA ____________________________000

            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________",
                    FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);



            // ____________________________ TABL TICKET ____________________________000

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);

            tablaTicket.setWidthPercentage(100);


            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n",
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            Image imgLogoValet = null;
            try {
                imgLogoValet = Image.getInstance(rutaBaseLocal + "/logoComercio.png");
                // scaleAbsolute forces the logo to 300 × 300 pt whatever its aspect ratio, so a
                // logo that is not square is stretched. Without the file under rutaBaseLocal the
                // cell is left empty, as onCreate leaves the screen's logo out.
                imgLogoValet.scaleAbsolute(300f,300f);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An empty PdfPCell keeps the row, with its 30-point bottom padding, when the logo
            // file could not be read. The rest of the ticket is still produced.
            PdfPCell celdaImgLogoValet = imgLogoValet != null ? new PdfPCell(imgLogoValet) : new PdfPCell();
            celdaImgLogoValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgLogoValet.setBorder(Rectangle.NO_BORDER);
            celdaImgLogoValet.setPaddingBottom(30);
            tablaTicket.addCell(celdaImgLogoValet);

            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);

            // The comercio name is uppercased, and "\n \n" adds two more lines inside the cell
            // before its padding.
            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n",
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            celdaComercioTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaComercioTexto);

            // Ruled blank band placed before the QR image, now below the comercio block instead of
            // the date.
            tablaTicket.addCell("\n\n");

            String filePath = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try {
                imageQR = Image.getInstance(filePath);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaImgQr);

            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);


            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);

            tablaTicket.addCell(new Phrase("\n\n\n\n\n"));

            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n"  ,
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);

            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v,
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);

            tablaTicket.addCell(new Phrase("\n"));

            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n\n\n\n"));

            // Same gate on ja2[1] as in crearPDFM2, reading the same PNG path.
            if(!ja2.getString(1).isEmpty()){
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(rutaBaseLocal + "/imgGolpesAuto.png");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80);
                tablaTicket.addCell(celdaImgDanos);
            }

            // Ruled blank cell between the damage block and the site line.
            tablaTicket.addCell (new Phrase("\n\n"));

            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.servidor.example \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            tablaTicket.addCell(new Phrase("\n\n\n\n\n\n"));

            documento.add(tablaTicket);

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
     * Type "2" layout. It has the comercio block but no logo, then the sections of crearPDFM2,
     * then a justified terms-and-conditions block in 15-point text before the site line.
     */
    private void crearPDFM4() {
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

            float[] columnWidths = {0.15f, 2.25f, 0.15f};

            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;
            BaseColor color_negro = BaseColor.BLACK;
            BaseColor color_blanco = BaseColor.WHITE;

            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            int ta_35 = 35;
            int ta_25 = 25;
            // ta_15 is used only for the terms text.
            int ta_15 = 15;
            int ta_17 = 17;

            // ____________________________ LINEA SEPARADORA ____________________________000

            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________",
                    FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);



            // ____________________________ TABL TICKET ____________________________000

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);

            tablaTicket.setWidthPercentage(100);


            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n",
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);

            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n",
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            // Unlike crearPDFM3 and crearPDFM5, this comercio cell has no bottom padding, so the
            // ruled band below follows it directly.
            tablaTicket.addCell(celdaComercioTexto);

            tablaTicket.addCell("\n\n");

            String filePath = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try {
                imageQR = Image.getInstance(filePath);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaImgQr);

            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);


            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);

            tablaTicket.addCell(new Phrase("\n\n\n\n\n"));

            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n"  ,
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);

            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v,
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);

            tablaTicket.addCell(new Phrase("\n"));

            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n\n\n\n"));

            // Damage image only when ja2[1] is not empty. The path and the failure handling are
            // the same as in the other layouts.
            if(!ja2.getString(1).isEmpty()){
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(rutaBaseLocal + "/imgGolpesAuto.png");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80);
                tablaTicket.addCell(celdaImgDanos);
            }

            tablaTicket.addCell (new Phrase("\n\n"));

            // The terms title gets 20 points of padding above and below to set it apart from the
            // damage section.
            PdfPCell celdaTerminosTitulo = new PdfPCell(new Paragraph("Términos y Condiciones \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaTerminosTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaTerminosTitulo.setBorder(Rectangle.NO_BORDER);
            celdaTerminosTitulo.setPaddingTop(20);
            celdaTerminosTitulo.setPaddingBottom(20);
            tablaTicket.addCell(celdaTerminosTitulo);

            // The terms are one fixed string with "\n" between clauses. Every ticket of this type
            // prints the same text, with no values from ja1 or ja2.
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
            // Justified alignment stretches each full line of the long terms text to the cell
            // width; lines that end at "\n" stay left-aligned.
            celdaTerminosTexto.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            celdaTerminosTexto.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaTerminosTexto);

            tablaTicket.addCell(new Phrase("\n\n"));

            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.servidor.example \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            // Trailing ruled blank cell, as in the other layouts.
            tablaTicket.addCell(new Phrase("\n\n\n\n\n\n"));

            documento.add(tablaTicket);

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
     * Type "1" layout and the fullest one. It has the logo and comercio blocks of crearPDFM3, then
     * the objects and damage sections, then the terms block of crearPDFM4.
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

            float[] columnWidths = {0.15f, 2.25f, 0.15f};

            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;
            BaseColor color_negro = BaseColor.BLACK;
            BaseColor color_blanco = BaseColor.WHITE;

            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            int ta_35 = 35;
            int ta_25 = 25;
            int ta_15 = 15;
            int ta_17 = 17;

            // ____________________________ LINEA SEPARADORA ____________________________000

            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________",
                    FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);



            // ____________________________ TABL TICKET ____________________________000

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);

            tablaTicket.setWidthPercentage(100);


            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n" + ja1.getString(0).toUpperCase(),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);

            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);

            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3) + "\n",
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            Image imgLogoValet = null;
            try {
                imgLogoValet = Image.getInstance(rutaBaseLocal + "/logoComercio.png");
                imgLogoValet.scaleAbsolute(300f,300f);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Falls back to an empty cell when logoComercio.png could not be read, as in
            // crearPDFM3.
            PdfPCell celdaImgLogoValet = imgLogoValet != null ? new PdfPCell(imgLogoValet) : new PdfPCell();
            celdaImgLogoValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgLogoValet.setBorder(Rectangle.NO_BORDER);
            celdaImgLogoValet.setPaddingBottom(30);
            tablaTicket.addCell(celdaImgLogoValet);

            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);

            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n",
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            celdaComercioTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaComercioTexto);

            tablaTicket.addCell("\n\n");

            String filePath = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;
            try {
                imageQR = Image.getInstance(filePath);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaImgQr);

            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("Placa:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);

            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);


            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:",
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);

            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4),
                    FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);

            tablaTicket.addCell(new Phrase("\n\n\n\n\n"));

            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n"  ,
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);

            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v,
                    FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);

            tablaTicket.addCell(new Phrase("\n"));

            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n\n\n\n"));

            // Logs the raw damage marker from ja2[1] each time this layout is built.
            Log.e("CAMPOIMGAUTO" , ja2.getString(1));
            // Checks only the bitmap decoded in onCreate, for logging. The image cell below reads
            // the file again and does not depend on this field.
            if(imgBitmapGolpesAuto != null){
                Log.e("CAMPOIMGAUTO" , "Imagen ok");
            }
            // An empty marker skips the damage image. The "Daños Registrados" title above is
            // printed either way.
            if(!ja2.getString(1).isEmpty()){
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(rutaBaseLocal + "/imgGolpesAuto.png");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80);
                tablaTicket.addCell(celdaImgDanos);
            }

            tablaTicket.addCell (new Phrase("\n\n"));

            PdfPCell celdaTerminosTitulo = new PdfPCell(new Paragraph("Términos y Condiciones \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaTerminosTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaTerminosTitulo.setBorder(Rectangle.NO_BORDER);
            celdaTerminosTitulo.setPaddingTop(20);
            celdaTerminosTitulo.setPaddingBottom(20);
            tablaTicket.addCell(celdaTerminosTitulo);

            // The same fixed terms text as in crearPDFM4, at 15 points.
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

            tablaTicket.addCell (new Phrase("\n\n"));

            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.servidor.example \n\n",
                    FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);

            // Six blank lines with a top rule close the ticket, as in the other layouts.
            tablaTicket.addCell(new Phrase("\n\n\n\n\n\n"));

            documento.add(tablaTicket);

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
     * Writes the bitmap as PNG to sample_image.png in the app's internal files directory and
     * returns its absolute path. Every call overwrites the same file. PNG compression is lossless,
     * so the quality value of 100 has no effect.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        File directory = getApplicationContext().getFilesDir();
        File file = new File(directory, "sample_image.png");

        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            // A write failure is only printed. The path is still returned, and the caller's
            // Image.getInstance then fails on a missing or partial file.
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    /**
     * Sends the existing FILE_PRINT to the Android print framework through PdfDocumentAdapter. It
     * does not create the file, so it prints what valet_info last wrote.
     */
    private void printPDF() {
        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
        try {
            PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(this,
                    getAppPath() + FILE_PRINT,
                    FILE_PRINT);
            // "Document" is the print job name, and the empty PrintAttributes.Builder leaves paper
            // size and orientation to the print dialog.
            printManager.print("Document", printDocumentAdapter,
                    new PrintAttributes.Builder().build());
        } catch (Exception ex) {
            // Any failure becomes a short toast. The "" + concatenation turns a null message into
            // the text "null" instead of throwing.
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the key ticket in FILE_PRINT2 from the folio alone. It makes a two-column table of
     * folio and dot cells, then a one-column table with the folio at 90 points, separated by blank
     * cells. It reads no ja1 or ja2 data, so it works before the request chain finishes.
     */
    private void crearPDF2() {
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            File archivo = new File(dir, FILE_PRINT2);
            fos = new FileOutputStream(archivo);
            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);
            documento.open();

            float[] columnWidths = {0.15f, 2.25f, 0.15f};

            int estilo_normal = Font.NORMAL;
            BaseColor color_negro = BaseColor.BLACK;
            BaseColor color_blanco = BaseColor.WHITE;

            String fuente_negrita = "assets/fonts/m_semibold.ttf";

            // Two columns, so the cells below go in pairs. The eight cells added make four full
            // rows: two 65-point folios, two 40-point folios, then two rows of dots.
            PdfPTable valet = new PdfPTable(2);
            // The default cell's top border is white, so the blank Phrase cells of this table draw
            // no visible rule.
            valet.getDefaultCell().setBorder(Rectangle.TOP);
            valet.getDefaultCell().setBorderColor(BaseColor.WHITE);
            valet.getDefaultCell().setBackgroundColor(BaseColor.WHITE);

            PdfPCell valet_cc = new PdfPCell(new Paragraph("F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 65, Font.NORMAL, BaseColor.BLACK)));
            valet_cc.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_cc.setBorder(Rectangle.NO_BORDER);
            // Each folio cell is passed to the document directly and is also added to the table on
            // the next line.
            documento.add(valet_cc);
            valet.addCell(valet_cc);

            PdfPCell valet_cc2 = new PdfPCell(new Paragraph("F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 65, Font.NORMAL, BaseColor.BLACK)));
            valet_cc2.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_cc2.setBorder(Rectangle.NO_BORDER);
            documento.add(valet_cc2);
            valet.addCell(valet_cc2);

            // Six leading newlines push this smaller folio well below the top of its cell. The
            // right-hand twin is right-aligned, so the two sit at opposite edges.
            PdfPCell valet_c = new PdfPCell(new Paragraph("\n\n\n\n\n\n F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 40, Font.NORMAL, BaseColor.BLACK)));
            valet_c.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_c.setBorder(Rectangle.NO_BORDER);
            documento.add(valet_c);
            valet.addCell(valet_c);

            PdfPCell valet_c2 = new PdfPCell(new Paragraph("\n\n\n\n\n\n F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 40, Font.NORMAL, BaseColor.BLACK)));
            valet_c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            valet_c2.setBorder(Rectangle.NO_BORDER);
            documento.add(valet_c2);
            valet.addCell(valet_c2);

            // Each "." cell has 50 points of top padding, so the last two rows are tall spacer
            // rows with a dot.
            PdfPCell valet_a1 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro)));
            valet_a1.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a1.setBorder(Rectangle.NO_BORDER);
            valet_a1.setPaddingTop(50);
            valet.addCell(valet_a1);

            PdfPCell valet_a2 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro)));
            valet_a2.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a2.setBorder(Rectangle.NO_BORDER);
            valet_a2.setPaddingTop(50);
            valet.addCell(valet_a2);

            PdfPCell valet_a3 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro)));
            valet_a3.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a3.setBorder(Rectangle.NO_BORDER);
            valet_a3.setPaddingTop(50);
            valet.addCell(valet_a3);

            PdfPCell valet_a4 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30, estilo_normal, color_negro)));
            valet_a4.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a4.setBorder(Rectangle.NO_BORDER);
            valet_a4.setPaddingTop(50);
            valet.addCell(valet_a4);

            documento.add(valet);

            // AUTO

            PdfPTable folioAuto = new PdfPTable(1);
            folioAuto.getDefaultCell().setBorder(Rectangle.TOP);
            folioAuto.getDefaultCell().setBorderColor(color_blanco);
            folioAuto.getDefaultCell().setBackgroundColor(color_blanco);

            folioAuto.addCell(new Phrase("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n"));
            folioAuto.addCell(new Phrase("\n\n\n\n\n\n\n\n\n\n\n"));
            folioAuto.addCell(new Phrase("\n"));

            PdfPCell valet_c3 = new PdfPCell(new Paragraph("F:" + Conf.getUsuPlacas(),
                    FontFactory.getFont(fuente_negrita, 90, estilo_normal, color_negro)));
            valet_c3.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_c3.setBorder(Rectangle.NO_BORDER);
            // 500 points of top padding push the 90-point folio far down the page, below the blank
            // cells added before it.
            valet_c3.setPaddingTop(500);
            folioAuto.addCell(valet_c3);

            folioAuto.addCell(new Phrase("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n"));
            folioAuto.addCell(new Phrase("\n\n\n\n\n\n\n\n\n\n\n"));
            folioAuto.addCell(new Phrase("\n"));
            // The second table follows the first in the same document. close() ends the file, and
            // the finally block hands fos to Archivos.cerrar.
            documento.add(folioAuto);
            documento.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // An IOException is rethrown unchecked. It leaves crearPDF2 before printPDF2 reaches
            // the print call.
            throw new RuntimeException(e);
        } finally {
            Archivos.cerrar(fos);
        }
    }

    /**
     * Rebuilds the key PDF and cancels the indicator the Llaves button showed, then opens the
     * print dialog for FILE_PRINT2. Because the file is rebuilt first, each print reflects the
     * current folio.
     */
    private void printPDF2() {
        crearPDF2();
        // Cancelled before the print dialog opens. onResume cancels it again on return, because
        // mostrarProgressDialog is false.
        loadingProcess.cancel();
        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
        try {
            PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(this,
                    getAppPath() + FILE_PRINT2,
                    FILE_PRINT2);
            printManager.print("Document", printDocumentAdapter,
                    new PrintAttributes.Builder().build());
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a "Pictures" folder inside the app's external Pictures directory, creating it when
     * needed. Both PDF file names are resolved against this path.
     */
    private String getAppPath() {
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "Pictures");
        // mkdirs() returns false when the folder already exists, and the mkdir() fallback then
        // also returns false. The path is returned either way, with no check that the folder
        // exists.
        if (!dir.mkdirs())
            dir.mkdir();

        // The trailing separator lets callers append a file name directly, as printPDF does with
        // getAppPath() + FILE_PRINT.
        return dir.getPath() + File.separator;
    }

    /**
     * Back opens DashBoardActivity and finishes this activity, so the ticket screen is not kept on
     * the back stack behind it.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        Intent will = new Intent(getApplicationContext(), DashBoardActivity.class);
        startActivity(will);
        finish();
    }
}
