/*
 * Shows one vehicle's valet ticket on screen, writes it as a PDF, and lets the user print it,
 * print a key tag, or send the ticket link by WhatsApp or through the server. Loading is a chain
 * of Volley POSTs in which each step starts only from the success of the one before: valet() fills
 * ja1 and the phone number, valet2() fills ja2 and the logo address, and url() stores the link and
 * builds the QR bitmap. After that, valet_info() fills the views and descargarImagenGolpeAuto()
 * fetches the damage image if there is one, before crearPDF() writes the ticket. Any failure in
 * the chain stops it in errorAlGnerarTicket(), and no ticket file is written. The fields ja1, ja2,
 * Objetos_v, qr and the bitmaps carry data between the steps and the PDF builders, so the print
 * button depends on the chain having finished. The phone number can also be edited and posted back
 * to the server.
 */
package mx.rendadex.valet.Controller;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.squareup.picasso.Picasso;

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
import mx.rendadex.valet.Listas.Listas;
import mx.rendadex.valet.Menu;
import mx.rendadex.valet.Model.ValetModel;
import mx.rendadex.valet.R;
import mx.rendadex.valet.Recibir.PhoneNumberValidator;
import mx.rendadex.valet.Utils.Archivos;
import mx.rendadex.valet.Utils.PdfDocumentAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An activity built on Menu. Its state lives in instance fields that the asynchronous callbacks
 * fill one after another, so a method that reads a field is correct only when called after the
 * step that sets it.
 */
public class qr_lista2 extends Menu{
    Button Compartir, Llaves, What, Mensaje;
    LinearLayout registrar3;
    Configuracion Conf;
    ImageView view_foto1, view_foto2;
    /**
     * qr is the address of an online QR image loaded into view_foto1. link is the WhatsApp message
     * text. Both are set only in url(), so they stay null and empty until the load chain reaches
     * that step.
     */
    String qr, link = "";
    TextView valet, comercio, fechas, folio, placa, costo;
    List<ValetModel> ValetModelList = new ArrayList<>();
    /**
     * ja1 comes from valet(). The code reads index 0 (valet view and PDF header), 1 (business), 2
     * (plate), 3 (date), 4 (cost), 5 (logo file name) and 6 (phone). ja2 comes from valet2(). Its
     * index 0 is the reported-objects text and index 1 is the damage image file name, which may be
     * empty.
     */
    JSONArray ja1, ja2;
    FirebaseStorage storage;
    StorageReference storageReference;
    ProgressDialog pd, pd2, pd3;
    /**
     * auto receives the Firebase download address of the damage image. Objetos_v is the text
     * printed under "Objetos Reportados", set to "Ninguno" when ja2[0] is empty. logotipo is the
     * logo address that Picasso loads into view_foto2.
     */
    String auto = "", Objetos_v, logotipo;
    /**
     * The loader the user actually sees. Every path that shows it must reach a cancel(): the load
     * chain through url() or errorAlGnerarTicket(), the buttons through their callbacks or
     * onResume().
     */
    LoadingProcess loadingProcess;
    /**
     * Created lazily by whichever request method runs first, then shared by all of them, so every
     * request in this activity goes through one queue. onDestroy() stops it.
     */
    private RequestQueue requestQueue;
    private AlertDialog dialog;
    /**
     * Tells onResume() whether to dismiss the loader. The print and WhatsApp buttons set it to
     * false before they leave for another screen, so returning to this activity closes the loader
     * they showed. DownloadImageTask sets it back to true.
     */
    boolean mostrarProgressDialog = true;

    //Variables para editar el numero telefonico
    LinearLayout linLayNumeroTelefono;
    EditText editTextNumeroTelefono;
    ImageButton btnActualizarNumeroTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_lista);

        Conf = new Configuracion(getApplicationContext());
        linLayNumeroTelefono = findViewById(R.id.linLayNumeroTelefono);
        // The phone-editing row starts hidden. Nothing in this class changes its visibility later.
        linLayNumeroTelefono.setVisibility(View.GONE);

        storage = FirebaseStorage.getInstance();
        // The root of the default storage bucket. descargarImagenGolpeAuto() resolves the damage
        // image relative to it.
        storageReference = storage.getReference();

        pd = new ProgressDialog(this);
        pd.setMessage("Cargando...");

        pd2 = new ProgressDialog(this);
        pd2.setMessage("Cargando...");

        Compartir = findViewById(R.id.btnCompartir);
        Llaves = findViewById(R.id.btnLlaves);
        What = findViewById(R.id.btnWha);
        Mensaje = findViewById(R.id.btnMenj);

        dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("Please Wait")
                .create();

        registrar3 = findViewById(R.id.registrar3);

        pd3 = new ProgressDialog(this);
        pd3.setMessage("Actualizando número de teléfono...");

        loadingProcess = new LoadingProcess(this);

        editTextNumeroTelefono = findViewById(R.id.editTextNumeroTelefono);
        // The validator works on this EditText. actualizarNumeroTelefono() depends on it having
        // set getError() on bad input, because that error is the only check made before posting.
        PhoneNumberValidator.validatePhoneNumber(editTextNumeroTelefono);

        btnActualizarNumeroTel = findViewById(R.id.btnActualizarNumeroTel);
        btnActualizarNumeroTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader is shown before validation, so both branches of
                // actualizarNumeroTelefono() must cancel it, and they do.
                loadingProcess.show();
                // The call with 0 marks the button as pressed. Each outcome of the update, whether
                // invalid input, server "error", network error or success, calls it again with 1.
                OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 0);
                actualizarNumeroTelefono();
            }
        });

        // The base directory of the app's external files. crearPDFM3() and crearPDFM5() read
        // logoComercio.png from it when they build the logo cell.
        rutaBaseLocal = getApplicationContext().getExternalFilesDir(null).toString();
        // BitmapFactory.decodeFile returns null when the file is missing or is not an image, so
        // this field can be null.
        imgBitmapLogoComercio = BitmapFactory.decodeFile(rutaBaseLocal+"/logoComercio.png");

        // The print and key-tag listeners are attached when WRITE_EXTERNAL_STORAGE is granted,
        // and also when it is denied (a Toast with the permission name appears first), as the
        // PDFs go to getExternalFilesDir, which needs no permission.
        Dexter
            .withActivity( qr_lista2.this )
            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                Compartir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before printing, so the onResume() that follows the system print
                        // screen cancels the loader shown on the next line.
                        mostrarProgressDialog = false;
                        loadingProcess.show();
                        OpcionesBotones.botonPresionado(Compartir, 0);
                        // printPDF() does not build anything. It hands over the ticket file that
                        // crearPDF() wrote at the end of the load chain.
                        printPDF();

                    }
                });

                Llaves.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mostrarProgressDialog = false;
                        loadingProcess.show();
                        OpcionesBotones.botonPresionado(Llaves, 0);
                        // Unlike the ticket, the key-tag PDF is rebuilt on every press inside
                        // printPDF2() before it is printed.
                        printPDF2();
                    }
                });
            }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    Toast.makeText(qr_lista2.this, ""+response.getPermissionName()+"need enable", Toast.LENGTH_SHORT).show();
                    onPermissionGranted(null);
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    // Lets the system permission dialog go ahead without showing a custom
                    // rationale first.
                    token.continuePermissionRequest();
                }
            }).check();

        // Conf is replaced here with an instance built from the activity context. Every later call
        // in this class uses this second instance.
        Conf = new Configuracion(this);
        view_foto1 = findViewById(R.id.view_foto1);
        view_foto2 = findViewById(R.id.view_foto2);
        valet = findViewById(R.id.valet);
        comercio = findViewById(R.id.comercio);
        fechas = findViewById(R.id.fechas);
        folio= findViewById(R.id.folio);
        placa = findViewById(R.id.placa);
        costo = findViewById(R.id.costo);

        What.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarProgressDialog = false;

                // The +52 prefix is added to a stored number that does not already start with it.
                String numeroTel = Conf.getNumber().startsWith("+52") ? Conf.getNumber() : "+52" + Conf.getNumber();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.encode escapes the spaces and line breaks in the message so they survive
                // inside the query string. For example, a stored "5512345678" becomes phone
                // "+525512345678" in this address.
                String url = "whatsapp://send?phone=" + numeroTel + "&text=" + Uri.encode(link);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        // Checked here with the number stored before this load, and again in valet() with this
        // ticket's number. A successful number update makes the section visible.
        if ( Conf.getNumber().equals("") )
            registrar3.setVisibility(View.GONE);
        else
            registrar3.setVisibility(View.VISIBLE);

        // This button does not clear mostrarProgressDialog, because mensaje() cancels the loader
        // itself in each of its three outcomes.
        Mensaje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpcionesBotones.botonPresionado(Mensaje, 0);
                loadingProcess.show();
                mensaje();
            }
        });

        // The loader stays up across all the chained requests. It is cancelled by url() on success
        // or by errorAlGnerarTicket() on any failure.
        loadingProcess.show();
        valet();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores each button after a press that may have left for another screen, such as
        // WhatsApp or the print dialog. Mensaje is not listed here because its own callbacks
        // restore it.
        OpcionesBotones.botonPresionado(What, 1);
        OpcionesBotones.botonPresionado(Compartir, 1);
        OpcionesBotones.botonPresionado(Llaves, 1);

        // Only closes the loader when a button that leaves the screen cleared the flag. On the
        // first resume after onCreate the flag is still true, so the loader started by onCreate
        // keeps running until the load chain ends.
        if(!mostrarProgressDialog)
            loadingProcess.cancel();
    }

    /**
     * Sends the edited phone number to the server and, only if the server accepts it, saves it
     * locally. A number the validator has flagged never reaches the network. Instead, a dialog
     * offers to put the cursor back in the field and open the keyboard.
     */
    public void actualizarNumeroTelefono(){
        // A non-null error means PhoneNumberValidator rejected the current text. The dialog lists
        // the two accepted forms: 13 characters with +52, or 10 digits.
        if(editTextNumeroTelefono.getError()!=null){
            loadingProcess.cancel();

            AlertaValet.showCustomDialog( qr_lista2.this, new DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        // Re-enables the field and forces focus and the soft keyboard, so the user
                        // can correct the number straight away. The button state is then restored.
                        editTextNumeroTelefono.setEnabled(true);
                        editTextNumeroTelefono.setFocusable(true);
                        editTextNumeroTelefono.requestFocus();
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editTextNumeroTelefono, InputMethodManager.SHOW_FORCED);

                        OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 1);
                    }

                    @Override
                    public void onNegativeClick() { }
                }, Global.getTituloAlerta(),
                "Número de teléfono no es valido \n\n" +
                        "Los formatos validos son los siguientes: \n\n" +
                        "1.-    +521234567890 \n\n" +
                        "2.-    1234567890",
                    Global.getTextoBtnModificar(),
                    Global.getTextoBtnNegativo(),
                        true,
                        false
            );
        }else{
            // The loader was already showing from the click. Cancelling it and showing it again
            // leaves one loader visible for the request.
            loadingProcess.cancel();
            loadingProcess.show();
            String URL = "https://api-server.example/app/auto30.php";
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loadingProcess.cancel();

                    // Only a trimmed body of exactly "error" counts as a rejection. Any other
                    // body, including an empty one, is treated as success.
                    if(response.trim().equals("error")){
                        AlertaValet.showCustomDialog( qr_lista2.this, new DialogCallback() {
                            @Override
                            public void onPositiveClick() {
                                OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 1);
                            }

                            @Override
                            public void onNegativeClick() { }
                            }, Global.getTituloAlerta(),
                                    "Ocurrio un error al actualizar número de teléfono, intentelo más tarde",
                                    Global.getTextoBtnPositivo(),
                                    Global.getTextoBtnNegativo(),
                                    true,
                                    false);
                    }else{
                        // The number is stored locally only after the server accepts it. The
                        // trimmed text is saved, and the section with the sharing buttons is shown
                        // even if it was hidden before.
                        Conf.setNumber(editTextNumeroTelefono.getText().toString().trim());
                        registrar3.setVisibility(View.VISIBLE);

                        ToastValet.mostrarToastCorrecto(qr_lista2.this,
                                "Número de teléfono actualizado correctamente");

                        OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 1);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingProcess.cancel();

                    AlertaValet.showCustomDialog( qr_lista2.this, new DialogCallback() {
                            @Override
                            public void onPositiveClick() {
                                OpcionesBotones.imageBotonPresionado(btnActualizarNumeroTel, 1);
                            }

                            @Override
                            public void onNegativeClick() { }
                        }, Global.getTituloAlerta(),
                        "Error al actualizar número de teléfono. \n\n"+"Intentelo más tarde por favor \n\n"+
                                "Código de error: \n"+"qrMANT173",
                                Global.getTextoBtnPositivo(),
                                Global.getTextoBtnNegativo(),
                                true,
                                false
                    );
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The ticket id is the same value printed as the folio, so the server updates
                    // the phone number of this ticket.
                    params.put("id", Conf.getUsuPlacas());
                    params.put("telefono", editTextNumeroTelefono.getText().toString().trim());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Asks the server to send the ticket link to the stored phone number. A trimmed "error" body
     * or a network error shows an alert. Any other body counts as sent. Each outcome restores the
     * Mensaje button and cancels the loader.
     */
    public void mensaje(){
        String URL = "https://api-server.example/app/auto21.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // As in the phone update, the body is trimmed, so "error\n" also counts as not
                // sent.
                if(response.trim().equals("error")){
                    loadingProcess.cancel();

                    AlertaValet.showCustomDialog( qr_lista2.this, new DialogCallback() {
                            @Override
                            public void onPositiveClick() {
                                OpcionesBotones.botonPresionado(Mensaje, 1);
                                loadingProcess.cancel();
                            }

                            @Override
                            public void onNegativeClick() { }
                        }, Global.getTituloAlerta(),
                                "Mensaje No Enviado",
                                Global.getTextoBtnPositivo(),
                                Global.getTextoBtnNegativo(),
                                true,
                                false
                    );
                }else{
                    ToastValet.mostrarToastCorrecto(qr_lista2.this, "Mensaje Enviado");

                    OpcionesBotones.botonPresionado(Mensaje, 1);
                    loadingProcess.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProcess.cancel();

                AlertaValet.showCustomDialog( qr_lista2.this, new DialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            OpcionesBotones.botonPresionado(Mensaje, 1);
                            loadingProcess.cancel();
                        }

                        @Override
                        public void onNegativeClick() { }
                    }, Global.getTituloAlerta(),
                    "Error de conexión",
                    Global.getTextoBtnPositivo(),
                    Global.getTextoBtnNegativo(),
                    true,
                    false
                );

                Log.e("Error ", "Id: " +error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Both values come from Conf. valet() sets the number and url() sets the link, so
                // this sends the values of the current ticket only after the load chain has
                // reached url().
                params.put("telefono", Conf.getNumber());
                params.put("mensaje", Conf.getLink());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * First step of the load chain. It posts the ticket id, parses the answer into ja1, syncs the
     * phone number into Conf, the visible section and the edit field, and only then calls
     * valet2(), because valet2() reads ja1[5].
     */
    public void valet() {
        String URL = "https://api-server.example/app/auto6.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The server may send two JSON arrays back to back. Replacing the exact separator
                // " ][ " joins them into one array, so ["a","b" ][ "c"] becomes ["a","b","c"]. Any
                // other spacing is left as it is and fails to parse.
                String resp = response.replace(" ][ ", ",");

                // An empty body skips parsing, and the chain stops here with the ticket error
                // alert.
                if (resp.length() > 0) {
                    try {
                        Log.e("qr_lista2", resp);
                        ja1 = new JSONArray(resp);

                        // ja1[6] becomes the stored number, replacing whatever Conf held before
                        // this ticket. It is stored untrimmed, while the edit field on the next
                        // lines gets the trimmed text.
                        Conf.setNumber(ja1.getString(6));
                        // Visibility is decided again from this ticket's number. For example, a
                        // ticket without a phone hides the section even if an earlier ticket had
                        // one.
                        registrar3.setVisibility(Conf.getNumber().equals("") ? View.GONE : View.VISIBLE);
                        editTextNumeroTelefono.setText(ja1.getString(6).trim());
                        valet2();
                    } catch (JSONException e) {
                        errorAlGnerarTicket();
                        e.printStackTrace();
                    }
                } else {
                    errorAlGnerarTicket();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error ends the chain at this point. valet2, url and the ticket build
                // never run, and the ticket error alert is shown.
                errorAlGnerarTicket();
                Log.e("Error ", "Id: " +error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Conf.getUsuPlacas() identifies the ticket in all of the chained requests and is
                // printed as the folio.
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Second step of the load chain. It fetches the reported objects and damage image name into
     * ja2 and builds the logo address from ja1[5], then calls url(). A parse error, an empty body
     * or a network error ends the chain in errorAlGnerarTicket().
     */
    public void valet2() {
        String URL = "https://api-server.example/app/auto27.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resp = response.replace(" ][ ", ",");

                if (resp.length() > 0) {
                    try {
                        ja2 = new JSONArray(resp);

                        // An empty objects entry is shown as "Ninguno", so the PDF never prints an
                        // empty objects row.
                        if (ja2.getString(0).equals("")) {
                            Objetos_v = "Ninguno";
                        } else {
                            Objetos_v = ja2.getString(0);
                        }

                        // Relies on ja1 from valet(). The file name is appended as it is, without
                        // URL encoding.
                        logotipo = "https://api-server.example/plataforma/man/imagenes/logos/"+ja1.getString(5);

                        url();
                    } catch (JSONException e) {
                        errorAlGnerarTicket();
                        e.printStackTrace();
                    }
                } else {
                    errorAlGnerarTicket();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorAlGnerarTicket();
                Log.e("Error ", "Id: " +error.toString());
            }
        }){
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
     * Third step of the load chain. It gets the public link for this ticket, derives from it both
     * the on-screen QR address and the QR bitmap used in the PDFs, composes the WhatsApp text, and
     * then hands over to valet_info().
     */
    public void url() {
        String URL = "https://api-server.example/app/auto23.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This is where the load chain cancels the loader on success. A failure in valet,
                // valet2 or url cancels it through errorAlGnerarTicket().
                loadingProcess.cancel();
                // The raw body is stored as the link, without trimming. That same string is
                // encoded into the QR codes and sent by mensaje().
                Conf.setLink(response);

                // This online QR image is only for the on-screen preview. The PDF uses the bitmap
                // generated locally on the next line, so printing does not depend on that service.
                qr = "https://api.qrserver.com/v1/create-qr-code/?size=300x300&data=" + Uri.encode(Conf.getLink()) + "&.png";
                // Generates a 300 by 300 QR bitmap of the link. The PDF builders later save it to
                // a file with saveBitmapToFile() and embed it.
                imgBitmapCodigoQR = GenerarImagenQR.generateQRCode(qr_lista2.this,
                                Conf.getLink(),
                                300,
                                300 );

                // The message text used by the WhatsApp button. It is assigned only here, so
                // before url() answers, the button sends an empty text.
                link = "Estimado usuario, puede revisar la informacion correspondiente a su vehiculo, ingresando a la siguiente liga: \n\n" + Conf.getLink();

                valet_info();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorAlGnerarTicket();
                Log.e("Error ", "Id: " +error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Besides the ticket id, the link request sends the valet and business ids stored
                // in Conf.
                params.put("idvalet",Conf.getUsuValet());
                params.put("idcomercio", Conf.getComercio());
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Fills the screen from the fields set by the earlier steps, then moves on to the damage image
     * and PDF step. Picasso loads both images asynchronously and shows R.drawable.login if either
     * fails. If a JSONException occurs, the method stops before descargarImagenGolpeAuto(), so no
     * ticket PDF is written.
     */
    public void valet_info() {
        try {
            Picasso.with(this)
                    .load(qr)
                    .error(R.drawable.login)
                    .fit()
                    .centerInside()
                    .into(view_foto1);

            Picasso.with(this)
                    .load(logotipo)
                    .error(R.drawable.login)
                    .fit()
                    .centerInside()
                    .into(view_foto2);

            valet.setText(ja1.getString(0).toUpperCase());
            comercio.setText(ja1.getString(1).toUpperCase());
            // The folio comes from the stored ticket id, not from the server arrays.
            folio.setText("Folio: " + Conf.getUsuPlacas());
            placa.setText(ja1.getString(2));
            costo.setText("$ " + ja1.getString(4));
            fechas.setText(ja1.getString(3));
            // Called last, so the PDF step starts only after every ja1 field above has been read
            // successfully.
            descargarImagenGolpeAuto();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the ticket needs the damage photo. With a file name in ja2[1], it resolves a
     * download address in Firebase Storage and hands it to DownloadImageTask, which calls
     * crearPDF() once the bitmap arrives. With an empty name it builds the PDF straight away.
     */
    private void descargarImagenGolpeAuto(){
        try {
            // ja2[1] is the damage image file name. When it is empty nothing is downloaded and
            // the PDF is built straight away.
            if(!ja2.getString(1).isEmpty()) {
                storageReference.child(Conf.getNip() + "/auto/" + ja2.getString(1)).getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                auto = String.valueOf(uri);

                                // The download runs on a background thread. Only onPostExecute(),
                                // on the main thread, stores the bitmap and builds the PDF.
                                new DownloadImageTask().execute(auto);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                errorAlGnerarTicket();
                            }
                        });
            } else {
                crearPDF();
            }
        } catch (JSONException e) {
            errorAlGnerarTicket();
            e.printStackTrace();
        }
    }

    // Builds the ticket PDF with the template chosen for the business.
    private void crearPDF() {
        // Maps the business's ticket setting to a template: "1" to M5 (logo, business and terms),
        // "2" to M4 (business and terms), "3" to M3 (logo and business), "4" to M2 (objects and
        // damage only), and "5" or any other value to M1, the shortest layout. For example, "7"
        // produces M1.
        switch(Conf.getTicket()){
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
        }
    }

    /**
     * Hides the loader and shows an alert with only an OK button. The screen stays open and no
     * ticket PDF is written.
     */
    private void errorAlGnerarTicket(){
        // Both loaders are closed so that no failure point leaves the screen blocked. The alert
        // has only "Ok", which does nothing but close it.
        pd.dismiss();
        loadingProcess.cancel();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(qr_lista2.this);
        alertDialogBuilder.setTitle("Alerta");
        alertDialogBuilder
                .setMessage("Error al generar ticket, intentelo más tarde")
                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) { }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Downloads the damage image from the Firebase download address and decodes it into a Bitmap.
     * A null result, from an I/O error or from bytes that are not an image, shows the ticket error
     * alert instead of building the PDF.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                try (InputStream inputStream = connection.getInputStream()) {
                    // BitmapFactory.decodeStream returns null for data it cannot decode. That null
                    // flows to onPostExecute() like an I/O failure.
                    return BitmapFactory.decodeStream(inputStream);
                }
            } catch (IOException e) {
                // La alerta se muestra en onPostExecute al recibir null
                e.printStackTrace();
            } finally {
                // The connection is released on every path, including after a successful return
                // from inside the try.
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if(result!=null){
                // The bitmap must be stored before crearPDF(), because templates M2 to M5 embed
                // imgBitmapGolpesAuto whenever ja2[1] is not empty.
                imgBitmapGolpesAuto = result;

                // Setting this back to true means the next onResume() leaves the loader alone
                // until a print or WhatsApp press clears it again.
                mostrarProgressDialog = true;
                crearPDF();
            }else{
                errorAlGnerarTicket();
            }
        }
    }

    /**
     * Template M1 writes the ticket as a single-column table: valet name, folio, date, QR code,
     * plate, cost and the site text. It overwrites FILE_PRINT in the getAppPath() directory. This
     * template has no objects, damage, logo or terms sections.
     */
    private void crearPDFM1() {
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File archivo = new File(dir, FILE_PRINT);
            // FileOutputStream truncates the existing file, so each build replaces the previous
            // ticket instead of appending to it.
            fos = new FileOutputStream(archivo);

            Document documento = new Document();
            // The writer must be attached before open(), because iText only records content added
            // after the document has been opened with a writer.
            PdfWriter.getInstance(documento, fos);

            documento.open();
            float[] ANCHOS = {0.15f, 2.25f, 0.15f};

            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;
            BaseColor color_negro = BaseColor.BLACK;
            BaseColor color_blanco = BaseColor.WHITE;
            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            // Font sizes in points.
            int ta_35 = 35;
            int ta_25 = 25;
            int ta_17 = 17;

            //Separador.
            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);

            // With one column, each added cell becomes its own row. The default-cell settings
            // apply only to rows added as a String or Phrase, such as the "\n\n" spacers, so those
            // spacer rows draw a black top border as a divider. The PdfPCell rows set NO_BORDER
            // themselves.
            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100);
            // The leading " \n" puts a blank line above the name at the top of the page.
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n"+ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);
            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);
            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3)+"\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);
            tablaTicket.addCell("\n\n");

            // iText's Image.getInstance takes a path here, so the QR bitmap from url() is first
            // written to sample_image.png and then read back from that path.
            String path0 = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;

            try {
                imageQR = Image.getInstance(path0);
            } catch (IOException e) {
                // An unreadable QR file is rethrown as an unchecked exception, which leaves the
                // method. The finally block still closes the output stream.
                throw new RuntimeException(e);
            }
            PdfPCell celdaImgQr = new PdfPCell(imageQR);
            celdaImgQr.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgQr.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaImgQr);
            PdfPCell celdaPlacaTitulo = new PdfPCell(new Paragraph("\n\nPlaca:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaPlacaTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaPlacaTitulo);
            PdfPCell celdaPlacaTexto = new PdfPCell(new Paragraph(ja1.getString(2), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaPlacaTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaPlacaTexto.setBorder(Rectangle.NO_BORDER);
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);
            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);
            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);
            tablaTicket.addCell(new Phrase("\n\n"));
            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.api-server.example \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);
            tablaTicket.addCell(new Phrase("\n\n\n\n\n\n"));

            //Se agrega la tabla al documento.
            documento.add(tablaTicket);
            // The PDF is complete only after close(), which writes the document's ending.
            // printPDF() must not read the file before this point.
            documento.close();
        } catch (FileNotFoundException | DocumentException e) {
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
     * Template M2 has the same header, QR, plate and cost as M1 but no blank lines before
     * "Placa:". It adds the reported objects and the damage section, and embeds the damage photo
     * only when ja2[1] names one.
     */
    private void crearPDFM2() {
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File archivo = new File(dir, FILE_PRINT);
            fos = new FileOutputStream(archivo);

            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);

            documento.open();
            float[] ANCHOS = {0.15f, 2.25f, 0.15f};

            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;
            BaseColor color_negro = BaseColor.BLACK;
            BaseColor color_blanco = BaseColor.WHITE;
            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";

            int ta_35 = 35;
            int ta_25 = 25;
            int ta_17 = 17;

            //Separador.
            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100);
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n"+ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);
            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);
            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3)+"\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);
            tablaTicket.addCell("\n\n");

            String path0 = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;

            try {
                imageQR = Image.getInstance(path0);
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
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);
            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);
            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);
            tablaTicket.addCell(new Phrase("\n\n\n\n\n"));

            //Objetos Reportados
            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);
            // Objetos_v comes from valet2() and is never empty, because that step substitutes
            // "Ninguno".
            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);
            tablaTicket.addCell(new Phrase("\n"));

            //Daños Registrados
            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n\n\n\n"));

            // Uses the same test as descargarImagenGolpeAuto(), so this branch runs only when
            // DownloadImageTask has already stored imgBitmapGolpesAuto.
            if( !ja2.getString(1).isEmpty() ) {
                // This reuses the same sample_image.png as the QR code. Image.getInstance reads
                // the file when it is called, so the QR image loaded earlier is not affected by
                // the overwrite.
                String path2 = saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;

                try {
                    imageDA = Image.getInstance(path2);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80);
                tablaTicket.addCell(celdaImgDanos);
            }
            tablaTicket.addCell(new Phrase("\n\n"));
            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.api-server.example \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);
            tablaTicket.addCell(new Phrase("\n\n\n\n\n\n"));

            //Se agrega la tabla al documento.
            documento.add(tablaTicket);
            documento.close();

        } catch (FileNotFoundException | DocumentException e) {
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
     * Template M3 adds a business logo cell, read from the external files path and scaled to 250
     * by 250 points, and a business name block. After those come the QR, plate, cost, objects and
     * damage sections of M2.
     */
    private void crearPDFM3() {
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File archivo = new File(dir, FILE_PRINT);
            fos = new FileOutputStream(archivo);

            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);

            documento.open();
            float[] ANCHOS = {0.15f, 2.25f, 0.15f};

            int estilo_normal = Font.NORMAL;
            int estilo_bold = Font.BOLD;
            BaseColor color_negro = BaseColor.BLACK;
            BaseColor color_blanco = BaseColor.WHITE;
            String fuente_negrita = "assets/fonts/m_semibold.ttf";
            String fuente_normal = "assets/fonts/m_regular.ttf";
            int ta_35 = 35;
            int ta_25 = 25;
            int ta_17 = 17;

            //Separador.
            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100);
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n"+ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);
            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);
            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3)+"\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            Image imgEstaticaComercio = null;
            try {
                // Reads logoComercio.png from the external files base path set in onCreate. If
                // that file is missing the logo cell is left empty.
                imgEstaticaComercio = Image.getInstance(rutaBaseLocal+"/logoComercio.png");
                // scaleAbsolute sets both sides independently, so a non-square logo is stretched
                // to a square.
                imgEstaticaComercio.scaleAbsolute(250, 250);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // An empty cell keeps the row with its padding, so the layout below does not shift
            // when the logo file is missing.
            PdfPCell celdaImgLogoValet = imgEstaticaComercio != null ? new PdfPCell(imgEstaticaComercio) : new PdfPCell();
            celdaImgLogoValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgLogoValet.setBorder(Rectangle.NO_BORDER);
            celdaImgLogoValet.setPaddingBottom(30);
            tablaTicket.addCell(celdaImgLogoValet);

            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);

            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n", FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            celdaComercioTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaComercioTexto);

            tablaTicket.addCell("\n\n");

            String path0 = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;

            try {
                imageQR = Image.getInstance(path0);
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
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);
            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);
            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);
            tablaTicket.addCell(new Phrase("\n\n\n\n\n"));

            //Objetos Reportados
            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);
            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);
            tablaTicket.addCell(new Phrase("\n"));

            //Daños Registrados
            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n\n\n\n"));

            if( !ja2.getString(1).isEmpty() ) {
                String path2 = saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(path2);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80);
                tablaTicket.addCell(celdaImgDanos);
            }
            tablaTicket.addCell(new Phrase("\n\n"));
            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.api-server.example \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);
            tablaTicket.addCell(new Phrase("\n\n\n\n\n\n"));

            //Se agrega la tabla al documento.
            documento.add(tablaTicket);
            documento.close();
        } catch (FileNotFoundException | DocumentException e) {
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
     * Template M4 prints the business name without a logo, then the M2 sections, then the terms
     * and conditions at 15 points, justified.
     */
    private void crearPDFM4() {
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File archivo = new File(dir, FILE_PRINT);
            fos = new FileOutputStream(archivo);

            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);

            documento.open();
            float[] ANCHOS = {0.15f, 2.25f, 0.15f};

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

            //Separador.
            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100);
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n"+ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);
            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);
            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3)+"\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);
            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n", FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTexto);
            tablaTicket.addCell("\n\n");

            String path0 = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;

            try {
                imageQR = Image.getInstance(path0);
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
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);
            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);
            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);
            tablaTicket.addCell(new Phrase("\n\n\n\n\n"));

            //Objetos Reportados
            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);
            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);
            tablaTicket.addCell(new Phrase("\n"));

            //Daños Registrados
            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n\n\n\n"));

            if( !ja2.getString(1).isEmpty() ) {
                String path2 = saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(path2);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80);

                tablaTicket.addCell(celdaImgDanos);
            }
            tablaTicket.addCell(new Phrase("\n\n"));
            PdfPCell celdaTerminosTitulo = new PdfPCell(new Paragraph("Términos y Condiciones \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaTerminosTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaTerminosTitulo.setBorder(Rectangle.NO_BORDER);
            celdaTerminosTitulo.setPaddingTop(20);
            celdaTerminosTitulo.setPaddingBottom(20);
            tablaTicket.addCell(celdaTerminosTitulo);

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
            // Justified alignment spreads each wrapped line of the long terms text across the full
            // cell width. The explicit "\n" breaks still start new lines.
            celdaTerminosTexto.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            celdaTerminosTexto.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaTerminosTexto);
            tablaTicket.addCell(new Phrase("\n\n"));
            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.api-server.example \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);
            tablaTicket.addCell(new Phrase("\n\n\n\n\n\n"));

            //Se agrega la tabla al documento.
            documento.add(tablaTicket);
            documento.close();

        } catch (FileNotFoundException | DocumentException e) {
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
     * Template M5 is M4 plus the business logo from the external files path. Unlike M3, the logo
     * is not scaled, so it keeps the size of the stored image.
     */
    private void crearPDFM5() {
        FileOutputStream fos = null;
        try {
            String path = getAppPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File archivo = new File(dir, FILE_PRINT);
            fos = new FileOutputStream(archivo);

            Document documento = new Document();
            PdfWriter.getInstance(documento, fos);

            documento.open();
            float[] ANCHOS = {0.15f, 2.25f, 0.15f};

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

            //Separador.
            PdfPCell linea_separacion = new PdfPCell(new Paragraph("___________________________________", FontFactory.getFont(fuente_negrita, ta_17, estilo_normal, color_negro)));
            linea_separacion.setHorizontalAlignment(Element.ALIGN_CENTER);
            linea_separacion.setBorder(Rectangle.NO_BORDER);

            PdfPTable tablaTicket = new PdfPTable(1);
            tablaTicket.getDefaultCell().setBorder(Rectangle.TOP);
            tablaTicket.getDefaultCell().setBorderColor(color_negro);
            tablaTicket.getDefaultCell().setBackgroundColor(color_blanco);
            tablaTicket.setWidthPercentage(100);
            PdfPCell celdaNombreValet = new PdfPCell(new Paragraph(" \n"+ja1.getString(0).toUpperCase(), FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaNombreValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaNombreValet.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaNombreValet);
            PdfPCell celdaFolioComercio = new PdfPCell(new Paragraph("FOLIO: " + Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaFolioComercio.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFolioComercio.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaFolioComercio);
            PdfPCell celdaFechaTicket = new PdfPCell(new Paragraph(ja1.getString(3)+"\n", FontFactory.getFont(fuente_negrita, ta_35, estilo_normal, color_negro)));
            celdaFechaTicket.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaFechaTicket.setBorder(Rectangle.NO_BORDER);
            celdaFechaTicket.setPaddingBottom(30);
            tablaTicket.addCell(celdaFechaTicket);

            Image imgEstaticaComercio = null;
            try {
                // No scaling here, so the logo keeps the size of the stored image. A missing logo
                // leaves the cell empty.
                imgEstaticaComercio = Image.getInstance(rutaBaseLocal+"/logoComercio.png");
            } catch (IOException e) {
                e.printStackTrace();
            }

            PdfPCell celdaImgLogoValet = imgEstaticaComercio != null ? new PdfPCell(imgEstaticaComercio) : new PdfPCell();
            celdaImgLogoValet.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaImgLogoValet.setBorder(Rectangle.NO_BORDER);
            celdaImgLogoValet.setPaddingBottom(30);
            tablaTicket.addCell(celdaImgLogoValet);

            PdfPCell celdaComercioTitulo = new PdfPCell(new Paragraph("Comercio:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaComercioTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaComercioTitulo);

            PdfPCell celdaComercioTexto = new PdfPCell(new Paragraph(ja1.getString(1).toUpperCase()+"\n \n", FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaComercioTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaComercioTexto.setBorder(Rectangle.NO_BORDER);
            celdaComercioTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaComercioTexto);
            tablaTicket.addCell("\n\n");

            String path0 = saveBitmapToFile(imgBitmapCodigoQR);
            Image imageQR = null;

            try {
                imageQR = Image.getInstance(path0);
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
            celdaPlacaTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaPlacaTexto);
            PdfPCell celdaCostoTitulo = new PdfPCell(new Paragraph("Costo:", FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaCostoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaCostoTitulo);
            PdfPCell celdaCostoTexto = new PdfPCell(new Paragraph("$ " + ja1.getString(4), FontFactory.getFont(fuente_negrita, ta_35, estilo_bold, color_negro)));
            celdaCostoTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaCostoTexto.setBorder(Rectangle.NO_BORDER);
            celdaCostoTexto.setPaddingBottom(30);
            tablaTicket.addCell(celdaCostoTexto);
            tablaTicket.addCell(new Phrase("\n\n\n\n\n"));

            //Objetos Reportados
            PdfPCell celdaObjetosValorTitulo = new PdfPCell(new Paragraph("Objetos Reportados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTitulo.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaObjetosValorTitulo);
            PdfPCell celdaObjetosValorTexto = new PdfPCell(new Paragraph(Objetos_v, FontFactory.getFont(fuente_normal, ta_25, estilo_normal, color_negro)));
            celdaObjetosValorTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaObjetosValorTexto.setBorder(Rectangle.NO_BORDER);
            celdaObjetosValorTexto.setPaddingBottom(40);
            tablaTicket.addCell(celdaObjetosValorTexto);
            tablaTicket.addCell(new Phrase("\n"));

            //Daños Registrados
            PdfPCell celdaDanosAutoTitulo = new PdfPCell(new Paragraph("Daños Registrados \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaDanosAutoTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaDanosAutoTitulo.setBorder(Rectangle.NO_BORDER);
            celdaDanosAutoTitulo.setPaddingTop(20);
            celdaDanosAutoTitulo.setPaddingBottom(40);
            tablaTicket.addCell(celdaDanosAutoTitulo);

            tablaTicket.addCell(new Phrase("\n\n\n\n"));

            if( !ja2.getString(1).isEmpty() ) {
                String path2 = saveBitmapToFile(imgBitmapGolpesAuto);
                Image imageDA = null;
                try {
                    imageDA = Image.getInstance(path2);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                PdfPCell celdaImgDanos = new PdfPCell(imageDA);
                celdaImgDanos.setHorizontalAlignment(Element.ALIGN_CENTER);
                celdaImgDanos.setBorder(Rectangle.NO_BORDER);
                celdaImgDanos.setPaddingTop(80);

                tablaTicket.addCell(celdaImgDanos);
            }

            tablaTicket.addCell(new Phrase("\n\n"));
            PdfPCell celdaTerminosTitulo = new PdfPCell(new Paragraph("Términos y Condiciones \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_normal, color_negro)));
            celdaTerminosTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaTerminosTitulo.setBorder(Rectangle.NO_BORDER);
            celdaTerminosTitulo.setPaddingTop(20);
            celdaTerminosTitulo.setPaddingBottom(20);
            tablaTicket.addCell(celdaTerminosTitulo);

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
            tablaTicket.addCell(new Phrase("\n\n"));
            PdfPCell celdaLink = new PdfPCell(new Paragraph("\n www.api-server.example \n\n", FontFactory.getFont(fuente_negrita, ta_25, estilo_bold, color_negro)));
            celdaLink.setHorizontalAlignment(Element.ALIGN_CENTER);
            celdaLink.setBorder(Rectangle.NO_BORDER);
            tablaTicket.addCell(celdaLink);
            tablaTicket.addCell(new Phrase("\n\n\n\n\n\n"));

            //Se agrega la tabla al documento.
            documento.add(tablaTicket);
            documento.close();

        } catch (FileNotFoundException | DocumentException e) {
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
     * Writes the bitmap as a PNG to a single fixed file in internal storage and returns its
     * absolute path. Each call overwrites the previous image. The path is returned even when the
     * write failed, so a caller then reads an old or partial file.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        // Obtener la ruta del directorio de almacenamiento interno de la aplicación
        File directory = getApplicationContext().getFilesDir();

        // Crear un objeto File que represente el archivo donde se guardará la imagen
        File file = new File(directory, "sample_image.png");

        // PNG is lossless, so the quality of 100 has no effect on the output.
        // Crear un flujo de salida de archivo (se cierra al salir del try, también si falla)
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Convertir el objeto Bitmap en un flujo de bytes y escribirlo en el archivo
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Devolver la ruta absoluta del archivo donde se guardó la imagen
        return file.getAbsolutePath();
    }

    /**
     * Sends the existing ticket file to the system print service under the job name "Document".
     * Any exception from the adapter or the print manager appears as a Toast with its message.
     */
    private void printPDF() {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        try {
            PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(this, getAppPath() + FILE_PRINT, FILE_PRINT);
            printManager.print("Document", printDocumentAdapter, new PrintAttributes.Builder().build());

        } catch (Exception ex) {
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static final PdfNumber PORTRAIT = new PdfNumber(0);
    /**
     * Both files live in the getAppPath() directory. FILE_PRINT is the ticket written by the
     * crearPDFM templates, and FILE_PRINT2 is the key tag written by crearPDF2().
     */
    private static final String FILE_PRINT = "ticekt.pdf";
    private static final String FILE_PRINT2 ="ticekt_key.pdf";

    /**
     * Writes the key-tag PDF, which shows the folio at several sizes: a two-column table with the
     * folio twice at 65 points, twice more at 40 points, and two rows of "." spacer cells. A
     * second table follows with blank spacer rows and the folio again at 90 points. No server data
     * is used, only Conf.getUsuPlacas().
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
            float[] ANCHOS = {0f, 0f, 0f};
            int estilo_normal = Font.NORMAL;
            BaseColor color_negro = BaseColor.BLACK;
            BaseColor color_blanco = BaseColor.WHITE;
            String fuente_negrita = "assets/fonts/m_semibold.ttf";

            // Cells fill the two columns row by row. The eight cells added below make four rows:
            // the 65-point pair, the 40-point pair, then two rows of "." cells.
            PdfPTable valet = new PdfPTable(2);
            valet.getDefaultCell().setBorder(Rectangle.TOP);
            valet.getDefaultCell().setBorderColor(BaseColor.WHITE);
            valet.getDefaultCell().setBackgroundColor(BaseColor.WHITE);

            PdfPCell valet_cc = new PdfPCell(new Paragraph("F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 65.0F, Font.NORMAL, BaseColor.BLACK)));
            valet_cc.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_cc.setBorder(Rectangle.NO_BORDER);
            documento.add(valet_cc);
            valet.addCell(valet_cc);

            PdfPCell valet_cc2 = new PdfPCell(new Paragraph("F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 65.0F, Font.NORMAL, BaseColor.BLACK)));
            valet_cc2.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_cc2.setBorder(Rectangle.NO_BORDER);
            documento.add(valet_cc2);
            valet.addCell(valet_cc2);

            // The six leading line breaks push this 40-point folio below the larger pair in the
            // same row height.
            PdfPCell valet_c = new PdfPCell(new Paragraph("\n\n\n\n\n\n F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 40.0F, Font.NORMAL, BaseColor.BLACK)));
            valet_c.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_c.setBorder(Rectangle.NO_BORDER);
            documento.add(valet_c);
            valet.addCell(valet_c);

            PdfPCell valet_c2 = new PdfPCell(new Paragraph("\n\n\n\n\n\n F: " + Conf.getUsuPlacas(), FontFactory.getFont("assets/fonts/m_semibold.ttf", 40.0F, Font.NORMAL, BaseColor.BLACK)));
            valet_c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            valet_c2.setBorder(Rectangle.NO_BORDER);
            documento.add(valet_c2);
            valet.addCell(valet_c2);

            // Each "." cell has 50 points of top padding, which adds vertical space under the
            // folios.
            PdfPCell valet_a1 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30.0F, estilo_normal, color_negro)));
            valet_a1.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a1.setBorder(Rectangle.NO_BORDER);
            valet_a1.setPaddingTop(50);
            valet.addCell(valet_a1);

            PdfPCell valet_a2 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30.0F, estilo_normal, color_negro)));
            valet_a2.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a2.setBorder(Rectangle.NO_BORDER);
            valet_a2.setPaddingTop(50);
            valet.addCell(valet_a2);

            PdfPCell valet_a3 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30.0F, estilo_normal, color_negro)));
            valet_a3.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a3.setBorder(Rectangle.NO_BORDER);
            valet_a3.setPaddingTop(50);
            valet.addCell(valet_a3);

            PdfPCell valet_a4 = new PdfPCell(new Paragraph(".", FontFactory.getFont(fuente_negrita, 30.0F, estilo_normal, color_negro)));
            valet_a4.setHorizontalAlignment(Element.ALIGN_CENTER);
            valet_a4.setBorder(Rectangle.NO_BORDER);
            valet_a4.setPaddingTop(50);
            valet.addCell(valet_a4);

            documento.add(valet);

            PdfPTable folioAuto = new PdfPTable(1);

            folioAuto.getDefaultCell().setBorder(Rectangle.TOP);
            // The default cell is white on white, so the Phrase spacer rows below take up space
            // without drawing a visible border.
            folioAuto.getDefaultCell().setBorderColor(color_blanco);
            folioAuto.getDefaultCell().setBackgroundColor(color_blanco);

            folioAuto.addCell(new Phrase("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n"));
            folioAuto.addCell(new Phrase("\n\n\n\n\n\n\n\n\n\n\n"));
            folioAuto.addCell(new Phrase("\n"));

            PdfPCell valet_c3 = new PdfPCell(new Paragraph("F:"+Conf.getUsuPlacas(), FontFactory.getFont(fuente_negrita, 90.0F, estilo_normal, color_negro)));
            valet_c3.setHorizontalAlignment(Element.ALIGN_LEFT);
            valet_c3.setBorder(Rectangle.NO_BORDER);
            // 500 points of top padding moves the large folio well below the spacer rows.
            valet_c3.setPaddingTop(500);
            folioAuto.addCell(valet_c3);
            documento.add(folioAuto);

            documento.close();
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            Archivos.cerrar(fos);
        }
    }

    /**
     * Rebuilds the key tag first, so each print shows the current folio, then sends FILE_PRINT2 to
     * the print service. Errors appear as a Toast, as in printPDF().
     */
    private void printPDF2() {
        crearPDF2();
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
     * Returns the directory "Pictures" inside the app's external Pictures directory, with a
     * trailing separator, so callers can append a file name. For example, the result plus
     * FILE_PRINT gives ".../Pictures/Pictures/ticekt.pdf". mkdirs() returns false when the
     * directory already exists, in which case mkdir() simply fails again with no effect.
     */
    private String getAppPath() {
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Pictures");
        if (!dir.mkdirs())
            dir.mkdir();
        return dir.getPath() + File.separator ;
    }

    private void addDatos(Bitmap imag) {
        // Adds an entry with the current logo address, QR address and the given bitmap to
        // ValetModelList.
        ValetModelList.add(new ValetModel(logotipo, qr, imag));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still queued are not processed
        // after the activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the Listas screen explicitly and closes this one, rather than
        // returning to whatever came before.
        super.onBackPressed();
        Intent in =new Intent(getApplicationContext(),Listas.class);
        startActivity(in);
        finish();
    }

    //Imágenes del ticket y ruta local del logo del comercio
    private Bitmap imgBitmapGolpesAuto = null;
    /**
     * The locally generated QR bitmap of the link, set in url() and embedded by every ticket
     * template.
     */
    private Bitmap imgBitmapCodigoQR = null;

    /**
     * Decoded from the external files path in onCreate. It may be null when the file is missing.
     */
    private Bitmap imgBitmapLogoComercio = null;
    /**
     * Empty until onCreate sets it. Templates M3 and M5 prepend it to "/logoComercio.png".
     */
    private String rutaBaseLocal = "";
}
