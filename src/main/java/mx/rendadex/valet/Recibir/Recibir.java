/*
 * Registers an incoming car. onCreate wires a live phone check and, when Global says so, opens the
 * camera at once; the thumbnail is kept and saved locally. validar needs a plate and no phone
 * error, names the photo, and calls registrar to POST the form. On success it stores the new car
 * id and phone, uploads the photo to Firebase Storage if there is one, and only then calls url,
 * which stores the reply as the link and opens qr. A failed request offers a retry of whichever
 * step failed.
 */
package mx.rendadex.valet.Recibir;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.storage.FirebaseStorage;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import mx.rendadex.valet.Componentes.AlertaValet;
import mx.rendadex.valet.Componentes.DialogCallback;
import mx.rendadex.valet.Componentes.GuardarImagenLocal;
import mx.rendadex.valet.Componentes.LoadingProcess;
import mx.rendadex.valet.Componentes.ToastValet;
import mx.rendadex.valet.Configuracion;
import mx.rendadex.valet.DashBoardActivity;
import mx.rendadex.valet.Global;
import mx.rendadex.valet.Menu;
import mx.rendadex.valet.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Recibe un auto: placa, descripcion, telefono del dueño y una foto de golpes. Lo registra
 * (auto34), sube la foto, pide el link del dueño (auto23) y abre el ticket (qr).
 */
public class Recibir extends Menu {
    /**
     * onActivityResult uses this code to recognise the camera result.
     */
    private static final int REQUEST_FOTO = 1;
    private Configuracion Conf;
    private LoadingProcess loadingProcess;
    EditText placa, descripcion, telefono;
    ImageView imgFoto;
    Button btnFoto, btnRegistrar;
    /**
     * Null until a photo is taken. If the camera is cancelled it stays as it was, and with no
     * photo nothing is uploaded.
     */
    private Bitmap imgBitmapGolpesAuto = null;
    /**
     * Empty means no photo. It is sent as the foto parameter and decides whether registrar uploads
     * before calling url.
     */
    private String nombreFoto = "";
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recibir);
        Conf = new Configuracion(this);
        loadingProcess = new LoadingProcess(this);
        placa = findViewById(R.id.placa);
        descripcion = findViewById(R.id.descripcion);
        telefono = findViewById(R.id.telefono);
        // Checks the still-empty field at once, so an error is set before anything is typed, and
        // registration stays blocked until a valid number is entered.
        PhoneNumberValidator.validatePhoneNumber(telefono);
        imgFoto = findViewById(R.id.imgFoto);
        btnFoto = findViewById(R.id.btnFoto);
        btnRegistrar = findViewById(R.id.btnRegistrar);
        btnFoto.setOnClickListener(v -> tomarFoto());
        btnRegistrar.setOnClickListener(v -> validar());
        // When this setting is on, the camera opens as soon as the screen appears.
        if (Global.getTomarFotoRecibirAuto()) {
            tomarFoto();
        }
    }

    public void tomarFoto() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_FOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // La miniatura basta: llega en el extra "data"
        if (requestCode == REQUEST_FOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Each new photo replaces the previous bitmap and overwrites the same local file.
            imgBitmapGolpesAuto = (Bitmap) data.getExtras().get("data");
            if (imgBitmapGolpesAuto != null) {
                imgFoto.setImageBitmap(imgBitmapGolpesAuto);
                GuardarImagenLocal.saveBitmapToFile(imgBitmapGolpesAuto, this, "imgGolpesAuto.png");
            }
        }
    }

    public void validar() {
        if (placa.getText().toString().trim().isEmpty()) {
            ToastValet.mostrarToastIncorrecto(this, "El campo placa está vacío");
        } else if (telefono.getError() == null) {
            // Plate ABC123 gives "ABC123_" followed by the millisecond count and ".png", so the
            // name varies between registrations of the same plate.
            nombreFoto = imgBitmapGolpesAuto == null ? "" : placa.getText().toString().trim() + "_" + System.currentTimeMillis() + ".png";
            registrar();
        }
    }

    public void registrar() {
        // Stays up through registration, upload and url. It is cancelled only at the end or on a
        // failure.
        loadingProcess.show();
        String URL = "https://servidor.example/app/auto34.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A plain "error" reply leaves the form filled for another try.
                if (response.equalsIgnoreCase("error")) {
                    loadingProcess.cancel();
                    ToastValet.mostrarToastIncorrecto(Recibir.this, "No se pudo registrar el auto");
                    return;
                }
                try {
                    // Slot 0 of the flattened reply is the new car's id, which url and later
                    // screens read through getUsuPlacas.
                    JSONArray ja1 = new JSONArray(response.replace("][", ","));
                    Conf.setUsuPlacas(ja1.getString(0));
                    Conf.setNumber(telefono.getText().toString().trim());
                    if (nombreFoto.isEmpty()) {
                        url();
                    } else {
                        // El ticket descarga la foto, asi que se espera a que termine la subida
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 100 has no effect.
                        imgBitmapGolpesAuto.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                        // The path is the nip from Configuracion, then /auto/, then nombreFoto,
                        // the same name the server received in foto. url runs when the upload
                        // completes, whether it succeeded or failed. The listener is scoped to
                        // this activity, so it is dropped if the activity stops first.
                        FirebaseStorage.getInstance().getReference().child(Conf.getNip() + "/auto/" + nombreFoto)
                                .putBytes(bytes.toByteArray()).addOnCompleteListener(Recibir.this, task -> url());
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or an empty array without slot 0, closes the
                    // dialog with no message.
                    loadingProcess.cancel();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProcess.cancel();
                // true makes Retry call registrar, which resends the whole form.
                errorConexion(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("idvalet", Conf.getUsuValet());
                params.put("idcom", Conf.getComercio());
                params.put("placa", placa.getText().toString().trim());
                params.put("descripcion", descripcion.getText().toString().trim());
                params.put("telefono", telefono.getText().toString().trim());
                params.put("foto", nombreFoto);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /** Link del dueño para el auto recien registrado; luego abre el ticket. */
    public void url() {
        String URL = "https://servidor.example/app/auto23.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply body is stored as the link exactly as received, then qr opens and this
                // form finishes.
                loadingProcess.cancel();
                Conf.setLink(response);
                startActivity(new Intent(getApplicationContext(), qr.class));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProcess.cancel();
                errorConexion(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("idvalet", Conf.getUsuValet());
                params.put("idcomercio", Conf.getComercio());
                // This is the id saved by registrar from its reply, so url must run after that
                // step has succeeded.
                params.put("id", Conf.getUsuPlacas());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /** Reintentar repite el paso que fallo: el registro o la consulta del link. */
    private void errorConexion(final boolean enRegistro) {
        // Both steps share this dialog; the flag picks which step to repeat.
        AlertaValet.showCustomDialog(this, new DialogCallback() {
            @Override
            public void onPositiveClick() {
                if (enRegistro) {
                    registrar();
                } else {
                    // registrar shows the dialog itself, so only the url branch needs show()
                    // first.
                    loadingProcess.show();
                    url();
                }
            }

            @Override
            public void onNegativeClick() {}
        }, Global.getTituloAlerta(), "Error de conexión", Global.getTextoBtnReintentar(), Global.getTextoBtnNegativo(), true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts requests still waiting in it after the screen is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then DashBoardActivity is opened regardless.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
    }
}
