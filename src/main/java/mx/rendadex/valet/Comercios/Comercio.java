/*
 * Shows the businesses assigned to the signed-in valet and lets the valet pick one. onCreate calls
 * comercios, which POSTs the valet id, flattens the reply into ja1 and hands it to llenado to
 * build the grid. A tap reads that business's four fields from ja1 by grid position and saves them
 * in Configuracion. DownloadImageTask then fetches the logo, stores it as a local file, opens
 * DashBoardActivity and finishes this screen. ja1 is shared state: the click handler assumes it
 * still holds the array the grid was built from.
 */
package mx.rendadex.valet.Comercios;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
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
import mx.rendadex.valet.Ubicacion.UbicacionClassGrid;
import mx.rendadex.valet.Ubicacion.adaptador_Ubicacion;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lista los comercios del valet (auto33). Al elegir uno guarda sus datos y su logo y abre el
 * tablero.
 */
public class Comercio extends Menu {
    /**
     * Supplies the valet id sent to the server and receives the chosen business's id, name, logo
     * file and ticket.
     */
    private Configuracion Conf;
    private GridView gridList;
    private LoadingProcess loadingProcess;
    private RequestQueue requestQueue;
    /**
     * Flat array of all businesses with four slots each. The response handler writes it, and
     * llenado and the click listener both read it.
     */
    JSONArray ja1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comercio);
        Conf = new Configuracion(this);
        gridList = findViewById(R.id.gridList);
        loadingProcess = new LoadingProcess(this);
        comercios();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // screen is gone.
        if (requestQueue != null) requestQueue.stop();
    }

    public void comercios() {
        // Shown before every attempt, including retries from the error dialog, and cancelled first
        // thing in both callbacks.
        loadingProcess.show();
        String URL = "https://api.example/app/auto33.php";
        // Created lazily once and reused, so a retry does not build a second queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProcess.cancel();
                // Cada comercio llega como un arreglo de 4 campos: id, nombre, logo, ticket
                String respuesta = response.replace("][", ",");
                // Replacing "][" joins adjacent arrays, e.g.
                // ["1","A","a.png","t"]["2","B","b.png","u"] becomes one eight-slot array. A plain
                // "error" reply has no brackets, so it is unchanged and this check still matches
                // it.
                if (respuesta.equalsIgnoreCase("error")) {
                    ToastValet.mostrarToastIncorrecto(Comercio.this, "No tiene comercios asignados");
                } else if (respuesta.length() > 0) {
                    try {
                        ja1 = new JSONArray(respuesta);
                        llenado();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProcess.cancel();
                // Retry calls comercios again, which reshows the loading dialog and reuses the
                // queue. The negative button does nothing and leaves the screen empty.
                AlertaValet.showCustomDialog(Comercio.this, new DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        comercios();
                    }

                    @Override
                    public void onNegativeClick() {}
                }, Global.getTituloAlerta(), "Error de conexión", Global.getTextoBtnReintentar(), Global.getTextoBtnNegativo(), true, false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("idvalet", Conf.getUsuValet());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    public void llenado() {
        ArrayList<UbicacionClassGrid> comercios = new ArrayList<>();
        // Steps four slots per business: slot i is the id and i+1 the name, so i=4 yields the
        // second business. A short trailing record makes getString throw past the end; the
        // exception is caught and that record is skipped.
        for (int i = 0; i < ja1.length(); i += 4) {
            try {
                // Every tile gets the same fixed color code, and the subtitle is the id prefixed
                // with "ID:".
                comercios.add(new UbicacionClassGrid("#4cd2c7", ja1.getString(i + 1), "ID:" + ja1.getString(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        gridList.setAdapter(new adaptador_Ubicacion(this, R.layout.activity_ubicaciones_lista, comercios) {
            @Override
            public void onEntrada(Object entrada, View view) {
                if (entrada != null) {
                    LinearLayout line = view.findViewById(R.id.line);
                    if (line != null) {
                        // parseColor throws on a malformed code; here it always receives the fixed
                        // code from llenado.
                        line.setBackgroundColor(Color.parseColor(((UbicacionClassGrid) entrada).getColorCode()));
                    }
                    TextView title = view.findViewById(R.id.title);
                    if (title != null) {
                        title.setText(((UbicacionClassGrid) entrada).getTitle());
                    }
                    TextView subtitle = view.findViewById(R.id.sub);
                    if (subtitle != null) {
                        subtitle.setText(((UbicacionClassGrid) entrada).getSubtitle());
                    }
                }
            }
        });
        gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Maps a grid position back to the start of its record: position 2 reads slots 8
                // to 11 as id, name, logo file and ticket.
                int posicion = position * 4;
                try {
                    Conf.setComercio(ja1.getString(posicion));
                    Conf.setComercioNombre(ja1.getString(posicion + 1));
                    Conf.setComercioLogo(ja1.getString(posicion + 2));
                    Conf.setTicket(ja1.getString(posicion + 3));
                    // The dialog stays up through the download and is cancelled in onPostExecute.
                    loadingProcess.show();
                    // The logo file name from slot 2 is appended to a fixed base address, and the
                    // download runs on a background thread.
                    new DownloadImageTask().execute("https://api.example/plataforma/man/imagenes/logos/" + ja1.getString(posicion + 2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Descarga el logo fuera del hilo principal; el tablero se abre aunque falle. */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Any IOException, including an HTTP error status raised by getInputStream, yields null
         * instead of a bitmap.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setDoInput(true);
                connection.connect();
                // try-with-resources closes the stream before finally disconnects. decodeStream
                // returns null when the bytes are not an image.
                try (InputStream inputStream = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            } catch (IOException e) {
                Log.e("Comercio", "Logo: " + e.toString());
                return null;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so it may touch the dialog and start an activity.
            loadingProcess.cancel();
            if (bitmap != null) {
                // A null bitmap skips saving, so nothing is written to the logo file. The
                // dashboard still opens.
                GuardarImagenLocal.saveBitmapToFile(bitmap, Comercio.this, "logoComercio.png");
            }
            startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
            // Closes this list so it is not left beneath the dashboard.
            finish();
        }
    }
}
