/*
 * Fragment that, as soon as its view is created, POSTs the valet id, the business id and estatus
 * 1, then renders the reply as a grid. The reply is flattened into ja1, and llenado1 turns every
 * 28-slot record into an EstacionarClassGrid whose color is picked from slot 27. An "error" reply
 * hides the grid and shows the empty-state layout instead. Tapping a tile saves that record's slot
 * 0 through Conf.setUsuPlacas and opens Ubicacion with no extras.
 */
package mx.rendadex.valet.Controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mx.rendadex.valet.Componentes.LoadingProcess;
import mx.rendadex.valet.Componentes.ToastValet;
import mx.rendadex.valet.Configuracion;
import mx.rendadex.valet.R;
import mx.rendadex.valet.Ubicacion.Ubicacion;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Tab that lists the received cars (estatus 1). Tapping one stores its id and opens Ubicacion,
 * as ListaUbicacion does for the same cars.
 */
public class Recibir extends Fragment {

    private GridView gridList;
    /**
     * Empty-state layout, made visible only when the server answers "error".
     */
    LinearLayout linLaySinRecibidos;
    private Configuracion Conf;
    /**
     * Flat array of every record, 28 slots each. The tap handler indexes it by grid position.
     */
    JSONArray ja1;
    LoadingProcess loadingProcess;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)   {

        View root = inflater.inflate(R.layout.fragment_recibir, container, false);
        Conf= new Configuracion(getActivity());
        gridList = root.findViewById(R.id.gridList);
        linLaySinRecibidos = root.findViewById(R.id.linLaySinRecibidos);

        // requireContext is valid because the fragment is attached during onCreateView. The dialog
        // opens before the request and only the callbacks close it.
        loadingProcess = new LoadingProcess(requireContext());
        loadingProcess.show();
        recoger1();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts requests still waiting in it once the fragment is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    public void recoger1() {
        String URL = "https://valet.example/app/auto9.php";
        // Created once per fragment and reused by later calls.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProcess.cancel();
                // Joins adjacent arrays, so two replies of 28 values become one 56-slot array that
                // is read by offset.
                response = response.replace("][", ",");
                if (response.equalsIgnoreCase("error")) {
                    gridList.setVisibility(View.GONE);
                    linLaySinRecibidos.setVisibility(View.VISIBLE);
                } else if (response.length() > 0) {
                    try {
                        ja1 = new JSONArray(response);
                        llenado1();
                    } catch (JSONException e)   {
                        e.printStackTrace();
                        // A reply that is not valid JSON gets the same message as a network
                        // failure.
                        ToastValet.mostrarToastIncorrecto(getActivity(), "Error de conexión");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This screen shows no retry dialog; the grid stays as it was and only a toast
                // explains the failure.
                Log.e("Error ", "Id: "+error.toString());
                ToastValet.mostrarToastIncorrecto(getActivity(), "Error de conexión");
                loadingProcess.cancel();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("idvalet", Conf.getUsuValet());
                params.put("idcom", Conf.getComercio());
                // estatus is fixed at 1, so this tab always requests that single status.
                params.put("estatus", "1");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /** LLENADO DE LA LISTA DE RECIBIDOS **/
    private void llenado1()   {
        // Each record fills 28 consecutive slots of the flat array.
        ArrayList<EstacionarClassGrid> recibidos = new ArrayList<>();
        // Steps 28 slots per record: with 56 slots, i takes 0 and 28. A short final record makes
        // getString throw past the end; it is caught and that record is skipped.
        for (int i=0;i<ja1.length();i+=28)    {
            try {
                String codigoColor;
                // Slot 27 equal to "1" or "2" gives #4cd2c7. Any other value, for example "0" or
                // an empty string, gives #FF4081.
                if( !ja1.getString(i+27).equals("1") && !ja1.getString(i+27).equals("2")){
                    codigoColor = "#FF4081";
                }
                else{
                    codigoColor = "#4cd2c7";
                }
                // The title comes from slot 4 and the subtitle from slot 0 with an "ID:" prefix.
                // Slot 0 is also what a tap stores.
                recibidos.add(new EstacionarClassGrid(codigoColor, ja1.getString(i+4), "ID:"+ja1.getString(i+0)) );
            } catch (JSONException e)   {
                e.printStackTrace();
            }
        }

        adaptador_Estacionar adaptador = new adaptador_Estacionar(getActivity(), R.layout.activity_lista_lista, recibidos)
        {
            @Override
            public void onEntrada(Object entrada, View view) {
                // Fills one cell from its entry, setting each field only when the layout contains
                // that view.
                if (entrada != null)
                {
                    LinearLayout linearLayout = view.findViewById(R.id.line);
                    if (linearLayout != null)
                    {
                        linearLayout.setBackgroundColor(Color.parseColor(((EstacionarClassGrid) entrada).getColorCode()));
                    }
                    TextView title = view.findViewById(R.id.title);
                    if (title != null)
                    {
                        title.setText(((EstacionarClassGrid) entrada).getTitle());
                    }
                    TextView subtitle = view.findViewById(R.id.sub);
                    if (subtitle != null)
                    {
                        subtitle.setText(((EstacionarClassGrid) entrada).getSubtitle());
                    }

                    // The grid holds a single listener, so each cell's call replaces it with an
                    // equivalent one. The handler depends only on position and ja1.
                    gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View view, int position, long id)   {
                            // Maps a tile back to its record: position 1 reads slot 28, the id
                            // shown in that tile's subtitle.
                            int posicion = position * 28;
                            try {
                                // The id travels only through Configuracion; the Intent below
                                // carries no extras.
                                Conf.setUsuPlacas(ja1.getString(posicion));
                                Intent i = new Intent(getActivity(), Ubicacion.class);
                                startActivity(i);
                            } catch (JSONException e)   {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
        gridList.setAdapter(adaptador);
    }
}
